/*
 * Hosts a two-page ViewPager of maintenance and training experience with a tab strip above it and
 * a title bar whose right button opens settings. initView builds the page list, then links strip
 * and pager: tapping a tab moves the pager, and paging moves the strip's indicator and selection.
 * goShequType can be called before the views exist; it stores the target in goToPosition and
 * initView applies it and resets it to -1.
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
import com.zenvino.utils.ActivityUtil;
import com.zenvino.view.FloatButtonView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleNewBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.titlebar_toors_viewpager)
public class MainNewFragment extends BaseFragment {
	@ViewById
	TitleNewBar touguyun_titleBar;
	@ViewById
	ViewPager touguyun_viewpaper;
	@ViewById
	MainTopToolsNewView touguyun_main_top_tools;
	@ViewById
	FloatButtonView ask_create_posts;

	@ViewById
	ImageButton headBtn,qrBtn;
	@ViewById
	TextView pistonDateText,turbineDateText,pistonText,turbineText,fix_exper,LicenNumValue,
		viewModelInfo,nameValue,nationValue,noPromiseValue;

	// Tab Adapter
	private MainPagerAdapter adapter;
	//要跳转的页面位置，-1 表示无
	private int goToPosition = -1;
	/**
	 * Page fragments by index: 0 is FixFragment_ and 1 is TrainFragment_; getCount and getItem
	 * read this list.
	 */
	private List<Fragment> viewFragments;

	@AfterViews
	public void initView() {
		touguyun_titleBar.showTitle(R.string.my_experience,R.string.my_experience_en);
		// Built before the adapter is created, so the adapter constructor finds a non-empty list
		// and does not rebuild it.
		initNewFragmentList();

		touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
		touguyun_titleBar.showRight(R.string.set_up, 0);
		touguyun_main_top_tools.setData(new String[]{"维修经历",  "培训经历"}, new String[]{"Maintenance Experience",  "Train Experience"}, topToolsClickListener);

		// Uses the child fragment manager because the pages live inside this fragment.
		adapter = new MainPagerAdapter(getChildFragmentManager());
		touguyun_viewpaper.setAdapter(adapter);
		touguyun_viewpaper.setOnPageChangeListener(pageChangeListener);
		ask_create_posts.initStartPostion(0);

		if(goToPosition!=-1){
			touguyun_main_top_tools.setPosition(goToPosition);
			touguyun_viewpaper.setCurrentItem(goToPosition);
			// Reset so that a later initView does not jump to the same page again.
			goToPosition = -1;
		}
	}

	/**
	 * 切换到指定页面
	 */
	public void goShequType(int position) {
		//记录要跳转的页面位置
		goToPosition = position;
		//视图已初始化则直接切换，否则留待 initView 中切换
		if(touguyun_viewpaper!=null && touguyun_main_top_tools!=null){
			// Views already exist, so the switch happens at once.
			touguyun_main_top_tools.setPosition(goToPosition);
			touguyun_viewpaper.setCurrentItem(goToPosition);
		}else {
			goToPosition = position;
		}
	}

	private TitleNewBar.TitleBarClickListener titleBarClickListener = new TitleNewBar.TitleBarClickListener() {

		@Override
		public void onBarClick(boolean isLeft) {
			if (!isLeft) {
				ActivityUtil.goSetUp(getActivity(),"");
			}

			if (touguyun_viewpaper != null) {
				switch (touguyun_viewpaper.getCurrentItem()) {
					default:
						break;
				}
			}
		}
	};

	private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {

		@Override
		public void onTopClick(int position, View view) {
			// Moving the pager fires onPageSelected, which updates the strip's selection.
			touguyun_viewpaper.setCurrentItem(position);
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (touguyun_main_top_tools != null) {
				// Forwards scroll offsets so the strip's indicator follows the swipe.
				touguyun_main_top_tools.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Resets every tab's text before marking the selected one.
			touguyun_main_top_tools.initTextView();
			touguyun_main_top_tools.setPosition(position);

			// With only pages 0 and 1 here, only page 0 leads to hideButton(false).
			if (touguyun_titleBar != null && position != 1 && position != 2) {
				touguyun_titleBar.hideButton(false);
			}
		}
	};

	private class MainPagerAdapter extends FragmentPagerAdapter {

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);

			if (viewFragments == null || viewFragments.size() == 0) {
				initNewFragmentList();
			}
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment for the position is already
			// attached.
			return viewFragments != null ? viewFragments.get(position) : null;
		}

		@Override
		public int getCount() {
			return viewFragments.size();
		}
	}

	private void initNewFragmentList() {
		// Each call creates new fragment instances and replaces the previous list.
		viewFragments = new ArrayList<>();
		viewFragments.add(new FixFragment_());
		viewFragments.add(new TrainFragment_());
	}

	@Override
	public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {
	}

}
