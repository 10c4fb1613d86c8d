/*
 * Shows one kind of training record as a paged list, five rows per page, inside a pull-to-refresh
 * scroll view. The kind is set with setType before the fragment is shown. initView and a pull-down
 * both reset to page 1 and call loadData. The reply is turned into TrainExperience records in
 * mList, and updateViewWithData appends them to alllist and redraws every row. A pull-up asks for
 * the next page only while the server's total is above the number of rows already held. The pager
 * adapter, page listeners and filter click handler work on views and fragments that the list path
 * never touches.
 */
package com.zenvino.fragment;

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
import com.zenvino.module.ListModule;
import com.zenvino.module.PortFolio;
import com.zenvino.module.TrainExperience;
import com.zenvino.net.Http;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CarouselView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleNewBar;
import com.zenvino.view.TrainExperienceItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 培训经历列表
 */
@EFragment(R.layout.mainzuhe_fragment_v3)
public class TrainBasicFragment extends BaseFragment {

    @ViewById
    LinearLayout search_layout;

    @ViewById
    TitleNewBar touguyun_titleBar;

    @ViewById
    ViewPager touguyun_viewpaper;

    @ViewById
    MainTopToolsNewView touguyun_main_top_tools;

    @ViewById
    CarouselView fragment_main_carouseview;

    // 内容列表容器
    @ViewById
    LinearLayout fragment_main_more_zh_context;

    @ViewById
    PullToRefreshScrollView fragment_main_pulltorefresh_scrollview;

    private MainPagerAdapter adapter;

    private List<Fragment> viewFragments;

    /**
     * Holds only the rows of the latest successful reply; it is cleared at the start of each reply
     * before the rows are parsed into it.
     */
    List<TrainExperience> mList;

    ListModule opinionList;

    /**
     * Every row loaded since the last reset; the whole list on screen is rebuilt from this list
     * after each reply.
     */
    List<TrainExperience> alllist = new ArrayList<>();

    /**
     * Passed as lastId on a pull-up; nothing in this class changes it from 0.
     */
    long nextPage = 0;

    /**
     * Page number starting at 1; it goes up by one for each pull-up that sends a request.
     */
    int pageNum = 1;

    /**
     * Stays -1 until a reply with code 200 arrives, then holds the server's row count, which is
     * compared with alllist.size().
     */
    Integer total = -1;

    private Integer type;

    /**
     * Returns this so the call can be chained onto construction, as in new
     * TrainBasicFragment_().setType(1).
     */
    public TrainBasicFragment setType(Integer type) {
        this.type = type;
        return this;
    }

    @AfterViews
    public void initView() {
        mList = new ArrayList<TrainExperience>();
        search_layout.setVisibility(View.GONE);
        touguyun_titleBar.setVisibility(View.GONE);
        // 初始化头部
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);

        // BOTH turns on pull-down and pull-up, which onRefreshListener handles separately.
        fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_main_pulltorefresh_scrollview.setOnRefreshListener(onRefreshListener);

