/*
 * Loads and shows the combination list together with a banner carousel. initView sets up the title
 * bar with a filter button on the right and a scroll view that can be pulled from either end, then
 * loads the first page. Pulling down empties alllist and reloads page 0; pulling up requests the
 * page recorded in nextPage. loadData sends the banner request and the list request as one batch,
 * and its callback fills the carousel, parses the list reply into opinionList and, through
 * updateViewWithData, appends that page to alllist and redraws the whole container. nextPage holds
 * the paging flag from the last reply and is what detects the end of the list. A three-page pager
 * adapter, tab and page listeners, and week, month and year buttons that open filtered results are
 * also defined here.
 */
package com.zenvino.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.module.ImageEntity;
import com.zenvino.module.ListModule;
import com.zenvino.module.PortFolio;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CarouselView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleBar;
import com.zenvino.view.ZuheListItemViewV2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.new_fix_all_recycler)
public class NewFixAllFragment extends BaseFragment {

    private MainPagerAdapter adapter;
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
     * Holds only the most recently parsed page; it is replaced on each updateViewWithData call.
     */
    List<PortFolio> mList;
    ListModule opinionList;
    /**
     * All pages loaded since the last pull-down; the container is rebuilt from this list in full
     * each time.
     */
    List<PortFolio> alllist = new ArrayList<PortFolio>();
    /**
     * Paging flag from the latest list reply. A value of 0 asks for the first page, and a
     * load-more reply carrying the same flag means there are no more rows.
     */
    long nextPage = 0;

    @AfterViews
    public void initView() {
        touguyun_titleBar.setVisibility(View.VISIBLE);
        touguyun_titleBar.showTitle(R.string.fragment_zuhe_title);
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        // Shows the filter label on the right, the only side titleBarClickListener acts on.
        touguyun_titleBar.showRight(R.string.zuhe_filter, 0);
        fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_main_pulltorefresh_scrollview.setOnRefreshListener(onRefreshListener);

        // The first load counts as a refresh, so nextPage is taken from its reply without the
        // end-of-list check.
        loadData(0, true);
    }

