/*
 * Shows one type of exam plan as a paged, searchable list inside a pull-to-refresh scroll view.
 * loadData reads a token from the airLoginUser preferences and asks Http.getExamPlan for the
 * current type, page and plan name. On a 200 code, it turns the reply's list into ExamPlan objects
 * in mList, appends them to alllist, and rebuilds every row from alllist. The first load,
 * pull-down and search reset alllist and pageNum. Pull-up advances pageNum until the server's
 * total is reached.
 */
package com.zenvino.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.module.ExamPlan;
import com.zenvino.module.ListModule;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CarouselView;
import com.zenvino.view.ExamPlanItemView;
import com.zenvino.view.MainTopToolsNewView;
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
public class ExamPlanItemFragment extends BaseFragment {

    @ViewById
    MainTopToolsNewView touguyun_main_top_tools;
    @ViewById
    CarouselView fragment_main_carouseview;
    @ViewById
    PullToRefreshScrollView fragment_main_pulltorefresh_scrollview;

    @ViewById
    TitleNewBar touguyun_titleBar;

    @ViewById
    ViewPager touguyun_viewpaper;

    @ViewById
    LinearLayout fragment_main_more_zh_context;

    @ViewById
    EditText exam_plan_search;

    private List<Fragment> viewFragments;
    private MainPagerAdapter adapter;

    ListModule opinionList;
    /**
     * Every plan loaded since the last reset, across all pages; mList holds only the latest reply.
     */
    List<ExamPlan> alllist = new ArrayList<>();

    long nextPage = 0l;

    /**
     * 1-based page number sent with each request; pull-up raises it and every reset sets it back
     * to 1.
     */
    int pageNum = 1;
    /**
     * Row count reported by the server; -1 means no successful reply has arrived yet.
     */
    Integer total = -1;

    private Integer type;
    /** The name the shown list was searched by (null: all plans); its next pages keep it. */
    private String planName;

    /**
     * Returns this so the parent can chain it after construction; it must be set before a reply
     * arrives, since updateViewWithData calls type.toString().
     */
    public ExamPlanItemFragment setType(Integer type) {
        this.type = type;
        return this;
    }

