/*
 * Shows a paged list of notices for one status inside a pull-to-refresh scroll view. initView
 * hides the search and title bars and asks for page 1. loadData sends the login token, page
 * number, status and a page size of 5 to Http.getNoticeInfo, turns each returned entry into a
 * NoticeMessage in mList, and hands off to updateViewWithData. That method appends mList to
 * alllist and rebuilds every row and divider from alllist, so the screen shows all pages fetched
 * so far. The refresh listener resets alllist and pageNum on a pull down; on a pull up it either
 * advances pageNum or stops, using the total from the last reply.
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
import com.zenvino.module.ListModule;
import com.zenvino.module.NoticeMessage;
import com.zenvino.module.PortFolio;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CarouselView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.NoticeMessageItemView;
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
public class NoticeInfoFragment extends BaseFragment {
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
	LinearLayout search_layout;
	ListModule opinionList;
	/**
	 * Holds only the entries of the latest reply; onSuccess empties it before filling it, and
	 * updateViewWithData copies it into alllist.
	 */
	List<NoticeMessage> mList;
	/**
	 * Every entry fetched since the last reset, in page order; the rows on screen are rebuilt from
	 * this list.
	 */
	List<NoticeMessage> alllist = new ArrayList<NoticeMessage>();
	/**
	 * Sent as the status filter with each request and read at request time, so a change applies
	 * from the next load on.
	 */
	private String status;

	public String getStatus() {
		return status;
	}

	public NoticeInfoFragment setStatus(String status) {
		this.status = status;
		return this;
	}

	private MainPagerAdapter adapter;
	private List<Fragment> viewFragments;

	/**
	 * Lists and pageNum are reset here because the fragment instance, and so alllist, can outlive
	 * its view; without the reset a recreated view would append page 1 to the old rows and show
	 * them twice.
	 */
	@AfterViews
	public void initView() {
		mList = new ArrayList<NoticeMessage>();
		search_layout.setVisibility(View.GONE);
		touguyun_titleBar.setVisibility(View.GONE);
		touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
		// BOTH lets a pull down and a pull up each reach onRefreshListener.
		fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		fragment_main_pulltorefresh_scrollview.setOnRefreshListener(onRefreshListener);
		mList.clear();
		alllist.clear();
		pageNum = 1;
		loadData(nextPage, false);
	}

	/**
	 * The page requested is the current pageNum field, so callers set pageNum before calling;
	 * getMore is only passed on to updateViewWithData.
	 */
	private void loadData(long pageFlag, final boolean getMore) {
		// The saved login token is sent as the account id; when none is stored the default is
		// used.
		String accountId = getActivity().getSharedPreferences("airLoginUser", 0)
				.getString("token", "");
		// The list shows as refreshing until the reply, so no pull starts a second request.
		fragment_main_pulltorefresh_scrollview.setRefreshing(false);
		// Asks for 5 entries per page, so a reported total of 12 spans pages 1 to 3.
		Http.getNoticeInfo(accountId, pageNum, status, 5,
				new Http.Callback<JSONObject>() {

					@Override
					public void onSuccess(JSONObject obj) {
						super.onSuccess(obj);
						// mList is emptied before the code check, so a reply whose code is not 200
						// leaves alllist and the rows as they were.
						mList.clear();
						if (200 == (Integer) obj.get("code")) {
							Map resultMap = (Map) obj.get("data");
							List<Map> notices = (List<Map>) resultMap
									.get("list");
							// Kept from each successful reply; onPullUpToRefresh compares it with
							// alllist.size() to decide whether another page exists.
							total = (Integer) resultMap.get("total");
							if (notices != null
									&& notices.size() > 0) {
								for (Map noticeMap : notices) {
									NoticeMessage noticeMessage = new NoticeMessage();
									noticeMessage
											.setMSG_TYPE((String) noticeMap
													.get("MSG_TYPE"));
									noticeMessage.setTITLE((String) noticeMap.get("TITLE"));
									noticeMessage
											.setPid((String) noticeMap
													.get("ID"));
									mList.add(noticeMessage);
								}
							}
							updateViewWithData(getMore);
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
		// px on each pass, so all dividers match.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		alllist.addAll(mList);
		// All rows are removed and rebuilt from alllist each time, so loading page 3 recreates all
		// 15 rows, not just the 5 new ones.
		fragment_main_more_zh_context.removeAllViews();
		if (alllist != null && alllist.size() > 0) {
			for (int i = 0; i < alllist.size(); i++) {
				NoticeMessageItemView itemView = new NoticeMessageItemView(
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
	 * 1-based page index; set back to 1 on a pull down and raised by one before each load-more.
	 */
	int pageNum = 1;
	/**
	 * Stays -1 until a successful reply reports a total; a pull up treats -1 as nothing known yet.
	 */
	Integer total = -1;
	/** 底部item根据滚动刷新状态回调接口 */
	private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// alllist is cleared before the request so the reply's page 1 replaces the rows rather
			// than extending them.
			alllist.clear();
			pageNum = 1;
			loadData(0, false);

		}

		// With a total of 12: after pages 1 and 2 alllist holds 10, so pageNum becomes 3; after
		// that it holds 12, and the next pull up shows the toast and loads nothing.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			if (total == -1) {
				fragment_main_pulltorefresh_scrollview.onRefreshComplete();
			} else if (total <= alllist.size()) {
				UiShowUtil.toast(getActivity(), "没有更多数据");
				fragment_main_pulltorefresh_scrollview.onRefreshComplete();
			} else {
				pageNum++;
				loadData(nextPage, true);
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

		// The right-hand side opens ActivityUtil.goCombinationFilter; the left does nothing.
		@Override
		public void onBarClick(boolean isLeft) {
			if (isLeft) {

			} else {// 筛选
				ActivityUtil.goCombinationFilter(getActivity());
			}
		}
	};

	private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
		@Override
		public void onTopClick(int position, View view) {
			touguyun_viewpaper.setCurrentItem(position);
		}
	};

	private void initFragmentList() {
		viewFragments = new ArrayList<Fragment>();
		viewFragments.add(new ZuheFliterFragment().setData(6, false));
		viewFragments.add(new ZuheFliterFragment().setData(4, true));
		viewFragments.add(new ZuheFliterFragment().setData(5, true));
	}

	private class MainPagerAdapter extends FragmentPagerAdapter {

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
			if (viewFragments != null && viewFragments.size() == 0) {
			}
		}

		@Override
		public int getCount() {
			return NoticeInfoFragment.this.viewFragments.size();
		}

		@Override
		public Fragment getItem(int position) {

			return viewFragments != null ? viewFragments.get(position) : null;
		}

	}

	@Click({ R.id.tvWeek, R.id.tvMonth, R.id.tvYear })
	void toFilter(View view) {
		switch (view.getId()) {
		default:
			return;
		}
	}
}
