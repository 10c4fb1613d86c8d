/*
 * Shows a pull-to-refresh list of TouguNews notifications on top of OlnyFreshFragment's list,
 * paging and error handling. initView sets up the list and error views and starts a first-page
 * load. loadData asks Http.notifyList for items after the lastid cursor. addListData parses a JSON
 * array into list, and getItemView draws each entry.
 */
package com.zenvino.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.zenvino.R;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.module.TouguNews;
import com.zenvino.net.Http;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.NotifyItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class NotifyFragment extends OlnyFreshFragment<TouguNews> {
	public static final int TYPE_MY_LIST = -1;
	public static final int TYPE_All_LIST = -2;
	private int filterType = TYPE_All_LIST;

	public NotifyFragment setFilterType(int filterType) {
		this.filterType = filterType;
		return this;
	}

	@Override
	public void initView() {
		fragmentView.findViewById(R.id.answer_context).setVisibility(View.GONE);
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setSelector(R.drawable.list_item_selector_bg);
		// NetErrorUtils gets the network-error and service-error views along with errorOnclick and
		// refreshView.
		netErrorUtils = new NetErrorUtils(fragmentView.findViewById(R.id.error_network), fragmentView.findViewById(R.id.error_services),
				errorOnclick, refreshView);
		// false makes this a first-page load, so lastid starts at 0 and the list is cleared.
		loadData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void loadData(boolean getMore) {
		// hasMore is reset on every load. A first-page load restarts from lastid 0 and clears the
		// list, while a load-more keeps lastid and appends.
		hasMore = true;
		if (!getMore)
			lastid = 0;
		isclearList = getMore ? false : true;
		Http.notifyList(lastid, callback);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup group) {
		// An entry whose id is -101 is drawn as the empty-list view, sized to the refresh view's
		// measured height less 2 px so it fills the visible area.
		if (list.get(position).id == -101) {// 空格
			convertView = ViewUtils.getListNullView(getActivity(),R.color.white,
					(int) (120 * dp), R.drawable.error_news_icon, "暂无新闻");
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, refreshView.getMeasuredHeight() - 2));
		} else {
			// A recycled view is reused only when it is a NotifyItemView, so a recycled empty-list
			// view is replaced by a real row.
			if (convertView == null || !(convertView instanceof NotifyItemView)) {
				convertView = new NotifyItemView(getActivity());
			}
			((NotifyItemView) convertView).setData(list.get(position));
		}
		return convertView;
	}

	@Override
	public void addListData(JSONArray jsonArray) {
		// Only appends, creating the list on first use; clearing between loads is left to
		// isclearList as set in loadData.
		if (list == null) {
			list = new ArrayList<TouguNews>();
		}
		list.addAll(TouguJsonObject.parseList(jsonArray, TouguNews.class));
	}
}
