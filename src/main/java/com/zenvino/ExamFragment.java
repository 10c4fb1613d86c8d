/*
 * Hosts a two-page ViewPager (FixFragment_ first, TrainFragment_ second) under a title bar and a
 * top tab strip, and keeps the tabs and the pager in step both ways. Tab clicks move the pager,
 * and page selection and scroll offsets move the tab strip. A page requested through goShequType
 * before the views are bound is held in goToPosition and applied once initView runs.
 */
package com.zenvino;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvino.fragment.BaseFragment;
import com.zenvino.fragment.FixFragment_;
import com.zenvino.fragment.TrainFragment_;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.view.FloatButtonView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.titlebar_toors_viewpager)
public class ExamFragment extends BaseFragment {
    /**
     * -1 means no page is waiting. Any other value is a page index that arrived before the views
     * were bound; initView applies it and then resets it to -1.
     */
    private int goToPosition = -1;

    private ExamPagerAdapter adapter;
    /**
     * Page fragments in pager order. Index 0 is the maintenance page and index 1 the training
     * page, matching the order of the tab labels set in initView.
     */
    private List<Fragment> viewFragments;
    @ViewById
    TitleBar touguyun_titleBar;

    @ViewById
    MainTopToolsNewView touguyun_main_top_tools;

    @ViewById
    ViewPager touguyun_viewpaper;

    @ViewById
    FloatButtonView ask_create_posts;

    /**
     * The fragment list is built before the adapter is created, so the adapter constructor already
     * finds it filled.
     */
    @AfterViews
    public void initView() {
        touguyun_titleBar.showTitle(R.string.my_experience);
        initNewFragmentList();
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        touguyun_titleBar.setRightTextColor(R.color.rise_down);
        // Labels in the page order of initNewFragmentList.
        touguyun_main_top_tools.setData(new String[]{"维修经历", "培训经历"}, new String[]{"Maintenance Experience", "Train Experience"}, topToolsClickListener);
        // The adapter uses the child fragment manager, so the page fragments are managed inside
        // this fragment rather than by the activity.
        adapter = new ExamPagerAdapter(getChildFragmentManager());
        touguyun_viewpaper.setAdapter(adapter);
        touguyun_viewpaper.setOnPageChangeListener(pageChangeListener);

        // For example, if goShequType(1) ran before the views existed, goToPosition is 1 here: tab
        // 1 is highlighted, the pager opens on the training page, and the value is cleared so it
        // is not applied again.
        if (goToPosition != -1) {
            touguyun_main_top_tools.setPosition(goToPosition);
            touguyun_viewpaper.setCurrentItem(goToPosition);
            goToPosition = -1;
        }
    }

    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            // Only the right button acts here, by calling ActivityUtil.goSetUp with an empty
            // string. A left press falls through without an effect.
            if (!isLeft) {
                ActivityUtil.goSetUp(getActivity(), "");
            }
            if (touguyun_viewpaper != null) {
                switch (touguyun_viewpaper.getCurrentItem()) {
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 底部顶部导航切换
     */
    private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
        @Override
        public void onTopClick(int position, View v) {
            // Moving the pager fires onPageSelected, which then updates the tab highlight, so the
            // tab strip is not set directly here.
            touguyun_viewpaper.setCurrentItem(position);
        }
    };

    /**
     * If both views are bound, the tab strip and the pager move at once. Otherwise only the index
     * is recorded for initView. The index is not range-checked against the two pages.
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

    /**
     * 顶部ViewPaper控制开关
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            touguyun_main_top_tools.initTextView();
            touguyun_main_top_tools.setPosition(position);
            // With only two pages, just position 0 passes this test, so hideButton(false) is
            // called only when the maintenance page is selected.
            if (touguyun_titleBar != null && position != 1 && position != 2)
                touguyun_titleBar.hideButton(false);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Forwards swipe progress so the tab strip can track the drag between tabs. The null
            // check covers callbacks that arrive before the views are bound.
            if (touguyun_main_top_tools != null) {
                touguyun_main_top_tools.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 获取Fragment列表
     */
    private void initNewFragmentList() {
        viewFragments = new ArrayList<>();
        viewFragments.add(new FixFragment_());
        viewFragments.add(new TrainFragment_());
    }

    private class ExamPagerAdapter extends FragmentPagerAdapter {

        public ExamPagerAdapter(FragmentManager fm) {
            super(fm);
            // Fills the list if it is missing, so getCount never reads a null list.
            if (viewFragments == null || viewFragments.size() == 0)
                initNewFragmentList();
        }

        @Override
        public int getCount() {
            return viewFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the same two fragment instances on every call, so position must be 0 or
            // 1.
            return viewFragments != null ? viewFragments.get(position)
                    : null;
        }
    }

    @Override
    public void onHttpError(boolean isRequest, String api, int errMsgId,
                            String errMsgArr) {

    }
}
