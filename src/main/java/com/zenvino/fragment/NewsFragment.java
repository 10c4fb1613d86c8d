/*
 * Shows a news list that can be pulled from either end, built on the inherited list fragment,
 * which supplies list, refreshView, listView, callback and the paging fields. initView hides the
 * answer area, wires the network and service error views, and starts a fresh load. loadData
 * requests news after lastid, addListData appends the parsed TouguNews, getItemView draws each
 * row, and a tap opens the news detail.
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
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.NewsItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class NewsFragment extends OlnyFreshFragment<TouguNews> {
    /**
     * 我的消息
     */
    public static final int TYPE_MY_LIST = -1;
    /**
     * 全部消息
     */
    public static final int TYPE_All_LIST = -2;

    /**
     * Defaults to all messages. setFilterType returns the fragment so it can be chained right
     * after creation.
     */
    private int filterType = TYPE_All_LIST;


    @Override
    public void initView() {
        fragmentView.findViewById(R.id.answer_context).setVisibility(View.GONE);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setSelector(R.drawable.list_item_selector_bg);
        netErrorUtils = new NetErrorUtils(fragmentView.findViewById(R.id.error_network),
                fragmentView.findViewById(R.id.error_services), errorOnclick, refreshView);
        loadData(false);
    }

    public NewsFragment setFilterType(int filterType) {
        this.filterType = filterType;
        return this;
    }

    @Override
    public void loadData(boolean getMore) {
        // hasMore is reset to true on every request.
        hasMore = true;
        if (!getMore) {
            // A fresh load starts from lastid 0; load-more keeps the last id so the request
            // continues after it.
            lastid = 0;
        }
        // True exactly when this is a fresh load.
        isclearList = !getMore;

        Http.getNewsList(lastid, callback);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // An entry with id -101 is drawn as the "no news" view, sized to the refresh view's
        // measured height minus 2 px so it fills the visible area.
        if (list.get(position).id == -101) {
            convertView = ViewUtils.getListNullView(getActivity(), R.color.white, (int) (dp * 120), R.drawable.error_news_icon, "暂无新闻");
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, refreshView.getMeasuredHeight() - 2));
        } else {
            // A recycled view is reused only if it is a NewsItemView; any other recycled view is
            // replaced by a new NewsItemView.
            if (convertView == null || !(convertView instanceof NewsItemView)) {
                convertView = new NewsItemView(getActivity());
                ((NewsItemView) convertView).setData(list.get(position));
            } else {
                ((NewsItemView) convertView).setData(list.get(position));
            }
        }
        return convertView;
    }

    @Override
    public void addListData(JSONArray jsonArray) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Appends only; nothing is removed here.
        list.addAll(TouguJsonObject.parseList(jsonArray, TouguNews.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one ahead of the list index, so the entry is read at position - 1;
        // an entry with id -101 opens nothing.
        if (list != null && list.get(position - 1) != null && list.get(position - 1) instanceof TouguNews && list.get(position - 1).id != -101) {
            ActivityUtil.goNewsDetail(getActivity(), list.get(position - 1).id);
        }
    }
}
