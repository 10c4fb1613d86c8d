/*
 * Hosts three exam-plan pages in a ViewPager with a two-language tab strip above it. initView
 * builds three ExamPlanItemFragment_ instances with types 1, 2 and 3, binds the tab labels and
 * attaches an adapter backed by that list. Tab clicks move the pager, and pager scroll and
 * selection events move the strip, keeping the two in step. goShequType picks a page either before
 * or after the views exist; goToPosition holds an early request until initView applies it and then
 * sets it to -1.
 */
package com.zenvino.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.view.SubTopToolsNewView;
import com.zenvino.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * @类名: ExamPlanFragment
 */

@EFragment(R.layout.fix_tool)
public class ExamPlanFragment extends BaseFragment {

    @ViewById
    SubTopToolsNewView touguyun_main_top_tools;

    @ViewById
    ViewPager touguyun_viewpaper;

    @ViewById
    TitleBar touguyun_titleBar;

    @ViewById
    TextView viewModelInfo;


    @ViewById
    ImageButton headBtn;

    @ViewById
    ImageButton qrBtn;

    @ViewById
    TextView nameValue;

    @ViewById
    TextView nationValue;

    @ViewById
    TextView LicenNumValue;

    @ViewById
    TextView noPromiseValue;

    @ViewById
    TextView pistonDateText;

    @ViewById
    TextView turbineDateText;

    @ViewById
    TextView pistonText;

    @ViewById
    TextView turbineText;

    @ViewById
    TextView fix_exper;


    private List<Fragment> viewFragments;
    private ExamPlanPagerAdapt adapter;

    /**
     * Page to open once views are bound: 0 selects the first page by default, and -1 means no
     * request is pending.
     */
    private int goToPosition = 0;


    @AfterViews
    public void initView() {

        touguyun_titleBar.showTitle(R.string.exam_plan_title);

        // Runs before the adapter is built; the adapter constructor also fills the list if it is
        // still null or empty.
        initNewFragmentList();

        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        // The two label arrays are parallel, one per language, and their order must match the
        // fragment list: index 0 is type 1, index 1 is type 2, index 2 is type 3.
        touguyun_main_top_tools.setData(new String[]{"基础知识考试",
                        "实作评估",
                        "英语等级测试"},
                new String[]{"Basic examination",
                        "Practice Evaluation",
                        "English Level Test"
                }, topToolsClickListener);

        adapter = new ExamPlanPagerAdapt(getChildFragmentManager());

        touguyun_viewpaper.setAdapter(adapter);
        touguyun_viewpaper.setOnPageChangeListener(pageChangeListener);

        // Example: goShequType(2) called before the views bound leaves goToPosition at 2, so the
        // third page opens here and the value becomes -1.
        if (goToPosition != -1) {
            touguyun_main_top_tools.setPosition(goToPosition);
            touguyun_viewpaper.setCurrentItem(goToPosition);
            goToPosition = -1;
        }
    }

    /**
     * 直接定位到某个fragment
     * @param position
     */
    public void goShequType(int position){
        this.goToPosition = position;

        // Before AfterViews both views are still null, so the request is only stored and initView
        // applies it later.
        if (touguyun_viewpaper != null && touguyun_main_top_tools !=null){
            touguyun_main_top_tools.setPosition(goToPosition);
            touguyun_viewpaper.setCurrentItem(goToPosition);
        }
        else {
            goToPosition = position;
        }
    }

    private void initNewFragmentList() {
        viewFragments = new ArrayList<>();

        viewFragments.add(new ExamPlanItemFragment_().setType(1));
        viewFragments.add(new ExamPlanItemFragment_().setType(2));
        viewFragments.add(new ExamPlanItemFragment_().setType(3));
    }

    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            if (touguyun_viewpaper != null) {
                switch (touguyun_viewpaper.getCurrentItem()) {
                    case 0:
                        break;

                }
            }
        }
    };

    private SubTopToolsNewView.SubTopToolsClickListener topToolsClickListener = new SubTopToolsNewView.SubTopToolsClickListener() {
        @Override
        public void onTopClick(int position, View view) {
            // Only the pager is moved here; ViewPager then calls onPageSelected below, which
            // updates the strip.
            touguyun_viewpaper.setCurrentItem(position);
        }
    };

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
            // Swipes select pages too, so the strip is updated here and not only on tab clicks.
            touguyun_main_top_tools.initTextView();
            touguyun_main_top_tools.setPosition(position);

            // Only page 0 calls hideButton(false); pages 1 and 2 leave the title bar buttons as
            // they were.
            if (touguyun_titleBar != null && position != 1 && position != 2) {
                touguyun_titleBar.hideButton(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Keeps every page fragment in the list; FragmentPagerAdapter calls getItem only for a
     * position that has no attached fragment yet.
     */
    private class ExamPlanPagerAdapt extends FragmentPagerAdapter {

        public ExamPlanPagerAdapt(FragmentManager fm) {
            super((fm));
            // Fills the list if it was not built yet, so getCount always has a list to measure.
            if (viewFragments == null || viewFragments.size() == 0) {
                initNewFragmentList();
            }
        }

        @Override
        public int getCount() {
            return viewFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The position comes from the pager, which keeps it below getCount, so the lookup
            // stays in range.
            return viewFragments != null ? viewFragments.get(position) : null;
        }
    }

}
