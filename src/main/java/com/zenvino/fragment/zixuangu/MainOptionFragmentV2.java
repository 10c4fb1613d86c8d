/*
 * Shows one stock group's watch list. It loads the group's stored stocks from the local database
 * in the background, asks the control to fetch quotes for them, and on success merges the quotes
 * back into the stored rows and binds them to the list. Three lists are kept: dataList backs the
 * adapter, defaultDataList keeps the fetched order that is restored when a sort is cancelled, and
 * tempDataList is the copy the price and rise tabs sort in place. A 20-second timer on the handler
 * repeats the load while the fragment is resumed, and results from the edit and search screens
 * trigger reloads. An empty group switches to the no-data view through this class's own run().
 */
package com.zenvino.fragment.zixuangu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zenvino.R;
import com.zenvino.activity.zixuangu.GroupManageActivity_;
import com.zenvino.activity.zixuangu.SearchGuPiaoActivityV2_;
import com.zenvino.activity.zixuangu.ZXGEditActivity_;
import com.zenvino.adapter.ZXGMainAdapter;
import com.zenvino.base.control.SingleControl;
import com.zenvino.fragment.BaseFragment;
import com.zenvino.module.StockGroupInfo;
import com.zenvino.module.StockInfo;
import com.zenvino.module.ZXGEntity;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.NumberUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.view.XTitleBar;
import com.zenvino.view.ZXGTabView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.orhanobut.logger.Logger;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_zixuangu)
public class MainOptionFragmentV2 extends BaseFragment<SingleControl>
		implements ZXGTabView.OnTabClickListener, AdapterView.OnItemClickListener,
		ZXGMainAdapter.OnItemProfitRiseClickListener, Runnable {

	@ViewById
	XTitleBar touguyun_titleBar;
	@ViewById
	ZXGTabView zxg_tab_view;
	@ViewById
	ListView list_view;
	@ViewById
	PullToRefreshScrollView pull_to_refresh_scrollview;
	@ViewById
	LinearLayout ll_data, ll_no_data;
	@ViewById
	View error_network;
	@ViewById
	View error_services;

	private ZXGMainAdapter adapter;
	private ArrayList<StockInfo> dataList;
	private ArrayList<StockInfo> defaultDataList;
	private ArrayList<StockInfo> tempDataList;
	private String groupName;
	private long stockGroupId;
	private StockGroupInfo stockGroupInfo;
	/**
	 * True while the list is in default order and the left title button opens the editor; false
	 * while a sort is shown and the same button cancels it.
	 */
	private boolean isEdit = true;
	private boolean isHasAdd = false;
	private boolean isHasEdit = false;
	private boolean isRefreshing = false;
	/**
	 * Chooses which change column the adapter shows; onItemProfitRiseClick flips it and every
	 * newly built adapter is given the current value.
	 */
	private boolean isStockRise = true;

	private HashSet<String> newAddRecord;


	/**
	 * Created on the thread that constructs the fragment, so its messages and posted runnables run
	 * there. Message 0 closes the loading dialog and is sent by getData from its background
	 * thread. The timer and run()'s retries are posted here too.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					UiShowUtil.cancelDialog();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Pull-down only ends the refresh indicator after 2 seconds and starts no reload. Pull-up
	 * never fires because initView enables pulling from the start only.
	 */
	private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pull_to_refresh_scrollview.onRefreshComplete();
				}
			}, 2000);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}
	};


	public static MainOptionFragmentV2_ newInstance(StockGroupInfo stockGroupInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("StockGroupInfo", stockGroupInfo);
		MainOptionFragmentV2_ fragment = new MainOptionFragmentV2_();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments from newInstance; without them getArguments() returns null and this
		// line throws.
		stockGroupInfo = (StockGroupInfo) getArguments().getSerializable("StockGroupInfo");
		groupName = stockGroupInfo.groupName;
		stockGroupId = stockGroupInfo.getId();
		defaultDataList = new ArrayList<StockInfo>();
		tempDataList = new ArrayList<StockInfo>();

		// The dialog stays open until getStockListSuccess, loadLocalData or handler message 0
		// closes it.
		UiShowUtil.showDialog(getActivity(), true);
		getData();
	}

	/**
	 * Re-reads this group's row by id, with get(0) assuming the row exists. Passes its name and
	 * its sort index as a string to the control.
	 */
	@Background
	public void clearData(){
		StockGroupInfo groupInfo = SugarRecord.findWithQuery(StockGroupInfo.class, "select * from STOCK_GROUP_INFO WHERE ID = ? ", "" + stockGroupId).get(0);
		mControl.clearStockListData(groupInfo.groupName,groupInfo.groupSortIndex+"");
	}

	/**
	 * Runs off the main thread. Loads the group's stocks ordered by SORT_INDEX into tempList,
	 * which getStockListSuccess later matches against. An empty group closes the dialog and posts
	 * run() after 200 ms. Otherwise the group's sort index is looked up and the control fetches
	 * quotes for those rows.
	 */
	@Background
	public void getData() {
		tempList = SugarRecord.findWithQuery(StockInfo.class, "select * from STOCK_INFO WHERE GROUP_ID = ? order by SORT_INDEX", "" + stockGroupId);
		Logger.i("组合：" + groupName + "-->数据库最新自选股数据：" + tempList);

		if (tempList.size() == 0) {
			Message msg = Message.obtain();
			msg.what = 0;
			handler.sendMessage(msg);
			handler.postDelayed(this, 200);
		} else {
			StockGroupInfo info = SugarRecord.findWithQuery(StockGroupInfo.class, "select * from STOCK_GROUP_INFO WHERE ID = ? ", "" + stockGroupId).get(0);
			mControl.getMyStockListData(tempList, info.groupSortIndex + "");
		}
	}

	/**
	 * Holds the database rows from the latest getData; shared between the background load and the
	 * success callback.
	 */
	List<StockInfo> tempList;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Called after the control's fetch succeeds. Only the first entity's stock list is used. An
	 * empty or null result changes neither the views nor the dialog.
	 */
	public void getStockListSuccess() {
		isRefreshing = false;
		List<ZXGEntity> entities = mModel.getList(1);
		if (null != entities && entities.size() > 0) {
			ll_data.setVisibility(View.VISIBLE);
			touguyun_titleBar.showLeft("编辑");
			ll_no_data.setVisibility(View.GONE);

			dataList = entities.get(0).getUserStockList();
			// For each fetched stock, the first stored row with the same code gives its id, group
			// name and sort index. With the id set, save() writes over that row instead of adding
			// one. For example, fetched code X matching stored row id 7 with sortIndex 2 rewrites
			// row 7 with the new quote fields and sortIndex 2. Fetched stocks with no stored match
			// are not saved.
			for (StockInfo item : dataList) {
				for (StockInfo stockInfo : tempList) {
					if (stockInfo.code.equals(item.code)) {
						item.setId(stockInfo.getId());
						item.groupId = stockGroupId;
						item.groupName = stockInfo.groupName;
						item.sortIndex = stockInfo.sortIndex;
						item.save();
						break;
					}
				}

			}

			Logger.i("所有组合：" + "-->数据库最新自选股数据：" + SugarRecord.listAll(StockInfo.class).toString());

			// Both copies start from the fetched order. The adapter keeps dataList itself, so
			// sorting tempDataList in place leaves the adapter's original list untouched.
			defaultDataList.clear();
			tempDataList.clear();
			defaultDataList.addAll(dataList);
			tempDataList.addAll(dataList);
			// A new adapter is built on every successful load, so the click listeners and the
			// current isStockRise are set again each time.
			adapter = new ZXGMainAdapter(getActivity(), dataList);
			adapter.setIsStockRise(isStockRise);
			adapter.setOnItemProfitRiseClickListener(this);
			list_view.setOnItemClickListener(this);
			list_view.setAdapter(adapter);
			UiShowUtil.cancelDialog();

			Logger.i("更新后数据---》" + dataList.toString());
		}
	}

	@AfterViews
	public void initView() {
		// Error views call errorOnclick, which hides them and reloads.
		netErrorUtils = new NetErrorUtils(error_network, error_services, errorOnclick, null);
		touguyun_titleBar.showTitle(groupName);
		touguyun_titleBar.setTitleBarClickListener(new XTitleBar.TitleBarClickListener() {
			@Override
			public void onBarClick(int position) {
				// Position 0 opens the editor (request 0) in default order, or restores default
				// order while a sort is shown. Position 1 opens group management (request 15).
				// Position 2 opens search (request 23). These request codes are the cases handled
				// in onActivityResult.
				switch (position) {
					case 0:
						if (isEdit) {
							startActivityForResult(new Intent(getActivity(), ZXGEditActivity_.class).putExtra("GroupName", groupName).putExtra("GroupId", stockGroupId), 0);
							getActivity().overridePendingTransition(0, 0);
						} else {
							touguyun_titleBar.showLeft("编辑");
							isEdit = true;
							adapter.setData(defaultDataList);
						}
						break;
					case 1:
						startActivityForResult(new Intent(getActivity(), GroupManageActivity_.class), 15);
						getActivity().overridePendingTransition(R.anim.my_slide_in_from_top, R.anim.my_slide_out_to_bottom);
						break;
					case 2:
						startActivityForResult(new Intent(getActivity(), SearchGuPiaoActivityV2_.class).putExtra("pid", 0).putExtra("type", 1).putExtra("CurrentGroupName", groupName).putExtra("CurrentGroupId", stockGroupId), 23);
						break;
				}
			}
		});
		zxg_tab_view.initTabDrawable();
		zxg_tab_view.setOnTabClickListener(this);
		pull_to_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pull_to_refresh_scrollview.setOnRefreshListener(onRefreshListener);
	}

	/**
	 * Opens the same search screen with the same extras and request code as title position 2.
	 */
	@Click
	void iv_add() {
		startActivityForResult(new Intent(getActivity(), SearchGuPiaoActivityV2_.class).putExtra("pid", 0).putExtra("type", 1).putExtra("CurrentGroupName", groupName).putExtra("CurrentGroupId", stockGroupId), 23);
	}

	@Override
	public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				if (data != null) {
					isHasEdit = data.getBooleanExtra("isHasEdit", false);
					if (isHasEdit) {
						// The editor returns the remaining list, which the default order and the
						// sorts now start from. Empty switches to the no-data view. Otherwise the
						// list is shown and reloaded when logged in.
						defaultDataList.clear();
						defaultDataList.addAll((List<StockInfo>) data.getSerializableExtra("data"));
						tempDataList.clear();
						tempDataList.addAll(defaultDataList);
						// Each cast assumes the "data" extra is present whenever isHasEdit is
						// true.
						if ((((List<StockInfo>)data.getSerializableExtra("data")).size()) == 0){ //删除后没有数据
                            ll_no_data.setVisibility(View.VISIBLE);
                            touguyun_titleBar.showLeft("");//删除后没有数据时设置不显示左边按钮
                            ll_data.setVisibility(View.GONE);
                            adapter.clearData();
                            //刷新组合里面的条数
                            clearData();
                        }else {
                            adapter.setData(((List<StockInfo>) data.getSerializableExtra("data")));

                            // Only logged-in users reload from the database and network after an
                            // edit.
                            if (UserUtils.isLogin())
                                getData();
                        }
					}
				}
				break;
			case 15://股票分组
				if (data != null){
					ArrayList<StockGroupInfo> groupInfoList = (ArrayList<StockGroupInfo>) data.getSerializableExtra("StockGroupInfo");
				}
				break;
			case 23:
				if (data != null) {
					isHasAdd = data.getBooleanExtra("isHasAdd", false);
					newAddRecord = (HashSet<String>) data.getSerializableExtra("newAddRecord");
					// Reloads only when search returned RESULT_OK and reported an addition;
					// newAddRecord is stored either way.
					if (resultCode == getActivity().RESULT_OK && isHasAdd) {
						getData();
					}

				}
				break;
		}
	}

	/**
	 * Called by the tab view. Position 1 sorts by nowPrice and position 2 by stockRise. sortType 0
	 * restores default order, 1 sorts descending and 2 ascending. For example, prices "10.5",
	 * "8.2", "12" become 12, 10.5, 8.2 with sortType 1 and the reverse with 2. Nothing happens
	 * before any data has loaded.
	 */
	@Override
	public void onClick(View v, final int position, final int sortType) {
		Logger.i("自选股首页排序---》position:" + position + ",sortType:" + sortType);
		if (tempDataList == null || tempDataList.size() == 0)
			return;
		switch (position) {
			case 1:
				switch (sortType) {
					case 0:
						touguyun_titleBar.showLeft("编辑");
						isEdit = true;
						adapter.setData(defaultDataList);
						break;
					default:
						isEdit = false;
						touguyun_titleBar.showLeft("取消排序");
						Collections.sort(tempDataList, new Comparator<StockInfo>() {
							@Override
							public int compare(StockInfo lhs, StockInfo rhs) {
								int ret = 0;
								if (sortType == 1) {
									// Returning 1 when rhs is larger puts larger prices first. A
									// price string that is not a number makes parseDouble throw.
									// Collections.sort is stable, so equal prices keep the order
									// left by the previous sort.
									ret = Double.parseDouble(rhs.nowPrice) > Double.parseDouble(lhs.nowPrice) ? 1
											: Double.parseDouble(rhs.nowPrice) == Double.parseDouble(lhs.nowPrice) ? 0
											: -1;
								} else if (sortType == 2) {
									ret = Double.parseDouble(rhs.nowPrice) > Double.parseDouble(lhs.nowPrice) ? -1
											: Double.parseDouble(rhs.nowPrice) == Double.parseDouble(lhs.nowPrice) ? 0
											: 1;
								}
								return ret;
							}
						});
						Logger.i("排序结果：" + tempDataList.toString());
						adapter.setData(tempDataList);
						break;
				}
				break;
			case 2:
				switch (sortType) {
					case 0:
						isEdit = true;
						touguyun_titleBar.showLeft("编辑");
						adapter.setData(defaultDataList);
						break;
					default:
						isEdit = false;
						touguyun_titleBar.showLeft("取消排序");
						Collections.sort(tempDataList, new Comparator<StockInfo>() {
							@Override
							public int compare(StockInfo lhs, StockInfo rhs) {
								int ret = 0;
								if (sortType == 1) {
									// Same ordering as the price case, applied to the rise values
									// after NumberUtil.StringWithPercentToDouble converts them.
									ret = NumberUtil.StringWithPercentToDouble(rhs.stockRise) > NumberUtil.StringWithPercentToDouble(lhs.stockRise) ? 1
									: NumberUtil.StringWithPercentToDouble(rhs.stockRise) == NumberUtil.StringWithPercentToDouble(lhs.stockRise) ? 0
									: -1;
								} else if (sortType == 2) {
									ret = NumberUtil.StringWithPercentToDouble(rhs.stockRise) > NumberUtil.StringWithPercentToDouble(lhs.stockRise) ? -1
									: NumberUtil.StringWithPercentToDouble(rhs.stockRise) == NumberUtil.StringWithPercentToDouble(lhs.stockRise) ? 0
									: 1;
								}
								return ret;
							}
						});
						Logger.i("排序结果：" + tempDataList.toString());
						adapter.setData(tempDataList);
						break;
				}
				break;
		}
	}

	@Override
	public void run() {
	    if (ll_no_data != null && touguyun_titleBar != null){
	        ll_no_data.setVisibility(View.VISIBLE);
	        touguyun_titleBar.showLeft("");//查询不到数据时设置不显示左边按钮
        }else {
	        handler.postDelayed(this,200);
        }

	}

	private NetErrorUtils netErrorUtils;

	private View.OnClickListener errorOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.error_network:
					if (netErrorUtils != null) {
						netErrorUtils.hideErrorView();
					}
					loadData();
					break;
				case R.id.error_services:
					if (netErrorUtils != null) {
						netErrorUtils.hideErrorView();
					}
					loadData();
					break;
			}
		}
	};

	/**
	 * Skips the reload while isRefreshing is set; getStockListSuccess clears it.
	 */
	private void loadData() {
		if (!isRefreshing) {
			getData();
		}
	}


	/**
	 * 20 * 1000 = 20000 ms between timed reloads.
	 */
	private final long delayedTime = 20 * 1000;
	/**
	 * Reposts itself after each load, so it keeps running every 20 s until its callbacks are
	 * removed.
	 */
	Runnable timer = new Runnable() {
		@Override
		public void run() {
			getData();
			handler.postDelayed(this, delayedTime);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause's removal, so a resume-pause cycle leaves at most one pending timer.
		startTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelTimer();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Hiding stops the timer, but showing again does not restart it; only the next
			// onResume does.
			handler.removeCallbacks(timer);
		}
	}


	private void startTimer() {
		handler.postDelayed(timer, delayedTime);
	}

	private void cancelTimer() {
		handler.removeCallbacks(timer);
	}

	/**
	 * On network failure, shows the stored rows without fresh quotes.
	 */
	public void onNetWorkError() {
		loadLocalData();
	}

	/**
	 * Binds the list the same way as getStockListSuccess, but always shows the data view, even
	 * when the group has no stored rows.
	 */
	private void loadLocalData() {
		ll_data.setVisibility(View.VISIBLE);
		touguyun_titleBar.showLeft("编辑");
		ll_no_data.setVisibility(View.GONE);

		dataList = (ArrayList<StockInfo>) SugarRecord.findWithQuery(StockInfo.class, "select * from STOCK_INFO WHERE GROUP_ID = ? order by SORT_INDEX", "" + stockGroupId);

		defaultDataList.clear();
		tempDataList.clear();
		defaultDataList.addAll(dataList);
		tempDataList.addAll(dataList);
		adapter = new ZXGMainAdapter(getActivity(), dataList);
		adapter.setIsStockRise(isStockRise);
		adapter.setOnItemProfitRiseClickListener(this);
		list_view.setOnItemClickListener(this);
		list_view.setAdapter(adapter);
		UiShowUtil.cancelDialog();
	}

	/**
	 * Updates tab 2's label and the adapter with the new mode, then flips the flag, so the flag
	 * and the adapter stay in step.
	 */
	@Override
	public void onItemProfitRiseClick() {
		if (isStockRise) {
			zxg_tab_view.setText(2,"涨跌额");
		} else {
			zxg_tab_view.setText(2,"涨跌幅");
		}
		adapter.setIsStockRise(!isStockRise);
		adapter.notifyDataSetChanged();
		isStockRise = !isStockRise;
	}
}