    private void updateViewWithData(boolean refresh) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math.round(dp * 0.7f));

        // This reads opinionList, so it must run only after the list reply has been parsed into
        // it; the new page is then appended to everything loaded so far.
        mList = TouguJsonObject.parseList(opinionList.list, PortFolio.class);
        alllist.addAll(mList);
        // The container is cleared and every entry of alllist is redrawn, so a load-more also
        // redraws the earlier pages.
        fragment_main_more_zh_context.removeAllViews();
        if (alllist != null && alllist.size() > 0) {
            for (int i = 0; i < alllist.size(); i++) {
                ZuheListItemViewV2 item = new ZuheListItemViewV2(getActivity());
                item.setData(alllist.get(i));
                fragment_main_more_zh_context.addView(item);
                item.setTag(alllist.get(i));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on views whose tag is not a PortFolio are ignored; a PortFolio
                        // opens its detail screen by id.
                        if (v.getTag() != null && v.getTag() instanceof PortFolio) {
                            PortFolio p = (PortFolio) v.getTag();
                            ActivityUtil.goCombinationInfo(getActivity(), p.id);
                        }
                    }
                });
                View view = new View(getActivity());
                // One LayoutParams instance, with 30 px side margins and a height of round(0.7 ×
                // dp) px, is shared by all dividers; with dp = 2.0 the height is round(1.4) = 1
                // px.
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
            // alllist must be emptied before a fresh load because updateViewWithData appends;
            // without this a pull-down would show every item twice.
            alllist.clear();
            loadData(0, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Requests the page whose flag the last reply returned; the flag in the new reply
            // decides whether anything new is shown.
            loadData(nextPage, false);
        }
    };

    /**
     * 获取轮播图和组合列表数据
     *
     * @param nextpage 分页标记，0 表示第一页
     */
    private void loadData(long nextpage, final boolean refresh) {
        // The dialog is shown before both requests go out as one batch.
        UiShowUtil.showDialog(getActivity(), true);
        Http.BatchedCallback callback = new Http.BatchedCallback() {

            @Override
            public void onSuccess(Map<Object, JSONObject> obj) {
                super.onSuccess(obj);
                // Reply keys are the ids 1 and 2 given to the two requests below, so each part is
                // handled only if it is present.
                if (obj.containsKey(1)) {
                    final List<ImageEntity> list = TouguJsonObject.parseListFromBody(obj.get(1), ImageEntity.class);
                    // Only the picture URL of each banner goes to the carousel; the full list is
                    // kept for click handling.
                    String[] imagesUrls = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        imagesUrls[i] = list.get(i).getPicUrl();
                    }
                    // An empty banner list hides the carousel instead of showing an empty strip.
                    if (imagesUrls.length == 0) {
                        fragment_main_carouseview.setVisibility(View.GONE);
                    } else {
                        fragment_main_carouseview.setVisibility(View.VISIBLE);
                        fragment_main_carouseview.setImagesUrl(imagesUrls);
                        fragment_main_carouseview.setOnViewItemclickListener(new CarouselView.OnCarouselViewItemClick() {
                            @Override
                            public void onViewclick(int position) {
                                // The position is checked against the banner list before that
                                // banner's extra info is parsed into a JSON object for the action
                                // screen.
                                if (list != null && position >= 0 && position < list.size()) {
                                    ActivityUtil.goActionActivity(getActivity(), JSONObject.parseObject(list.get(position).getExtraInfo().toString()), false);
                                }
                            }
                        });
                    }
                }
                if (obj.containsKey(2)) {
                    opinionList = TouguJsonObject.parseObjectFromBody(obj.get(2), ListModule.class);
                    // The flag from this reply, compared with the stored flag before it replaces
                    // it.
                    long lastpager = opinionList.nextPageFlag;
                    // A refresh always draws the page and stores the flag. Load-more draws only
                    // when the flag has changed: for example, with 20 stored, a reply of 40 draws
                    // the new page and stores 40, while a later reply of 40 again shows the
                    // no-more toast.
                    if (refresh) {
                        updateViewWithData(refresh);
                        nextPage = lastpager;
                    } else {//表示加载更多

                        if (nextPage == lastpager) {//没有更多数据
                            UiShowUtil.toast(getActivity(), "没有更多数据");
                            fragment_main_pulltorefresh_scrollview.onRefreshComplete();
                            // This returns early and skips the onRefreshComplete call below; the
                            // call just above ends the pull indicator on this path.
                            return;
                        } else {
                            nextPage = lastpager;
                            updateViewWithData(refresh);
                        }
                    }
                }
                // Ends the pull indicator after any other reply, including one with no list part.
                fragment_main_pulltorefresh_scrollview.onRefreshComplete();
            }

        };
        // Both requests share one callback, and 1 and 2 are the keys their results come back
        // under.
        Http.executeBatchRequest(
                Http.getPortfolioImageadList(callback, 1),
                Http.getPortfolioList(nextpage, callback, 2));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scroll progress reaches the top tool strip only when that view is bound.
            if (touguyun_main_top_tools != null) {
                touguyun_main_top_tools.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the highlighted tab in step with the pager page.
            touguyun_main_top_tools.setPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {

        @Override
        public void onBarClick(boolean leftClick) {

            // Only the right side of the title bar acts, opening the combination filter; a left
            // click does nothing.
            if (!leftClick) {
                ActivityUtil.goCombinationFilter(getActivity());
            }
        }
    };
    private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
        @Override
        public void onTopClick(int position, View v) {
            // Tab n selects pager page n, so the tab order must follow viewFragments.
            touguyun_viewpaper.setCurrentItem(position);
        }
    };

    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            // Fragments are created only if none exist, so any later adapter reuses the same three
            // pages.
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
        // The page order is fixed here. setData must return the fragment, because its result is
        // what gets stored.
        viewFragments.add(new ZuheFliterFragment().setData(6, false));
        viewFragments.add(new ZuheFliterFragment().setData(4, true));
        viewFragments.add(new ZuheFliterFragment().setData(5, true));
    }

    @Click({R.id.tvWeek, R.id.tvMonth, R.id.tvYear})
    void toFilter(View v) {

        // Week, month and year open the filter results with 1, 2 and 3; other ids do nothing.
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
