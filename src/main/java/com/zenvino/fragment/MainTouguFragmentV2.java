/*
 * Fragment that shows the signed-in user's licence details, a swipeable set of six child pages, a
 * grid of four ranking shortcuts and a paged list of users. initView starts the first load and
 * wires the pager, tab bar, pull-to-refresh view, grid and list. loadData runs in the background
 * and makes two requests: Http.getExperInfo fills the profile and licence rows and may start a
 * thread that downloads two images; mControl.recommendAllList fetches a page of users, which comes
 * back through getRecommendAllListSuccess. The hasMore and nextPageFlag fields are shared between
 * these steps and decide whether the next reply replaces the list or is added to it.
 */
package com.zenvino.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.base.adapter.BaseListViewAdapter;
import com.zenvino.base.control.SingleControl;
import com.zenvino.module.LiveListEntity;
import com.zenvino.module.TouGuListEntity;
import com.zenvino.module.User;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.RefreshScrollViewNetErrorUtils;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CircleImageView;
import com.zenvino.view.HomeTouguItemViewV2;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.MyGridView;
import com.zenvino.view.NonScrollListView;
import com.zenvino.view.TitleNewBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 首页V2版本
 *
 */
@EFragment(R.layout.fragment_tougu)
public class MainTouguFragmentV2 extends BaseFragment<SingleControl> implements PullToRefreshBase.OnRefreshListener2<ScrollView>{

    @ViewById MainTopToolsNewView touguyun_main_top_tools;
    @ViewById TitleNewBar touguyun_titleBar;
    @ViewById ViewPager touguyun_viewpaper;
    @ViewById PullToRefreshScrollView refreshScrollView;
    @ViewById MyGridView gridView;
    @ViewById NonScrollListView listView;
    @ViewById LinearLayout error_network;
    @ViewById TextView viewModelInfo;
    /**
     * Both image views are filled from downloaded bitmaps by mHandler and headHandler, not from
     * the layout.
     */
    @ViewById
    ImageView qrBtn,headBtn;
    @ViewById
    TextView noPromiseValue,LicenNumValue;
    @ViewById
    TextView nameValue;
    @ViewById
    TextView nationValue;
    @ViewById
    LinearLayout no_licence_data_layout;
    @ViewById
    LinearLayout table_layout;
    @ViewById
    LinearLayout row_1;
    @ViewById
    TextView row_1_line;
    @ViewById
    TextView turbineText;
    @ViewById
    TextView turbineDateText;
    @ViewById
    TextView row_2_line;
    @ViewById
    LinearLayout row_2;
    @ViewById
    TextView pistonText;
    @ViewById
    TextView pistonDateText;
    /**
     * One English-level field per licence row: enLevelInfo0 belongs to row 1, through enLevelInfo3
     * for row 4.
     */
    @ViewById
    TextView enLevelInfo0;
    @ViewById
    TextView enLevelInfo1;
    @ViewById
    TextView enLevelInfo2;
    @ViewById
    TextView enLevelInfo3;
    @ViewById
    LinearLayout row_3;
    @ViewById
    TextView row_3_line;
    @ViewById
    TextView third_txt;
    @ViewById
    TextView third_txt_value;
    @ViewById
    LinearLayout row_4;
    @ViewById
    TextView fourth_txt;
    @ViewById
    TextView fourth_txt_value;
    @ViewById
    TextView fix_exper;

    /**
     * Holds the four drawable ids shown in the ranking grid; its titles come from a parallel list
     * built in onCreate.
     */
    private BaseListViewAdapter<Integer> gridAdapter;

    /**
     * Created empty in onCreate and filled only by getRecommendAllListSuccess.
     */
    private BaseListViewAdapter<User> listViewAdapter;
    private TouGuListEntity touGuListEntity;
    private LiveListEntity liveEntityList;
    private RefreshScrollViewNetErrorUtils netErrorUtils;
    private Handler handler = null;
    private boolean hasMore = false;
    /**
     * Paging cursor from the last reply; it is sent back with the next pull-up request, and an
     * empty value stops paging.
     */
    private String nextPageFlag = "";
    private List<Fragment> viewFragments;
    private Bitmap bitmap;
    private Bitmap headBitMap;
    private String qrCodeUrl;
    private String headUrl;
    /**
     * Page asked for by goShequType; initView applies it and resets it to -1, which means nothing
     * is pending.
     */
    private int goToPosition = -1;
    private MainPagerAdapterExper adapter;

