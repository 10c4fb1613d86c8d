/*
 * Shows two notice lists as pages of a ViewPager, under a title bar and a two-tab strip labelled
 * in two languages. initViews builds two NoticeInfoFragment_ pages, with status "N" first and "Y"
 * second, and hands them to a NoticePagerAdapter. It also wires listeners so that swipes move the
 * tab strip and tab taps move the pager. goShequType picks a page: if the views are not ready yet,
 * the index waits in goToPosition and initViews applies it at its end. The fragment stays on the
 * default EventBus from onCreate to onDestroy and reruns initViews on each UpdateZXGGroupEvent.
 */
package com.zenvino.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvino.R;
import com.zenvino.event.UpdateZXGGroupEvent;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleNewBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.notice)
public class ZXGFragment extends BaseFragment {

	@ViewById
	TitleNewBar touguyun_titleBar;

	private List<Fragment> viewFragments;

	@ViewById
	ViewPager touguyun_viewpaper;

	@ViewById
	ViewPager view_pager;

	@ViewById
	MainTopToolsNewView touguyun_main_top_tools;

	private NoticePagerAdapter adapter;

	/**
	 * Page index asked for before the pager existed; -1 means nothing is pending, and initViews
	 * resets it to -1 after applying it.
	 */
	private int goToPosition = -1;

	@AfterViews
	void initViews() {
		
		touguyun_titleBar.showTitle(R.string.notice, R.string.notice_en);
		// Each call replaces viewFragments with two new page fragments, so a rerun from
		// updateFragment starts from fresh pages.
		initNewFragmentList();
		touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
		touguyun_titleBar.showRight(R.string.set_up, 0);
		touguyun_titleBar.setRightTextColor(R.color.rise_down);
		
		touguyun_main_top_tools.setData(new String[] { "未读", "已读" }, new String[] { "Unread", "Readed" },
				topToolsClickListener);
		
		
		// The child fragment manager is used because the pages live inside this fragment.
		adapter = new NoticePagerAdapter(getChildFragmentManager());
		touguyun_viewpaper.setAdapter(adapter);
		touguyun_viewpaper.setOnPageChangeListener(pageChangeListener);

		if (goToPosition != -1) {
			touguyun_main_top_tools.setPosition(goToPosition);
			touguyun_viewpaper.setCurrentItem(goToPosition);
			goToPosition = -1;
		}
	}

	private class NoticePagerAdapter extends FragmentPagerAdapter {
		public NoticePagerAdapter(FragmentManager fm) {
			super(fm);
			// The list is built here only if initViews has not built it, so the list just made in
			// initViews is kept.
			if (viewFragments == null || viewFragments.size() == 0)
				initNewFragmentList();
		}

		@Override
		public int getCount() {
			return viewFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 is the "N" page under the first tab, "Unread"; position 1 is the "Y" page
			// under "Readed".
			return viewFragments != null ? viewFragments.get(position) : null;
		}

	}

	private void initNewFragmentList() {

		viewFragments = new ArrayList<>();
		viewFragments.add(new NoticeInfoFragment_().setStatus("N"));
		viewFragments.add(new NoticeInfoFragment_().setStatus("Y"));
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Passes the scroll offsets to the tab strip so it follows a drag between pages.
			if (touguyun_main_top_tools != null)
				touguyun_main_top_tools.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			// Refreshes the tab strip and then moves it to the new page, which keeps the tabs in
			// step with swipes.
			touguyun_main_top_tools.initTextView();
			touguyun_main_top_tools.setPosition(position);
			if (touguyun_titleBar != null) {
				if (position == 1 || position == 2) {
				} else {
					touguyun_titleBar.hideButton(false);
				}
			}
		}
	};

	private TitleNewBar.TitleBarClickListener titleBarClickListener = new TitleNewBar.TitleBarClickListener() {

		@Override
		public void onBarClick(boolean isLeft) {
			// Only the right side of the bar, the "set up" text set in initViews, opens the
			// settings screen.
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

	public void goShequType(int position) {
		// If the views are not injected yet, the index stays in goToPosition until initViews runs.
		goToPosition = position;
		if (touguyun_viewpaper != null && touguyun_main_top_tools != null) {
			touguyun_main_top_tools.setPosition(goToPosition);
			touguyun_viewpaper.setCurrentItem(goToPosition);
		} else {
			goToPosition = position;
		}
	}

	private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
		
		@Override
		public void onTopClick(int position, View v) {
			// Moves only the pager; onPageSelected then updates the tab strip.
			touguyun_viewpaper.setCurrentItem(position);
		}
	};

	// eventbus start
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; without that call the bus would keep delivering
		// events to a destroyed fragment.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 重新加载数据
	 */
	@Subscribe
	public void updateFragment(UpdateZXGGroupEvent event) {
		// Reruns the whole setup: a new page list, a new adapter, the listeners again, and any
		// pending page.
		initViews();
	}

	// eventbus end
}
