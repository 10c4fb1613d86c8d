/*
 * Shows a paged list of aircraft types fetched from the server in a pull-to-refresh scroll view,
 * using the saved login token. loadData requests page pageNum with five items per page, and its
 * callback parses the response into mList. updateViewWithData appends mList to alllist and redraws
 * the whole container from alllist. A pull-down clears alllist and starts again at page 1. A
 * pull-up asks for the next page only while the server-reported total is larger than the number of
 * items already loaded. A fragment pager and a top tab bar are declared alongside and kept in step
 * by two listeners.
 */
package com.zenvino.activity.zixuangu;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.activity.BaseActivity;
import com.zenvino.fragment.ZuheFliterFragment;
import com.zenvino.module.AircraftType;
import com.zenvino.module.ListModule;
import com.zenvino.module.PortFolio;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.AirModelItemView;
import com.zenvino.view.CarouselView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleNewBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.mainzuhe_fragment_v3)
public class SearchGuPiaoActivityV2 extends BaseActivity{


    @ViewById
    ViewPager touguyun_viewpaper;
    @ViewById
    MainTopToolsNewView touguyun_main_top_tools;
    @ViewById
    TitleNewBar touguyun_titleBar;
    @ViewById
    LinearLayout search_layout;
    @ViewById
    CarouselView fragment_main_carouseview;
    @ViewById
    PullToRefreshScrollView fragment_main_pulltorefresh_scrollview;
    @ViewById
    LinearLayout fragment_main_more_zh_context;

    /**
     * Serves the fragments in viewFragments by position; it needs initFragmentList to have run
     * first.
     */
    private MainPagerAdapter adapter;
    private List<Fragment> viewFragments;
    /**
     * Holds only the items parsed from the most recent response; it is cleared at the start of
     * each success callback.
     */
    List<AircraftType> mList;
    /**
     * Accumulates every page loaded since the last reset; its size is compared with total to
     * decide whether a pull-up fetches more.
     */
    List<AircraftType> alllist=new ArrayList<AircraftType>();
    long nextPage = 0;
    ListModule opinionList;
    /**
     * One-based page index sent to the server; reset to 1 on the first load and on pull-down, and
     * incremented before each pull-up fetch.
     */
    int pageNum=1;
    /**
     * Server-reported item count; it is refreshed on every successful response.
     */
    Integer total=-1;

    @AfterViews
    public void initView() {
        mList=new ArrayList<AircraftType>();
        touguyun_titleBar.showTitle(R.string.model_info,R.string.model_info_en);
        search_layout.setVisibility(View.GONE);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_main_pulltorefresh_scrollview.setOnRefreshListener(onRefreshListener);
        // Start from an empty accumulation at page 1, so the first response fills the list from
        // scratch.
        mList.clear();
        alllist.clear();
        pageNum=1;
        loadData(0l,false);
    }

