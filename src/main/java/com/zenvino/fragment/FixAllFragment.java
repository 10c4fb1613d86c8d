/*
 * Shows one type's maintenance experience records as a paged list that grows by pulling up and
 * restarts by pulling down. Each request sends the saved login token, the type, the current page
 * number and a page size of 5 through Http.getFixExper. A reply is parsed into mList, appended to
 * alllist and the whole container is redrawn from alllist. pageNum, alllist and total are shared
 * between the pull listener and the reply handler. setType must be called before the views are
 * created, because the first load starts from initView.
 */
package com.zenvino.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.zenvino.module.MaintenceExperience;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CarouselView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.MaintenceExperienceItemView;
import com.zenvino.view.TitleBar;
import com.zenvino.view.TitleNewBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mainzuhe_fragment_v3)
public class FixAllFragment extends BaseFragment {


    /**
     * Injected fields stay null until the layout is inflated, so nothing may touch them before
     * initView runs.
     */
    @ViewById
    MainTopToolsNewView touguyun_main_top_tools;
    @ViewById
    TitleNewBar touguyun_titleBar;
    @ViewById
    CarouselView fragment_main_carouseview;
    @ViewById
    PullToRefreshScrollView fragment_main_pulltorefresh_scrollview;
    @ViewById
    LinearLayout fragment_main_more_zh_context;
    @ViewById
    ViewPager touguyun_viewpaper;
    private List<Fragment> viewFragments;
    private MainPagerAdapter adapter;
    @ViewById
    LinearLayout search_layout;
    /**
     * mList holds only the records of the latest reply, while alllist collects every page loaded
     * since the last reset and is the only list that gets drawn.
     */
    List<MaintenceExperience> mList;
    List<MaintenceExperience> alllist = new ArrayList();
    ListModule opinionList;
    long nextPage = 0;
    /**
     * 1-based page number sent to the server; it is put back to 1 each time alllist is cleared, so
     * page and list stay in step.
     */
    int pageNum = 1;
    /**
     * Stays -1 until the first code-200 response arrives. While it is -1, pulling up loads nothing.
     */
    Integer total = -1;

    /**
     * Sent with every request; it stays null until setType is called.
     */
    private Integer type;

    /**
     * Returns this so the call can follow construction directly, as in new
     * FixAllFragment_().setType(4).
     */
    public FixAllFragment setType(Integer type) {
        this.type = type;
        return this;
    }

    /**
     * Hides the title bar and search row of the shared layout, lets the list be pulled in both
     * directions, then loads page 1 as a fresh list.
     */
    @AfterViews
    public void initView() {
        touguyun_titleBar.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        mList = new ArrayList<MaintenceExperience>();

        fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_main_pulltorefresh_scrollview.setOnRefreshListener(onRefreshListener);
        mList.clear();
        alllist.clear();
        pageNum = 1;
        loadData(0l, false);

    }


    /**
     * Android needs a public no-argument constructor to re-create a fragment, and such a
     * re-created instance has no type until setType is called again.
     */
    public FixAllFragment() {

    }


