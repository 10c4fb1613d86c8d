/*
 * Builds the combination screen: once its views are bound it shows a title bar whose right-hand
 * tap opens the combination filter, and a scroll view that can be pulled from either end. Items in
 * mList are appended to alllist, and the whole container is then redrawn from alllist as one item
 * view plus one divider per entry; tapping an item opens its detail by id. Pulling down empties
 * both lists and sets pageNum back to 1. Also defined here are a pager adapter holding three
 * filter fragments, listeners that keep the pager and the top tab strip in step, and week, month
 * and year buttons that open filtered results.
 */
package com.zenvino.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenvino.R;
import com.zenvino.module.AircraftType;
import com.zenvino.module.ListModule;
import com.zenvino.module.PortFolio;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.view.AirModelItemView;
import com.zenvino.view.CarouselView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_zuhe_v3)
public class MainZuheFragmentV3 extends BaseFragment {

    private MainPagerAdapter adapter;
    /**
     * Pages for the pager, built on first need by MainPagerAdapter's constructor through
     * initFragmentList.
     */
    private List<Fragment> viewFragments;

    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    MainTopToolsNewView touguyun_main_top_tools;
    @ViewById
    ViewPager touguyun_viewpaper;
    @ViewById
    PullToRefreshScrollView fragment_main_pulltorefresh_scrollview;
    @ViewById
    CarouselView fragment_main_carouseview;
    @ViewById
    LinearLayout fragment_main_more_zh_context;
    /**
     * Batch of items to merge into alllist; it is created in initView before the refresh listener
     * is registered, so the pull-down handler never clears a null list.
     */
    List<AircraftType> mList;
    ListModule opinionList;
    /**
     * Every item shown so far. The container is always rebuilt from this list, so it must be
     * cleared before a reload or entries appear twice.
     */
    List<AircraftType> alllist = new ArrayList<AircraftType>();
    long nextPage = 0;

    @AfterViews
    public void initView() {
        mList = new ArrayList<>();
        touguyun_titleBar.setVisibility(View.VISIBLE);
        touguyun_titleBar.showTitle(R.string.fragment_zuhe_title);
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        // BOTH lets the user pull down at the top and pull up at the bottom, and each gesture
        // reaches the matching method of onRefreshListener.
        fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_main_pulltorefresh_scrollview.setOnRefreshListener(onRefreshListener);

    }

    private void updateViewWithData(boolean refresh) {
        // The divider height is 0.7 times the inherited dp factor, rounded to whole pixels: with
        // dp = 3.0 that is round(2.1) = 2 px, and with dp = 1.5 it is round(1.05) = 1 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.round(dp * 0.7f));

        // This appends rather than replaces, so two calls with the same mList and no clear in
        // between show each entry twice.
        alllist.addAll(mList);
        // All child views are dropped and rebuilt from alllist, so the container mirrors the whole
        // accumulated list, not just the new batch.
        fragment_main_more_zh_context.removeAllViews();
        if (alllist != null && alllist.size() > 0) {
            for (int i = 0; i < alllist.size(); i++) {
                AirModelItemView item = new AirModelItemView(getActivity());
                item.setData(alllist.get(i));
                fragment_main_more_zh_context.addView(item);
                // The entry is stored as the tag so the click handler can read it back from the
                // clicked view.
                item.setTag(alllist.get(i));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a tag that is a PortFolio opens the detail screen; a tag of any
                        // other type makes the tap do nothing.
                        if (v.getTag() != null && v.getTag() instanceof PortFolio) {
                            PortFolio p = (PortFolio) v.getTag();
                            ActivityUtil.goCombinationInfo(getActivity(), p.id);
                        }
                    }
                });
                View view = new View(getActivity());
                // One LayoutParams object is shared by every divider, so setting the 30 px side
                // margins again on each pass leaves it unchanged.
                lp.setMargins(30, 0, 30, 0);
                view.setLayoutParams(lp);
                view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                fragment_main_more_zh_context.addView(view);
            }
        }
    }


    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Both lists are emptied and paging restarts at page 1; no reload is started here.
            alllist.clear();
            mList.clear();
            pageNum = 1;
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scroll progress is passed to the top tool strip only once that view is bound.
            if (touguyun_main_top_tools != null) {
                touguyun_main_top_tools.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the highlighted tab equal to the pager page, the reverse direction of
            // topToolsClickListener.
            touguyun_main_top_tools.setPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {

        @Override
        public void onBarClick(boolean leftClick) {

            // Only the right-hand side of the title bar reacts; a left click is ignored.
            if (!leftClick) {
                ActivityUtil.goCombinationFilter(getActivity());
            }
        }
    };
    private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
        @Override
        public void onTopClick(int position, View v) {
            // Tapping tab n shows pager page n, so the tab order must match the order of
            // viewFragments.
            touguyun_viewpaper.setCurrentItem(position);
        }
    };
    /**
     * pageNum is set back to 1 on every pull-down.
     */
    int pageNum = 1, total = 15;

    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            // The fragment list is built only when none exists yet, so a second adapter reuses the
            // same three fragments.
            if (viewFragments == null || viewFragments.size() == 0) {
                initFragmentList();
            }
        }

        @Override
        public int getCount() {
            // viewFragments is non-null once the constructor has run, so this returns 3.
            return viewFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return viewFragments != null ? viewFragments.get(position) : null;
        }

    }


    private void initFragmentList() {
        viewFragments = new ArrayList<Fragment>();
        // Page order 0, 1, 2 is fixed here. The result of each setData call is what gets stored,
        // so setData must return the fragment itself.
        viewFragments.add(new ZuheFliterFragment().setData(6, false));
        viewFragments.add(new ZuheFliterFragment().setData(4, true));
        viewFragments.add(new ZuheFliterFragment().setData(5, true));
    }

    @Click({R.id.tvWeek, R.id.tvMonth, R.id.tvYear})
    void toFilter(View v) {

        // Week, month and year map to 1, 2 and 3 for the filter results screen; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.tvWeek:
                ActivityUtil.goZuheFilterResult(getActivity(), 1);
                break;
            case R.id.tvMonth:
                ActivityUtil.goZuheFilterResult(getActivity(), 2);
                break;
            case R.id.tvYear:
                ActivityUtil.goZuheFilterResult(getActivity(), 3);
                break;
        }
    }
}