    private void loadData(long nextPageData, final boolean isLoadMore){
        // Falls back to an empty token when no login has been saved under "airLoginUser".
        String token=getSharedPreferences("airLoginUser", Context.MODE_PRIVATE).getString("token","");
        // Page size is fixed at 5: with a total of 12, pages 1, 2 and 3 return 5, 5 and 2 items.
        Http.getPlaneType(token, pageNum, 5, new Http.Callback<JSONObject>(){

            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                // Cleared here so that updateViewWithData appends only this response's items to
                // alllist.
                mList.clear();
                // Only a code of 200 is parsed; any other code leaves the list and total
                // unchanged.
                if(200==(Integer)obj.get("code")){
                    Map resultMap=(Map)obj.get("data");
                    List<Map>  aircraftTypes=(List<Map>) resultMap.get("list");
                    total=(Integer)resultMap.get("total");
                    if(aircraftTypes!=null&&aircraftTypes.size()>0){
                        for (Map airTypeMap :
                                aircraftTypes) {
                            AircraftType aircraftType=new AircraftType(airTypeMap.get("planName").toString()
                                    ,airTypeMap.get("validBeginDate").toString()
                                    ,airTypeMap.get("validEndDate").toString()
                                    ,airTypeMap.get("status").toString());

                            mList.add(aircraftType);
                        }
                    }
                    // Runs even when the page came back empty, so the container is still rebuilt
                    // from alllist.
                    updateViewWithData(isLoadMore);
                }
            }
        });
        // Ends the refresh indicator as soon as the request has been issued, without waiting for
        // the callback.
        fragment_main_pulltorefresh_scrollview.onRefreshComplete();
    }

    /**
     * Merges the latest page into alllist, then rebuilds the container with one item view and one
     * divider per accumulated item, in list order.
     */
    private void updateViewWithData(boolean isLoad) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        alllist.addAll(mList);
        // Every existing row is removed before the full list is drawn again, so rows from earlier
        // pages are not duplicated.
        fragment_main_more_zh_context.removeAllViews();
        if(alllist!=null&&alllist.size()>0){
            for(int i=0;i<alllist.size();i++){
                AirModelItemView itemView = new AirModelItemView(this);
                itemView.setData(alllist.get(i));
                fragment_main_more_zh_context.addView(itemView);
                // The item is stored as the tag so that the click handler can read it back from
                // the view.
                itemView.setTag(alllist.get(i));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the combination info screen only when the tagged object is a
                        // PortFolio, passing its id.
                        if(v.getTag()!=null&&v.getTag() instanceof PortFolio){
                            PortFolio portFolio=(PortFolio)v.getTag();
                            ActivityUtil.goCombinationInfo(SearchGuPiaoActivityV2.this,portFolio.id);
                        }
                    }
                });
                // Divider row: full width, wrapped height, 30 px side margins and a gray
                // background; every divider shares the one lp object.
                View view = new View(this);
                lp.setMargins(30, 0, 30, 0);
                view.setLayoutParams(lp);
                view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                fragment_main_more_zh_context.addView(view);
            }
        }
    }
    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull-down discards the accumulated pages and reloads from page 1.
            alllist.clear();
            pageNum=1;
            loadData(0l, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // total stays -1 until the first successful response, so before that a pull-up only
            // ends the refresh.
            if(total!=-1) {
                // With a total of 12, 10 loaded items lead to a fetch of page 3, while 12 loaded
                // items show the no-more-data toast and stop the refresh.
                if (total<=alllist.size()) {
                    UiShowUtil.toast(getApplicationContext(), "没有更多数据");
                    fragment_main_pulltorefresh_scrollview.onRefreshComplete();
                } else {
                    pageNum++;
                    loadData(nextPage, true);
                }
            } else {
                fragment_main_pulltorefresh_scrollview.onRefreshComplete();
            }
        }
    };

    /**
     * Builds three filter fragments, each given different setData arguments, in the order the
     * pager shows them.
     */
    private void initFragmentList() {
        viewFragments = new ArrayList<>();
        viewFragments.add(new ZuheFliterFragment().setData(6,false));
        viewFragments.add(new ZuheFliterFragment().setData(4,true));
        viewFragments.add(new ZuheFliterFragment().setData(5,true));
    }

    /**
     * Forwards pager scroll offsets to the top tools view so its indicator follows the swipe, and
     * marks the selected tab there.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (touguyun_main_top_tools != null) {
                touguyun_main_top_tools.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            touguyun_main_top_tools.setPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private TitleNewBar.TitleBarClickListener titleBarClickListener = new TitleNewBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeftBtn) {
        }
    };

    /**
     * A tap on a top tab selects the pager page at the same index, which completes the two-way
     * link with pageChangeListener.
     */
    private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
        @Override
        public void onTopClick(int pos, View view) {
            touguyun_viewpaper.setCurrentItem(pos);
        }
    };

    @Click({R.id.btn1, R.id.btn2, R.id.btn3})
    void toFilter(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                break;
            case R.id.btn2:
                break;
            case R.id.btn3:
                break;
        }

    }

    /**
     * getCount reads viewFragments without a null check, so the list must exist before the adapter
     * is used.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);

            if (viewFragments != null && viewFragments.size() == 0) {
            }
        }

        @Override
        public int getCount() {
            return viewFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return viewFragments != null ? viewFragments.get(position) : null;
        }
    }
}