    /**
     * Pulling down empties the list and reloads page 1; pulling up asks for the next page only
     * while the server's total says more records exist.
     */
    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            alllist.clear();
            pageNum = 1;
            loadData(0l, false);

        }

        // With total 12 and 5 per page, pulls go 5, then 10, then 12 records, and the next pull
        // finds 12 <= 12 and shows the no-more-data toast.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (total != -1) {

                if (total <= alllist.size()) {
                    UiShowUtil.toast(getActivity(), "没有更多数据");
                    // The pull started the refresh indicator and no request will end it, so it
                    // must be closed here.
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
     * The token comes from the "airLoginUser" preferences, or is empty when none is stored;
     * isLoadMore is only passed through to updateViewWithData.
     */
    private void loadData(long pageFlag, boolean isLoadMore) {
        SharedPreferences sp = getActivity().getSharedPreferences("airLoginUser", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // The list shows as refreshing until the reply, so no pull starts a second request.
        fragment_main_pulltorefresh_scrollview.setRefreshing(false);
        Http.getFixExper(token, type, pageNum, 5, new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                // mList is cleared before the code is checked, so a non-200 reply leaves it empty
                // and leaves the shown list untouched.
                mList.clear();
                // The cast unboxes the code, so the reply must carry it as an integer.
                int backcode = (int) obj.get("code");
                if (200 == backcode) {
                    Map resultMap = (Map) obj.get("data");
                    List<Map> records = (List<Map>) resultMap.get("list");
                    // Every 200 reply replaces total, and onPullUpToRefresh compares it against
                    // alllist's size.
                    total = (Integer) resultMap.get("total");
                    if (records != null && records.size() > 0) {
                        MaintenceExperience maintenceExperience;
                        // Each record map becomes one MaintenceExperience, and String.valueOf
                        // turns a missing or null field into the text "null".
                        for (Map maintenceExperMap : records) {
                            maintenceExperience = new MaintenceExperience();
                            maintenceExperience.setJobContent(String.valueOf(maintenceExperMap.get("jobContent")));
                            maintenceExperience.setStatus(String.valueOf(maintenceExperMap.get("status")));
                            maintenceExperience.setPlaneTypes(String.valueOf(maintenceExperMap.get("planeTypes")));
                            maintenceExperience.setType(String.valueOf(maintenceExperMap.get("type")));
                            maintenceExperience.setCertifier(String.valueOf(maintenceExperMap.get("certifier")));
                            maintenceExperience.setEndDate(String.valueOf(maintenceExperMap.get("endDate")));
                            maintenceExperience.setBeginDate(String.valueOf(maintenceExperMap.get("beginDate")));
                            maintenceExperience.setFileUrl(String.valueOf(maintenceExperMap.get("fileUrl")));
                            mList.add(maintenceExperience);

                        }

                    }
                    // Runs even for a page with no records, so the list is still redrawn from
                    // alllist.
                    updateViewWithData(isLoadMore);
                }
            }

            @Override
            public void onAnswered() {
                fragment_main_pulltorefresh_scrollview.onRefreshComplete();
            }
        });

    }

    /**
     * Appends the latest page to alllist and then rebuilds every row, so the work grows with the
     * number of pages loaded.
     */
    private void updateViewWithData(boolean isLoadMore) {
        // A reply that comes after the screen has closed has no views to fill.
        if (getActivity() == null) {
            return;
        }
        // Every divider uses this one LayoutParams object, and each pass sets the same 30-pixel
        // side margins on it again.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        alllist.addAll(mList);

        // Earlier pages are already in alllist, so the old views are removed first or they would
        // be shown twice.
        fragment_main_more_zh_context.removeAllViews();
        if (alllist != null && alllist.size() > 0){

            for (int i = 0; i < alllist.size(); i++) {
                MaintenceExperienceItemView itemView=new MaintenceExperienceItemView(getActivity());
                itemView.setData(alllist.get(i));
                fragment_main_more_zh_context.addView(itemView);
                // The tag keeps the record on its row so a click handler can read it back from the
                // view.
                itemView.setTag(alllist.get(i));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // divider below each item
                View view = new View(getActivity());
                lp.setMargins(30, 0, 30, 0);
                view.setLayoutParams(lp);
                view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                fragment_main_more_zh_context.addView(view);
            }
        }


    }


    /**
     * Builds three ZuheFliterFragment pages with the given setData arguments as the page list that
     * MainPagerAdapter reads.
     */
    private void initFragmentList() {
        viewFragments = new ArrayList<Fragment>();
        viewFragments.add(new ZuheFliterFragment().setData(6, false));
        viewFragments.add(new ZuheFliterFragment().setData(4, true));
        viewFragments.add(new ZuheFliterFragment().setData(5, true));
    }

    @Click({R.id.touguyun_main_nav_btn_zuhe_all, R.id.touguyun_main_nav_btn_zuhe_search_zsz, R.id.touguyun_main_nav_btn_zuhe_search_mjyl})
    void toFilter(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Keeps the top tool strip in step with the pager, both when a page settles and while it is
     * being dragged.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            touguyun_main_top_tools.setPosition(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (touguyun_main_top_tools != null) {
                touguyun_main_top_tools.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A tap on the right side of the title bar opens the combination filter screen, and a tap on
     * the left side is ignored.
     */
    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {

        @Override
        public void onBarClick(boolean isLeft) {
            if (!isLeft) {
                ActivityUtil.goCombinationFilter(getActivity());
            }
        }
    };

    /**
     * A tab tap moves the pager, and the pager then updates the strip through its page change
     * listener.
     */
    private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {

        @Override
        public void onTopClick(int position, View view) {
            touguyun_viewpaper.setCurrentItem(position);
        }
    };

    /**
     * Serves pages from viewFragments by index, and the page count is that list's size.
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