    @AfterViews
    public void initView() {
        // The hint is wrapped in a span so its size is fixed at 15 dip, independent of the field's
        // text size.
        SpannableString s = new SpannableString("搜索/Search");
        AbsoluteSizeSpan textSize=new AbsoluteSizeSpan(15, true);
        s.setSpan(textSize, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        exam_plan_search.setHint(s);
        mList = new ArrayList<>();
        touguyun_titleBar.setVisibility(View.GONE);
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        // BOTH enables pull-down and pull-up, which go to the two callbacks of onRefreshListener.
        fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_main_pulltorefresh_scrollview.setOnRefreshListener(onRefreshListener);
        mList.clear();

        alllist.clear();
        pageNum = 1;
        // Not a search and not a next page, so the null name clears planName and all plans of this
        // type are requested.
        loadData(false, false, null);
        exam_plan_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so one Enter press sends a single search; returning
                // false leaves the key event to the EditText.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER){
                    loadData(true, false, exam_plan_search.getText().toString());
                }
                return false;
            }
        });
    }

    private void loadData(boolean isSearch, final boolean getMore, String planName) {
        //开始请求
        final String token = getActivity().getSharedPreferences("airLoginUser", 0)
                .getString("token",
                        "");
        if (isSearch) {
            alllist.clear();
            // a new search starts from its first page
            pageNum = 1;
        }
        // Example: after a search for "A", pull-up calls with getMore true and a null name, and
        // the request still sends "A". Pull-down calls with getMore false and null, so the search
        // is dropped.
        if (!getMore) {
            this.planName = planName;
        }
        // The list shows as refreshing until the reply, so no pull starts a second request.
        fragment_main_pulltorefresh_scrollview.setRefreshing(false);
        Http.getExamPlan(token, type, pageNum, this.planName, 5,
                new Http.Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        super.onSuccess(obj);
                        // Cleared on each successful reply, so mList never holds more than the
                        // page just received.
                        mList.clear();
                        // Only a 200 code updates total and the rows; any other code leaves the
                        // shown list as it was.
                        if (200 == (Integer) obj.get("code")) {
                            Map resultMap = (Map) obj.get("data");
                            List<Map> plans = (List) resultMap.get("list");
                            // Overwritten by every successful reply, so the pull-up check compares
                            // against the latest count.
                            total = (Integer) resultMap.get("total");
                            if (plans != null && plans.size() > 0) {
                                for (Map planMap : plans) {
                                    ExamPlan examPlan = new ExamPlan();
                                    examPlan.setPid((String) planMap.get("id"));
                                    examPlan.setBeginDate((String) planMap.get("beginDate"));
                                    examPlan.setEndDate((String) planMap.get("endDate"));
                                    examPlan.setQuota((Integer) planMap.get("quota"));
                                    examPlan.setPlanName((String) planMap.get("planName"));
                                    examPlan.setStatus((String) planMap.get("status"));
                                    mList.add(examPlan);
                                }

                            }
                            // Runs even when the page held no plans, so the rows are redrawn from
                            // alllist in either case.
                            updateViewWithData(getMore);
                        }
                    }

                    @Override
                    public void onAnswered() {
                        // Ends the pull indicator for this request.
                        fragment_main_pulltorefresh_scrollview.onRefreshComplete();
                    }
                });
    }

    private void updateViewWithData(boolean getMore) {
        // A reply that comes after the screen has closed has no views to fill.
        if (getActivity() == null) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Appending the page before redrawing is what makes pull-up grow the list; resets empty
        // alllist first, so a pull-down shows only page 1.
        alllist.addAll(mList);

        // All rows are rebuilt on each reply instead of adding only the new page's rows.
        fragment_main_more_zh_context.removeAllViews();

        if (alllist != null && alllist.size() > 0) {
            for (int i = 0; i < alllist.size(); i++) {
                // Each row receives the fragment's type as a string.
                ExamPlanItemView itemView = new ExamPlanItemView(getActivity(), type.toString());
                itemView.setData(alllist.get(i));
                fragment_main_more_zh_context.addView(itemView);
                // The row's tag is its ExamPlan, so a click handler can read the plan straight
                // from the view.
                itemView.setTag(alllist.get(i));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // A divider view follows every row, including the last one.
                View view = new View(getActivity());
                // One LayoutParams object is shared by all dividers; setMargins takes pixels, so
                // each divider is inset 30 pixels on both sides.
                lp.setMargins(30, 0, 30, 0);
                view.setLayoutParams(lp);
                view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                fragment_main_more_zh_context.addView(view);
            }
        }

    }

    List<ExamPlan> mList = new ArrayList<ExamPlan>();
    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down restarts at page 1 with a null name, so it also ends any active search.
            alllist.clear();
            pageNum = 1;
            loadData(false, false, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // total stays -1 until a successful response arrives; until then a pull-up requests
            // nothing and just ends.
            if (total != -1) {
                // Example: with total 12 and 10 rows shown, another page is fetched; at 12 of 12,
                // a toast reports there is no more data and the indicator is closed.
                if (total <= alllist.size()) {
                    UiShowUtil.toast(getActivity(), "没有更多数据");
                    fragment_main_pulltorefresh_scrollview.onRefreshComplete();

                } else {
                    // The page is raised before the call, and loadData sends it unchanged.
                    pageNum = pageNum + 1;
                    loadData(false, true, null);
                }
            } else {
                fragment_main_pulltorefresh_scrollview.onRefreshComplete();
            }
        }
    };

    private void initFragmentList() {
        viewFragments = new ArrayList<>();

        viewFragments.add(new ZuheFliterFragment().setData(6, false));
        viewFragments.add(new ZuheFliterFragment().setData(4, true));
        viewFragments.add(new ZuheFliterFragment().setData(5, true));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (touguyun_main_top_tools != null) {
                touguyun_main_top_tools.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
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
        public void onBarClick(boolean isLeft) {
            // Only a click reported as not on the left side opens the combination filter.
            if (!isLeft) {

                ActivityUtil.goCombinationFilter(getActivity());
            }
        }
    };

    private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
        @Override
        public void onTopClick(int position, View view) {
            touguyun_viewpaper.setCurrentItem(position);
        }
    };

    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super((fm));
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

    @Click({R.id.touguyun_main_nav_btn_zuhe_all,
            R.id.touguyun_main_nav_btn_zuhe_search_zsz, R.id.touguyun_main_nav_btn_zuhe_search_mjyl})
    void toFilter(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }


}
