/*
 * Hosts three training lists in a ViewPager, with a tab strip labelled in Chinese and English
 * above it. Pages are TrainBasicFragment_ instances for types 1, 2 and 3, in that order, and they
 * are owned by this fragment's child fragment manager. A tab click moves the pager, and a page
 * change moves the tab strip, so the two stay in step. goShequType can ask for a page before the
 * views exist; initView then applies that page once and resets the request to -1.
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

@EFragment(R.layout.train_tool)
public class TrainFragment extends BaseFragment {

    @ViewById
    TitleBar touguyun_titleBar;


    @ViewById
    ViewPager touguyun_viewpaper;

    @ViewById
    SubTopToolsNewView touguyun_main_top_tools;

    /**
     * goToPosition is the page to open; -1 means no page is pending.
     */
    private MainPagerAdaptTrain adapter;
    private int goToPosition = 0;

    private List<Fragment> viewFragments;


    @ViewById
    TextView nameValue,noPromiseValue,nationValue,LicenNumValue,fix_exper,pistonText,pistonDateText,
            turbineText,turbineDateText,viewModelInfo;

    @ViewById
    ImageButton headBtn,qrBtn;


    @AfterViews
    public void initView() {
        touguyun_titleBar.showTitle(R.string.my_experience);

        // The list is filled before the adapter is made, so the adapter's constructor finds it
        // non-empty and does not build it again.
        initNewFragmentList();
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        touguyun_main_top_tools.setData(new String[]{"基础知识培训", "实作培训","机型培训"},
                new String[]{"Basic training", "Practice training","Type training"},
                topToolsClickListener);
        // The child fragment manager ties the three pages to this fragment's own lifecycle.
        adapter = new MainPagerAdaptTrain(getChildFragmentManager());
        touguyun_viewpaper.setAdapter(adapter);
        touguyun_viewpaper.setOnPageChangeListener(pageChangeListener);
        // The pending page is applied once and then cleared, so a later initView does not jump
        // back to it.
        if (goToPosition != -1) {
            touguyun_main_top_tools.setPosition(goToPosition);
            touguyun_viewpaper.setCurrentItem(goToPosition);
            goToPosition = -1;
        }
    }

    /**
     * Jumps right away when both views exist. Otherwise it keeps the position for initView to
     * apply.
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
            touguyun_viewpaper.setCurrentItem(position);
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (touguyun_main_top_tools != null) {
                touguyun_main_top_tools.onPageScrolled(arg0, arg1, arg2);
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            // The tab texts are reset before the new position is marked.
            touguyun_main_top_tools.initTextView();
            touguyun_main_top_tools.setPosition(arg0);
            if (touguyun_titleBar != null) {
                switch (arg0) {
                    case 1:
                    case 2:
                        break;
                    default:
                        // Only page 0 calls hideButton(false); pages 1 and 2 leave the title bar
                        // as it is.
                        touguyun_titleBar.hideButton(false);
                        break;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };


    /**
     * The types 1, 2 and 3 give each page its own request type in TrainBasicFragment, and their
     * order matches the tab labels.
     */
    private void initNewFragmentList() {
        viewFragments = new ArrayList<Fragment>();
        viewFragments.add(new TrainBasicFragment_().setType(1));
        viewFragments.add(new TrainBasicFragment_().setType(2));
        viewFragments.add(new TrainBasicFragment_().setType(3));
    }

    private class MainPagerAdaptTrain extends FragmentPagerAdapter {
        public MainPagerAdaptTrain(FragmentManager fm) {
            super(fm);

            // Builds the list only when it is missing or empty, so the constructor still works if
            // the list was not built first.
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
            return viewFragments != null ? viewFragments.get(position) : null;
        }
    }
}
