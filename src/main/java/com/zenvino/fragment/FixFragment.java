/*
 * Hosts four FixAllFragment_ record lists, with types 4, 3, 2 and 1, in a ViewPager under a title
 * bar and a four-tab strip. Tapping a tab moves the pager, and a page change moves the strip back,
 * so the two stay in step either way. goShequType may ask for a page before the views exist;
 * initView then shows it once and marks the request done with -1.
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

@EFragment(R.layout.fix_tool)
public class FixFragment extends BaseFragment {

    @ViewById
    ImageButton headBtn,qrBtn;

    @ViewById
    SubTopToolsNewView touguyun_main_top_tools;
    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    ViewPager touguyun_viewpaper;
    @ViewById
    TextView LicenNumValue,nameValue,nationValue,noPromiseValue,viewModelInfo,pistonText,
    pistonDateText,turbineText,turbineDateText,fix_exper;
    private MainPagerAdaptFix adapter;
    /**
     * Page to show first: 0 by default, -1 once initView has applied it.
     */
    private int goToPosition = 0;
    private List<Fragment> viewFragments;

    @AfterViews
    public void initView(){
        touguyun_titleBar.showTitle(R.string.my_experience);
        // The list is built before the adapter, so the adapter constructor finds it already
        // filled.
        initNewFragmentList();
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        // Labels follow page order, so label i belongs to the page with types 4, 3, 2, 1 at
        // position i.
        touguyun_main_top_tools.setData(new String[]{"维修经历","实习经历","更新经历","其他经历"},new String[]{"Maintenance","Practice","Update","Other"}, topToolsClickListener);
        adapter = new MainPagerAdaptFix(getChildFragmentManager());
        touguyun_viewpaper.setAdapter(adapter);
        touguyun_viewpaper.setOnPageChangeListener(pageChangeListener);
        // A pending request is applied once, and setting -1 stops it from being applied again.
        if (goToPosition != -1) {
            touguyun_main_top_tools.setPosition(goToPosition);
            touguyun_viewpaper.setCurrentItem(goToPosition);
            goToPosition = -1;
        }
    }

    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {

        @Override
        public void onBarClick(boolean isLeft) {
            if (touguyun_viewpaper != null) {
                switch (touguyun_viewpaper.getCurrentItem()) {
                    default:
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
        public void onPageSelected(int position) {
            // The strip's text is reset before the new position is marked.
            touguyun_main_top_tools.initTextView();
            touguyun_main_top_tools.setPosition(position);
            if (touguyun_titleBar != null) {
                // Only pages 0 and 3 call hideButton(false); pages 1 and 2 leave the title bar
                // buttons as they are.
                if (position != 1 && position != 2) {
                    touguyun_titleBar.hideButton(false);
                }
            }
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
     * With views present the jump happens now; before initView the position is only stored, and
     * initView applies it later.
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
     * Each page is its own FixAllFragment_ with its own list, paging state and requests for one
     * type.
     */
    private void initNewFragmentList() {
        viewFragments = new ArrayList<Fragment>();
        viewFragments.add(new FixAllFragment_().setType(4));
        viewFragments.add(new FixAllFragment_().setType(3));
        viewFragments.add(new FixAllFragment_().setType(2));
        viewFragments.add(new FixAllFragment_().setType(1));
    }

    private class MainPagerAdaptFix extends FragmentPagerAdapter {
        public MainPagerAdaptFix(FragmentManager fm) {
            super(fm);
            // Builds the pages only if none exist; from initView the list is already filled, so
            // this is skipped.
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
