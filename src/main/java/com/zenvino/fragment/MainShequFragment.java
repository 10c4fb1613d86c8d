/*
 * Hosts a two-page ViewPager with a notice page and a news page, under a tab strip and a title
 * bar. Tab taps, swipes and goShequType all move the pager, and the page listener keeps the tab
 * strip's highlight in step. goShequType can run before the views are injected; in that case it
 * only stores goToPosition, which initView applies once and then resets to -1. The right title
 * button opens search with a type chosen from the current page.
 */
package com.zenvino.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvino.R;
import com.zenvino.activity.SearchActivity;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.view.FloatButtonView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_shequ)
public class MainShequFragment extends BaseFragment {
    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    MainTopToolsNewView touguyun_main_top_tools;
    @ViewById
    ViewPager touguyun_viewpaper;
    @ViewById
    FloatButtonView ask_create_posts;
    private MainPagerAdapter adapter;
    private List<Fragment> viewFragments;

    /**
     * -1 means no page is waiting to be shown.
     */
    private int goToPosition = -1;

    @AfterViews
    public void initView() {
        touguyun_titleBar.showTitle(R.string.fragment_notify_title);
        //登录的投顾显示发布观点按钮
        if (UserUtils.isLogin() && UserUtils.isTougu()) {
            // The left button, which opens the post editor, appears only for logged-in users for
            // whom UserUtils.isTougu is true.
            touguyun_titleBar.showLeft(0, R.drawable.my_guandian_edit_icon);
        } else {
            touguyun_titleBar.hideButton(true);
        }
        touguyun_titleBar.showRight(0, R.drawable.search_black_icon);
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        // The label order must match viewFragments: index 0 is NotifyFragment and index 1 is
        // NewsFragment.
        touguyun_main_top_tools.setData(new String[]{"通知", "新闻"}, null, topToolsClickListener);
        initFragmentList();
        adapter = new MainPagerAdapter(getChildFragmentManager());
        touguyun_viewpaper.setAdapter(adapter);
        touguyun_viewpaper.setOnPageChangeListener(pageChangeListener);

        // The floating post button is hidden for users for whom isTougu is true.
        ask_create_posts.initStartPostion(0);
        //只有非投顾才显示发帖
        ask_create_posts.setVisibility(UserUtils.isTougu() ? View.GONE : View.VISIBLE);

        //跳转到预先指定的页面
        if (goToPosition != -1) {
            // Applies a page that goShequType requested before the views existed.
            touguyun_main_top_tools.setPosition(goToPosition);
            touguyun_viewpaper.setCurrentItem(goToPosition);
            goToPosition = -1;
        }
    }

    /**
     * Switches both the tab strip and the pager when the views exist; otherwise the stored
     * position waits for initView.
     */
    public void goShequType(int position) {
        goToPosition = position;
        if (touguyun_viewpaper != null && touguyun_main_top_tools != null) {
            touguyun_main_top_tools.setPosition(goToPosition);
            touguyun_viewpaper.setCurrentItem(goToPosition);
        } else {
            goToPosition = position;
        }
    }

    @Override
    public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {

    }


    private void initFragmentList() {
        viewFragments = new ArrayList<Fragment>();
        viewFragments.add(new NotifyFragment());
        viewFragments.add(new NewsFragment());
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            // Builds the page list if it is still null or empty, so getItem and getCount have
            // pages to serve.
            if (viewFragments == null || viewFragments.size() == 0) {
                initFragmentList();
            }
        }

        @Override
        public Fragment getItem(int position) {
            return viewFragments != null ? viewFragments.get(position) : null;
        }

        public int getCount() {
            return viewFragments.size();
        }
    }

    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            if (isLeft) {
                ActivityUtil.goCreateGuandian(getActivity());
            } else {
                if (touguyun_viewpaper != null) {
                    // Page 0 searches with SEARCH_TOUGU; any other page passes 3004.
                    ActivityUtil.goSearch(getActivity(), touguyun_viewpaper.getCurrentItem() == 0 ? SearchActivity.SEARCH_TOUGU : 3004);
                }
            }
        }
    };

    private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
        @Override
        public void onTopClick(int position, View view) {
            // Only the pager is moved here, and onPageSelected then updates the tab highlight.
            touguyun_viewpaper.setCurrentItem(position);
        }
    };


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (touguyun_main_top_tools != null) {
                touguyun_main_top_tools.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Resets the tab strip, then marks the tab of the selected page.
            touguyun_main_top_tools.initTextView();
            touguyun_main_top_tools.setPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
