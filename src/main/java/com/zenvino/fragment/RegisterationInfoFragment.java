/*
 * Shows a paged, searchable list of registration plans in a pull-to-refresh scroll view. initView
 * styles the search hint, registers the pull listener and loads page 1 with no name filter;
 * pressing Enter in the search box starts a new search. loadData sends the login token, pageNum,
 * the kept planName and a page size of 5 to Http.getRgisterInfo and builds a RegisterationInfo in
 * mList for each entry. updateViewWithData then appends these to alllist and redraws every row
 * from alllist. A pull up advances pageNum while alllist is shorter than the reported total, and a
 * pull down goes back to page 1 with no name.
 */
package com.zenvino.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.module.ListModule;
import com.zenvino.module.PortFolio;
import com.zenvino.module.RegisterationInfo;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CarouselView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.RegisterationInfoView;
import com.zenvino.view.TitleNewBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mainzuhe_fragment_v3)
public class RegisterationInfoFragment extends BaseFragment {
	@ViewById
	TitleNewBar touguyun_titleBar;
	@ViewById
	ViewPager touguyun_viewpaper;
	@ViewById
	MainTopToolsNewView touguyun_main_top_tools;

	@ViewById
	LinearLayout fragment_main_more_zh_context;
	@ViewById
	CarouselView fragment_main_carouseview;
	@ViewById
	PullToRefreshScrollView fragment_main_pulltorefresh_scrollview;
	@ViewById
	EditText exam_plan_search;

	ListModule opinionList;
	/**
	 * Only the entries of the latest reply; emptied in onSuccess before filling and copied into
	 * alllist by updateViewWithData.
	 */
	List<RegisterationInfo> mList;
	/**
	 * Every entry fetched since the last search or pull down, in page order; the rows on screen
	 * are rebuilt from it.
	 */
	List<RegisterationInfo> alllist = new ArrayList<RegisterationInfo>();
	private Integer type;
	/** The name the shown list was searched by (null: all); its next pages keep it. */
	private String planName;

	public RegisterationInfoFragment setType(Integer type) {
		this.type = type;
		return this;
	}

	private MainPagerAdapter adapter;
	private List<Fragment> viewFragments;

