/*
 * Shows four ranking tabs as swipeable fragment pages under a fixed tab strip, opening on the page
 * the caller asks for. After the views are bound, initViews builds one fragment per tab and wraps
 * them with their titles in a pager adapter. It then links the tabs to the pager and selects the
 * start page last. The page-change callbacks are registered but do nothing.
 */
package com.zenvino.activity.tougu;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zenvino.R;
import com.zenvino.base.adapter.BasePagerAdapter;
import com.zenvino.fragment.TouguFliterFragment;
import com.zenvino.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.tougu_filter_activity)
public class TouGuFilterActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{
	
	@ViewById TitleBar titleBar;
	@ViewById ViewPager viewPager;
	@ViewById TabLayout slidingTabs;
	
	String titles[];
	private BasePagerAdapter adapter;
	private List<Fragment> viewFragments;
	int position;
	@AfterViews
	void initViews() {
		// The start page index comes from the launching intent and defaults to 0, the first tab.
		// It is applied only at the end of this method, once the tabs are bound.
		position = getIntent().getIntExtra("position", 0);
		
		titleBar.setTitleBarClickListener(new TitleBar.TitleBarClickListener() {
			
			@Override
			public void onBarClick(boolean isLeft) {
				if(isLeft){
					TouGuFilterActivity.this.finish();
				}
			}
		});
		initFragmentList();
		
		// Titles are matched to viewFragments by index, so both must keep the same length and
		// order. getPageTitleData reads titles[position] directly and would throw for a position
		// past the fourth.
		titles = new String[] { "推荐榜", "盈利榜", "人气榜", "好评榜" };
		
		adapter = new BasePagerAdapter(getSupportFragmentManager(), viewFragments) {
			@Override
			public CharSequence getPageTitleData(int position) {
				return titles[position];
			}

		};
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
		
		slidingTabs.setupWithViewPager(viewPager);
		slidingTabs.setTabMode(TabLayout.MODE_FIXED);
		
		// Called after setupWithViewPager so that the highlighted tab follows the chosen page.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	private void initFragmentList() {
		viewFragments = new ArrayList<Fragment>();
		// Each page gets its own numeric code and flag through setData, and only the first page
		// receives true.
		viewFragments.add(new TouguFliterFragment().setData(6, true));
		viewFragments.add(new TouguFliterFragment().setData(5, false));
		viewFragments.add(new TouguFliterFragment().setData(7, false));
		viewFragments.add(new TouguFliterFragment().setData(8, false));
	}
}