    private TitleNewBar.TitleBarClickListener titleBarClickListener = new TitleNewBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            if(touguyun_viewpaper != null){
                switch (touguyun_viewpaper.getCurrentItem()){
                    default:
                        break;
                }
            }
        }
    };

    /**
     * A tab click moves the pager, and the pager's onPageSelected then updates the tab bar, so tab
     * bar and pager stay in step.
     */
    private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
        @Override
        public void onTopClick(int position,View view) {
            touguyun_viewpaper.setCurrentItem(position);
        }
    };

    /**
     * Scroll offsets are forwarded so the tab bar can follow a swipe while it is still in
     * progress.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(touguyun_main_top_tools != null){
                touguyun_main_top_tools.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            touguyun_main_top_tools.initTextView();
            touguyun_main_top_tools.setPosition(position);
            if(touguyun_titleBar != null){
               // Only pages 1 and 2 (to be proved and all) show a search icon on the right of the
               // title bar; every other page calls hideButton instead.
               if(position == 1 || position == 2){
                   touguyun_titleBar.showRight(0, R.drawable.search_black_icon);
               }else{
                   touguyun_titleBar.hideButton(false);
               }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The image array and the title array are parallel, so grid position 0 to 3 picks both an
        // icon and a label; the same position is passed to goTouGuFilter on click.
        Integer[] images = {R.drawable.tougu_recommend,R.drawable.tougu_profit,R.drawable.tougu_renqi,R.drawable.tougu_haoping};
        final List<Integer> imageList = Arrays.asList(images);
        final String[] titles = {"推荐榜","盈利榜","人气榜","好评榜"};
        final List<String> titleList= Arrays.asList(titles);
        gridAdapter = new BaseListViewAdapter<Integer>(getActivity(), imageList) {
            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                GridViewHolder holder;
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.grid_view_item_live,parent,false);
                    holder = new GridViewHolder();
                    holder.imageView = (CircleImageView)convertView.findViewById(R.id.iv);
                    holder.textView = (TextView)convertView.findViewById(R.id.tv);
                    convertView.setTag(holder);
                }else{
                    holder = (GridViewHolder)convertView.getTag();
                }
                // mList holds drawable ids here, and titleList is read at the same index, so both
                // lists must stay the same length.
                int image = mList.get(position);
                holder.imageView.setImageResource(image);
                holder.textView.setText(titleList.get(position));
                return convertView;
            }
        };

        // Every row is a HomeTouguItemViewV2; a recycled view is rebound with setData on each
        // call, so no stale user remains.
        listViewAdapter = new BaseListViewAdapter<User>(getActivity()) {
            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = new HomeTouguItemViewV2(getActivity());
                }
                // The row and its item_add_stop child both carry the User as a tag;
                // questionOnclickListener reads the row's tag to open that user's page.
                convertView.setTag(mList.get(position));
                convertView.findViewById(R.id.item_add_stop).setTag(mList.get(position));
                convertView.setOnClickListener(questionOnclickListener);
                ((HomeTouguItemViewV2)convertView).setData(mList.get(position));

                return convertView;
            }
        };
    }

    @AfterViews
    void initView(){
        // The first load starts before the rest of the setup; its network work runs in the
        // background while this method goes on wiring views.
        loadDataWithDialog(false);

        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        touguyun_titleBar.showTitle(R.string.zhizhao_title, R.string.zhizhao_title_en);

        // The adapter's constructor creates the six child fragments if they do not exist yet, so
        // the tab labels below must follow the order in initNewFragmentList.
        adapter = new MainPagerAdapterExper(getChildFragmentManager());
        touguyun_viewpaper.setAdapter(adapter);
        touguyun_viewpaper.setOnPageChangeListener(pageChangeListener);
        // Labels in the page order of initNewFragmentList.
        touguyun_main_top_tools.setData(new String[]{"证明通过", "待证明", "全部", "基础知识培训", "实作培训", "机型培训"},
                new String[]{"Proved", "To be proved", "All", "Basic training", "Practice training", "Type training"},
                topToolsClickListener);
        // Applies a page that was asked for through goShequType before the views existed, then
        // clears the request.
        if(goToPosition != -1){
            touguyun_main_top_tools.setPosition(goToPosition);
            touguyun_viewpaper.setCurrentItem(goToPosition);
            goToPosition = -1;
        }
        // BOTH enables pull-down, which reloads the first page, and pull-up, which asks for the
        // next page.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(this);

        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳到筛选
                ActivityUtil.goTouGuFilter(getActivity(), position);
            }
        });

        listView.setSelector(R.drawable.list_item_selector_bg);
        listView.setDividerHeight(15);
        listView.setAdapter(listViewAdapter);

        // Both error views use errorOnclick, which hides the error and reloads the first page with
        // a dialog.
        netErrorUtils = new RefreshScrollViewNetErrorUtils(error_network.findViewById(R.id.error_network), error_network.findViewById(R.id.error_services), errorOnclick,refreshScrollView);
    }

    /**
     * 切换到指定位置的页面；视图未就绪时先记下位置
     */
    public void goShequType(int position){
        // The position is always stored; when the views are already injected it is also applied at
        // once, otherwise initView applies it later.
        goToPosition = position;
        if(touguyun_viewpaper != null && touguyun_main_top_tools != null){
            touguyun_main_top_tools.setPosition(goToPosition);
            touguyun_viewpaper.setCurrentItem(goToPosition);
        }else{
            goToPosition = position;
        }
    }

    /**
     * List order is page order: 0 proved, 1 to be proved, 2 all, then three TrainBasicFragment_
     * pages with types 1, 2 and 3. setType returns the fragment, so the result can be added
     * directly.
     */
    private void initNewFragmentList(){
        viewFragments = new ArrayList<Fragment>();
        viewFragments.add(new FixProveFragment_());
        viewFragments.add(new FixNoProveFragment_());
        viewFragments.add(new NewFixAllFragment_());
        viewFragments.add(new TrainBasicFragment_().setType(1));
        viewFragments.add(new TrainBasicFragment_().setType(2));
        viewFragments.add(new TrainBasicFragment_().setType(3));
    }

    private class MainPagerAdapterExper extends FragmentPagerAdapter {
        public MainPagerAdapterExper(FragmentManager fm) {
            super(fm);
            // The list is only built when it is null or empty, so a new adapter reuses the same
            // fragment instances.
            if(viewFragments == null || viewFragments.size() == 0) initNewFragmentList();
        }
        @Override
        public int getCount() {
            return viewFragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment
            // for that position yet, so each list entry is normally handed over once.
            return viewFragments != null ? viewFragments.get(position) : null;
        }
    }

    private View.OnClickListener questionOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only views tagged with a User react; other clicks are ignored.
            if(v.getTag() != null && v.getTag() instanceof User){
                User user = (User)v.getTag();
                //go user info
                ActivityUtil.goUserPage(getActivity(),user.uid);
            }
        }
    };

    /**
     * The dialog is shown on the caller's thread before loadData is handed to the background
     * thread. getMore becomes hasMore, which picks the page to ask for and whether it is added.
     */
    public void loadDataWithDialog(boolean getMore){
        // hasMore is set here rather than inside loadData, because getRecommendAllListSuccess
        // reads it later to choose between adding and replacing rows.
        hasMore = getMore;
        UiShowUtil.showDialog(getActivity(), true);
    	loadData(getMore);
    }

    @Background
    public void loadData(boolean getMore){

        // The token comes from the airLoginUser preferences; when no token is stored, the default
        // is sent unchanged.
        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("airLoginUser", Context.MODE_PRIVATE);
        String token = mySharedPreferences.getString("token","");
        Http.getExperInfo(token,new Http.Callback<JSONObject>(){
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                // The refresh indicator is ended as soon as the profile reply arrives, whatever
                // its code.
                refreshScrollView.onRefreshComplete();
                // Only code 200 fills the screen; any other code shows a toast and sends the user
                // to the login screen.
                if(200==(int)obj.get("code")) {
                    Map  resultMap = (Map<String,Object>)obj.get("data");

                    nameValue.setText(String.valueOf(resultMap.get("name")));
                    nationValue.setText(String.valueOf(resultMap.get("nationality")));
                    noPromiseValue.setText(String.valueOf(resultMap.get("dishonesty")));
                    LicenNumValue.setText(String.valueOf(resultMap.get("licenseNo")));
                    qrCodeUrl = String.valueOf(resultMap.get("licenseQrCode"));
                    headUrl = String.valueOf(resultMap.get("headUrl"));
                    // Images are fetched only when both URLs are non-empty; otherwise neither is
                    // downloaded.
                    if(StringUtils.isNotEmpty(qrCodeUrl) && StringUtils.isNotEmpty(headUrl)){
                        // Both images are fetched on one plain thread, which has the two handlers
                        // below show each bitmap once it has arrived.
                        new Thread(getImageRun).start();
                    }

                    // The switch handles one to four licence types and fills rows in list order. A
                    // row becomes visible only when its own name and every earlier row's name are
                    // non-empty. For example, with two entries named A and an empty name, row 1
                    // shows A and row 2 keeps its layout state. Any other size leaves the table
                    // shown with its rows untouched.
                    List<Map> licenseTypes = (List<Map>)resultMap.get("licenseTypes");
                        if (licenseTypes != null && licenseTypes.size() > 0) {
                            table_layout.setVisibility(View.VISIBLE);
                            Map mapOneRow = null;
                            Map mapTwoRow = null;
                            Map mapThreeRow = null;
                            Map mapFourRow = null;
                            switch (licenseTypes.size()) {
                                // With one entry and an empty name, row 1's visibility is not
                                // changed; its text is only set to a black placeholder.
                                case 1:
                                    mapOneRow = licenseTypes.get(0);
                                    if (!"".equals(mapOneRow.get("licenseTypeName").toString())) {
                                        row_1.setVisibility(View.VISIBLE);
                                        row_1_line.setVisibility(View.VISIBLE);
                                        turbineText.setText(mapOneRow.get("licenseTypeName").toString());
                                        // The date text is a fixed label followed by validDate;
                                        // toString is called on the value directly, so the key
                                        // must be present.
                                        turbineDateText.setText("颁发日期：" + mapOneRow.get("validDate").toString());
                                        enLevelInfo0.setText(String.valueOf(mapOneRow.get("englishLevel")));
                                    } else {
                                        turbineText.setTextColor(getResources().getColor(R.color.black));
                                        turbineText.setText("无");
                                    }
                                    break;
                                case 2:
                                    mapOneRow = licenseTypes.get(0);
                                    mapTwoRow = licenseTypes.get(1);
                                    if (!"".equals(mapOneRow.get("licenseTypeName").toString())) {
                                        row_1.setVisibility(View.VISIBLE);
                                        row_1_line.setVisibility(View.VISIBLE);
                                        turbineText.setText(mapOneRow.get("licenseTypeName").toString());
                                        turbineDateText.setText("颁发日期：" + mapOneRow.get("validDate").toString());
                                        enLevelInfo0.setText(String.valueOf(mapOneRow.get("englishLevel")));
                                        if (!"".equals(mapTwoRow.get("licenseTypeName").toString())) {
                                            row_2.setVisibility(View.VISIBLE);
                                            row_2_line.setVisibility(View.VISIBLE);
                                            pistonText.setText(mapTwoRow.get("licenseTypeName").toString());
                                            pistonDateText.setText("颁发日期：" + mapTwoRow.get("validDate").toString());
                                            enLevelInfo1.setText(String.valueOf(mapTwoRow.get("englishLevel")));
                                        }
                                    }
                                    break;
                                case 3:
                                    mapOneRow = licenseTypes.get(0);
                                    mapTwoRow = licenseTypes.get(1);
                                    mapThreeRow = licenseTypes.get(2);
                                    if (!"".equals(mapOneRow.get("licenseTypeName").toString())) {
                                        row_1.setVisibility(View.VISIBLE);
                                        row_1_line.setVisibility(View.VISIBLE);
                                        turbineText.setText(mapOneRow.get("licenseTypeName").toString());
                                        turbineDateText.setText("颁发日期：" + mapOneRow.get("validDate").toString());
                                        enLevelInfo0.setText(String.valueOf(mapOneRow.get("englishLevel")));
                                        if (!"".equals(mapTwoRow.get("licenseTypeName").toString())) {
                                            row_2.setVisibility(View.VISIBLE);
                                            row_2_line.setVisibility(View.VISIBLE);
                                            pistonText.setText(mapTwoRow.get("licenseTypeName").toString());
                                            pistonDateText.setText("颁发日期：" + mapTwoRow.get("validDate").toString());
                                            enLevelInfo1.setText(String.valueOf(mapTwoRow.get("englishLevel")));
                                            if (!"".equals(mapThreeRow.get("licenseTypeName").toString())) {
                                                row_3.setVisibility(View.VISIBLE);
                                                row_3_line.setVisibility(View.VISIBLE);
                                                third_txt.setText(mapThreeRow.get("licenseTypeName").toString());
                                                third_txt_value.setText("颁发日期：" + mapThreeRow.get("validDate").toString());
                                                enLevelInfo2.setText(String.valueOf(mapThreeRow.get("englishLevel")));
                                            }
                                        }
                                    }
                                    break;
                                case 4:
                                    mapOneRow = licenseTypes.get(0);
                                    mapTwoRow = licenseTypes.get(1);
                                    mapThreeRow = licenseTypes.get(2);
                                    mapFourRow = licenseTypes.get(3);
                                    if (!"".equals(mapOneRow.get("licenseTypeName").toString())) {
                                        row_1.setVisibility(View.VISIBLE);
                                        row_1_line.setVisibility(View.VISIBLE);
                                        turbineText.setText(mapOneRow.get("licenseTypeName").toString());
                                        turbineDateText.setText("颁发日期：" + mapOneRow.get("validDate").toString());
                                        enLevelInfo0.setText(String.valueOf(mapOneRow.get("englishLevel")));
                                        if (!"".equals(mapTwoRow.get("licenseTypeName").toString())) {
                                            row_2.setVisibility(View.VISIBLE);
                                            row_2_line.setVisibility(View.VISIBLE);
                                            pistonText.setText(mapTwoRow.get("licenseTypeName").toString());
                                            enLevelInfo1.setText(String.valueOf(mapTwoRow.get("englishLevel")));
                                            pistonDateText.setText("颁发日期：" + mapTwoRow.get("validDate").toString());
                                            if (!"".equals(mapThreeRow.get("licenseTypeName").toString())) {
                                                row_3.setVisibility(View.VISIBLE);
                                                row_3_line.setVisibility(View.VISIBLE);
                                                third_txt.setText(mapThreeRow.get("licenseTypeName").toString());
                                                third_txt_value.setText("颁发日期：" + mapThreeRow.get("validDate").toString());
                                                enLevelInfo2.setText(String.valueOf(mapThreeRow.get("englishLevel")));
                                                // Row 4 has no separator line, unlike rows 1 to 3.
                                                if (!"".equals(mapFourRow.get("licenseTypeName").toString())) {
                                                    row_4.setVisibility(View.VISIBLE);
                                                    fourth_txt.setText(mapFourRow.get("licenseTypeName").toString());
                                                    fourth_txt_value.setText("颁发日期：" + mapFourRow.get("validDate").toString());
                                                    enLevelInfo3.setText(String.valueOf(mapFourRow.get("englishLevel")));
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }
                        }else{
                            // A missing or empty licenseTypes list hides the table and shows the
                            // no-licence layout.
                            no_licence_data_layout.setVisibility(View.VISIBLE);
                            table_layout.setVisibility(View.GONE);
                        }


                }else{
                    UiShowUtil.toast(getActivity(),"网络错误，请重新登录~");
                    ActivityUtil.goLogin(getActivity());
                }
            }
        });
        // A plain load or pull-down asks for the first page with an empty cursor.
        if(!hasMore){
            //获取首页
            mControl.recommendAllList("");
        }else{
            // A pull-up before any page has arrived asks for nothing; the refresh indicator is
            // still ended by the profile reply.
            if(touGuListEntity != null){
                // An empty cursor means there is no further page, so the refresh is ended here and
                // no request is sent.
                if(TextUtils.isEmpty(nextPageFlag)){
                    ToastUtil.showToastShort(getActivity(),"请稍候刷新");
                    refreshScrollView.onRefreshComplete();
                }else{
                    //获取下一页
                    mControl.recommendAllList(nextPageFlag);
                }
            }
        }
    }

    /**
     * The advisers' page that recommendAllList put in model slot 1: a pull-up adds it, any other
     * load replaces the list.
     */
    @UiThread
    public void getRecommendAllListSuccess(){
        // The control stores its result in model slot 1. The cursor is saved for the next pull-up:
        // a first load sends an empty cursor, the reply's nextPageFlag is kept, the next pull-up
        // sends it back, and addData appends those rows.
        touGuListEntity = (TouGuListEntity) mModel.get(1);
        nextPageFlag = touGuListEntity.nextPageFlag;
        if(hasMore){
            listViewAdapter.addData(touGuListEntity.list);
        }else{
            listViewAdapter.setData(touGuListEntity.list);
        }
    }

    /**
     * Closes the dialog, ends the refresh and shows the network error view. It depends on
     * netErrorUtils, which initView creates.
     */
    public void onNetWorkError(){
        UiShowUtil.cancelDialog();
        refreshScrollView.onRefreshComplete();
        netErrorUtils.showNetError(true);
    }

    /**
     * Both the network error view and the service error view retry the same way, with a first-page
     * reload.
     */
    public View.OnClickListener errorOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.error_network:
                case R.id.error_services:
                    if(netErrorUtils != null) netErrorUtils.hideErrorView();
                    loadDataWithDialog(false);
                    break;
                default: break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resets paging so the reply replaces the list; loadDataWithDialog sets hasMore again to
        // the same value.
        hasMore = false;
        loadDataWithDialog(hasMore);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Marks the load as a pull-up, so the request uses nextPageFlag and the reply is appended.
        hasMore = true;
        loadDataWithDialog(hasMore);
    }

    @Override
    public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {
    }

    /**
     * AndroidAnnotations binds this method to the view whose id matches the method name.
     */
    @Click
    void viewModelInfo(){
        ActivityUtil.goModelInfo(getActivity());
    }

    /**
     * Caches the icon and label views of a grid cell so that recycled cells skip findViewById.
     */
    static class GridViewHolder{
        CircleImageView imageView;
        TextView textView;
    }

    /**
     * A Handler made with no Looper argument is bound to the Looper of the thread that creates the
     * fragment, so the QR bitmap is set there and not on the download thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    qrBtn.setImageBitmap(bitmap);
                    break;
            }
        }

    };

    /**
     * Works like mHandler, for the head image; each handler reacts only to what equal to 1.
     */
    private Handler headHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    headBtn.setImageBitmap(headBitMap);
                    break;
            }
        }

    };

    /**
     * Downloads the QR image first and the head image second. Each bitmap field is written before
     * its message is sent, so the handler reads the new value. A null bitmap from getBitmap is
     * still posted.
     */
    Runnable getImageRun = new Runnable() {
        public void run() {

            try {
                bitmap = getBitmap(qrCodeUrl);
                mHandler.sendEmptyMessage(1);
                headBitMap = getBitmap(headUrl);
                headHandler.sendEmptyMessage(1);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens a plain HTTP connection on the calling thread and decodes the stream, so it must not
     * run on the main thread. It returns null on a malformed URL, an I/O error, or data that
     * BitmapFactory cannot decode.
     */
    public static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            URL imgUrl = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