	@AfterViews
	public void initView() {
		SpannableString s = new SpannableString("搜索/Search");
		// true makes the size 15 dp, so the hint keeps that size whatever text size the EditText
		// has.
		AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(15, true);
		s.setSpan(textSize, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		exam_plan_search.setHint(s);
		mList = new ArrayList<RegisterationInfo>();

		touguyun_titleBar.setVisibility(View.GONE);
		touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
		fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_main_pulltorefresh_scrollview
				.setOnRefreshListener(onRefreshListener);
		mList.clear();
		alllist.clear();
		loadData(false, false, null);
		exam_plan_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter is checked, so one press starts one search instead of
				// two, one for the down event and one for the up.
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					loadData(true, false, exam_plan_search.getText()
							.toString());
				}
				// Returning false lets the EditText go on handling the key in its usual way.
				return false;
			}
		});
	}

	/**
	 * A search clears alllist before the request, so its results replace the list. A refresh
	 * passes null for planName, so it queries without the search text; the next pages keep the
	 * name of the first.
	 */
	private void loadData(boolean isSearch, final boolean isGetMore,
			String planName) {
		// The saved login token is sent as the account id; when none is stored the default is
		// used.
		String accountId = getActivity().getSharedPreferences("airLoginUser", 0)
				.getString("token", "");
		if (isSearch) {
			alllist.clear();
			// a new search starts from the first page
			pageNum = 1;
		}
		if (!isGetMore) {
			this.planName = planName;
		}
		// The list shows as refreshing until the reply, so no pull starts a second request.
		fragment_main_pulltorefresh_scrollview.setRefreshing(false);
		// Asks for 5 entries per page, so a total of 7 spans pages 1 and 2.
		Http.getRgisterInfo(accountId, pageNum, this.planName, 5,
				new Http.Callback<JSONObject>() {

					@Override
					public void onSuccess(JSONObject obj) {
						super.onSuccess(obj);
						// mList is emptied before the code check, so a reply whose code is not 200
						// leaves alllist and the rows unchanged.
						mList.clear();
						if (200 == (Integer) obj.get("code")) {
							Map resultMap = (Map) obj.get("data");

							List<Map> registrations = (List<Map>) resultMap
									.get("list");
							// Kept from each successful reply for onPullUpToRefresh to compare
							// with alllist.size().
							total = (Integer) resultMap.get("total");
							if (registrations != null
									&& registrations.size() > 0) {
								for (Map register : registrations) {
									RegisterationInfo registerationInfo = new RegisterationInfo();
									registerationInfo
											.setPlanName((String) register
													.get("planName"));
									registerationInfo
											.setBeginDate((String) register
													.get("beginDate"));
									registerationInfo
											.setEndDate((String) register
													.get("endDate"));
									// quota goes through toString, so a number or a string in the
									// reply both end up as text.
									registerationInfo
											.setQuota(register.get("quota").toString());
									registerationInfo
											.setItems(((String) register
													.get("items")));
									registerationInfo
											.setStatus(((String) register
													.get("status")));
									mList.add(registerationInfo);
								}
							}
							updateViewWithData(isGetMore);
						}
					}

					@Override
					public void onAnswered() {
						fragment_main_pulltorefresh_scrollview.onRefreshComplete();
					}
				});
	}

	private void updateViewWithData(boolean getMore) {
		// A reply that comes after the screen has closed has no views to fill.
		if (getActivity() == null) {
			return;
		}
		// One LayoutParams object is shared by every divider; its margins are set to the same 30
		// px on each pass.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		alllist.addAll(mList);
		// All rows are removed and rebuilt from alllist, so loading page 2 recreates the first 5
		// rows as well as the new ones.
		fragment_main_more_zh_context.removeAllViews();
		if (alllist != null && alllist.size() > 0) {
			for (int i = 0; i < alllist.size(); i++) {
				RegisterationInfoView itemView = new RegisterationInfoView(
						getActivity());
				itemView.setData(alllist.get(i));
				fragment_main_more_zh_context.addView(itemView);
				itemView.setTag(alllist.get(i));
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getTag() != null
								&& v.getTag() instanceof PortFolio) {
							PortFolio portFolio = (PortFolio) v.getTag();

						}
					}
				});
				// A divider follows each row, the last one included.
				View divider = new View(getActivity());
				params.setMargins(30, 0, 30, 0);
				divider.setLayoutParams(params);
				divider.setBackgroundColor(getResources().getColor(
						R.color.gray_e6e6e6));
				fragment_main_more_zh_context.addView(divider);
			}
		}

	}

	long nextPage = 0;
	/**
	 * 1-based page index; set back to 1 by a pull down or a search and raised by one before each
	 * load-more.
	 */
	int pageNum = 1;
	/**
	 * Stays -1 until a successful reply reports a total; a pull up treats -1 as nothing known yet
	 * and only ends the indicator.
	 */
	Integer total = -1;
	/** 底部item根据滚动刷新状态回调接口 */
	private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// alllist is cleared first so that page 1 of the reply replaces the rows instead of
			// being appended to them.
			alllist.clear();
			pageNum = 1;
			loadData(false, false, null);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// With a total of 7: page 1 leaves alllist at 5, so pageNum becomes 2 and 2 more
			// arrive; at 7 the next pull up shows the toast and loads nothing.
			if (total == -1) {
				fragment_main_pulltorefresh_scrollview.onRefreshComplete();
			} else if (total <= alllist.size()) {
				UiShowUtil.toast(getActivity(), "没有更多数据");
				fragment_main_pulltorefresh_scrollview.onRefreshComplete();
			} else {
				pageNum++;
				loadData(false, true, null);
			}

		}

	};
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (touguyun_main_top_tools != null) {
				touguyun_main_top_tools.onPageScrolled(position,
						positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			touguyun_main_top_tools.setPosition(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@SuppressWarnings("unused")
	private TitleNewBar.TitleBarClickListener titleBarClickListener = new TitleNewBar.TitleBarClickListener() {

		@Override
		public void onBarClick(boolean isLeft) {
		}
	};

	private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
		@Override
		public void onTopClick(int position, View view) {
			touguyun_viewpaper.setCurrentItem(position);
		}
	};

	/**
	 * Builds the three ZuheFliterFragment pages, in this order.
	 */
	private void initFragmentList() {
		viewFragments = new ArrayList<Fragment>();
		viewFragments.add(new ZuheFliterFragment().setData(6, false));
		viewFragments.add(new ZuheFliterFragment().setData(4, true));
		viewFragments.add(new ZuheFliterFragment().setData(5, true));
	}

	private class MainPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Fills viewFragments when it is null or empty, so getCount can read its size.
		 */
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
			if (viewFragments == null || viewFragments.size() == 0) {
				initFragmentList();
			}
		}

		@Override
		public int getCount() {
			return RegisterationInfoFragment.this.viewFragments.size();
		}

		@Override
		public Fragment getItem(int position) {

			return viewFragments != null ? viewFragments.get(position) : null;
		}

	}

	/**
	 * tvWeek, tvMonth and tvYear pass 1, 2 and 3 to ActivityUtil.goZuheFilterResult; no other id
	 * reaches this method.
	 */
	@Click({ R.id.tvWeek, R.id.tvMonth, R.id.tvYear })
	void toFilter(View view) {
		switch (view.getId()) {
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