        // 获取第一页数据，每页5条
        mList.clear();
        // alllist is a field that starts empty, so a view built again for the same fragment would
        // otherwise keep the rows from before.
        alllist.clear();
        pageNum = 1;
        loadData(0L, false);
    }

    private void loadData(final long lastId, final boolean getMore) {
        // Token saved under "token" in the "airLoginUser" preferences; if none is saved, the
        // request is still sent with an empty string.
        String token = getActivity().getSharedPreferences("airLoginUser", Context.MODE_PRIVATE).getString("token", "");
        // The list shows as refreshing until the reply, so no pull starts a second request.
        fragment_main_pulltorefresh_scrollview.setRefreshing(false);
        // The page is chosen by pageNum, with 5 rows per page; the rows come back on the callback
        // below.
        Http.getTrainExper(token, type, pageNum, 5, new Http.Callback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                // 重置集合
                mList.clear();
                // Only code 200 is parsed; for any other code the list and the views stay as they
                // were.
                if (200 == (Integer) obj.get("code")) {
                    Map resultMap = (Map) obj.get("data");
                    List<Map> trainExper = (List<Map>) resultMap.get("list");
                    total = (Integer) resultMap.get("total");
                    // A missing or empty list still leads to updateViewWithData, which then
                    // appends nothing and redraws the rows already held.
                    if (trainExper != null && trainExper.size() > 0) {
                        for (Map trainExperMap : trainExper) {
                            TrainExperience trainExperience = new TrainExperience();
                            trainExperience.setType(TrainBasicFragment.this.type);
                            trainExperience.setCertNo((String) trainExperMap.get("certNo"));
                            trainExperience.setTrainingCompany((String) trainExperMap.get("trainingCompany"));
                            trainExperience.setAircraft((String) trainExperMap.get("aircraft"));
                            trainExperience.setEndDate((String) trainExperMap.get("endDate"));
                            trainExperience.setBeginDate((String) trainExperMap.get("beginDate"));
                            trainExperience.setFileUrl((String) trainExperMap.get("fileUrl"));
                            trainExperience.setTrainContents((String) trainExperMap.get("trainContents"));
                            mList.add(trainExperience);
                        }
                    }
                    // alllist is appended to whether getMore is true or not; a fresh load starts
                    // at page 1 only because its caller has already cleared alllist.
                    updateViewWithData(getMore);
                }
            }

            @Override
            public void onAnswered() {
                // Ends the refresh indicator that was started by the pull or by setRefreshing.
                fragment_main_pulltorefresh_scrollview.onRefreshComplete();
            }

        });
    }

    /**
     * Appends the latest page to alllist and redraws the whole container. With 10 rows held and a
     * 5-row page, it ends with 15 item views, each followed by a divider.
     */
    private void updateViewWithData(boolean getMore) {
        // A reply that comes after the screen has closed has no views to fill.
        if (getActivity() == null) {
            return;
        }
        // One LayoutParams object is shared by every divider; each loop sets the same 30-pixel
        // side margins on it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        alllist.addAll(mList);
        fragment_main_more_zh_context.removeAllViews();
        if (alllist != null && alllist.size() > 0) {
            for (int i = 0; i < alllist.size(); i++) {
                TrainExperienceItemView itemView = new TrainExperienceItemView(getActivity());
                itemView.setData(alllist.get(i));
                fragment_main_more_zh_context.addView(itemView);
                // The tag carries the TrainExperience record shown by the row.
                itemView.setTag(alllist.get(i));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null && v.getTag() instanceof PortFolio) {
                            PortFolio tag = (PortFolio) v.getTag();
                        }
                    }
                });
                // A divider is added after every row, including the last one.
                View view = new View(getActivity());
                lp.setMargins(30, 0, 30, 0);// 分割线外边，
                view.setLayoutParams(lp);
                view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                fragment_main_more_zh_context.addView(view);
            }
        }
    }


    /**
     * Worked example with total 12: after page 1 alllist holds 5 rows, so a pull-up loads page 2
     * (10 rows) and then page 3 (12 rows). The next pull-up finds 12 <= 12, shows a toast and
     * sends no request.
     */
    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Clearing here before the request matters, because the reply handler only ever
            // appends to alllist.
            alllist.clear();
            pageNum = 1;
            loadData(0L, false);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            // No reply has set total yet, so the pull ends without sending a request.
            if (total != -1) {
                if (total <= alllist.size()) {
                    UiShowUtil.toast(getActivity(), "没有更多数据");
                    fragment_main_pulltorefresh_scrollview.onRefreshComplete();
                } else {
                    // The page number goes up before the request so that loadData asks for the
                    // next page.
                    pageNum = pageNum + 1;
                    loadData(nextPage, true);
                }
            } else {
                fragment_main_pulltorefresh_scrollview.onRefreshComplete();
            }
        }
    };

    /**
     * Serves pages from viewFragments by position; the page count is the list's size.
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

    /**
     * Builds three ZuheFliterFragment pages, each with its own setData arguments.
     */
    private void initFragmentList() {
        viewFragments = new ArrayList<Fragment>();
        viewFragments.add(new ZuheFliterFragment().setData(6, false));
        viewFragments.add(new ZuheFliterFragment().setData(4, true));
        viewFragments.add(new ZuheFliterFragment().setData(5, true));
    }

    @Click({R.id.linear_fitler_tub1, R.id.linear_fitler_tub2, R.id.linear_fitler_tub3})
    void toFilter(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Passes scroll offsets and the chosen page to the top tools view, so its tab marker follows
     * the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (touguyun_main_top_tools != null) {
                touguyun_main_top_tools.onPageScrolled(arg0, arg1, arg2);
            }

        }

        @Override
        public void onPageSelected(int arg0) {
            touguyun_main_top_tools.setPosition(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };
    private TitleNewBar.TitleBarClickListener titleBarClickListener = new TitleNewBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
        }
    };
    /**
     * A tab click moves the pager to the same position.
     */
    private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
        @Override
        public void onTopClick(int position, View view) {
            touguyun_viewpaper.setCurrentItem(position);
        }
    };
}
