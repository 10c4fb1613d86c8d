/*
 * Pull-to-refresh list of advisers for one ranking type, loaded page by page from consultRankList
 * and shown through a BaseListViewAdapter of HomeTouguItemViewV2 rows. Pulling down reloads the
 * first page, pulling up asks for the page after nextPageFlag, and tapping a row opens that
 * adviser's user page. setData must be called before the view is created, since onCreateView reads
 * isFirst and loadData reads type.
 */
package com.zenvino.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenvino.R;
import com.zenvino.base.adapter.BaseListViewAdapter;
import com.zenvino.module.ListModule;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.module.User;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.HomeTouguItemViewV2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 投顾榜单：one ranking page of TouGuFilterActivity, the advisers of ranking type (6 推荐, 5 盈利,
 * 7 人气, 8 好评), paged. Only the first page loads at once; the others load when first shown.
 */
public class TouguFliterFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    private int type;
    private boolean isFirst;
    /**
     * Set on the first loadData call, so showing the page again does not start another first load.
     */
    private boolean loaded;
    /**
     * 0 asks for the first page. After each response that is kept, it holds the server's flag for
     * the next page, which is sent on pull-up.
     */
    private long nextPageFlag;
    private PullToRefreshListView filter_list;
    private BaseListViewAdapter<User> adapter;

    public TouguFliterFragment setData(int type, boolean isFirst) {
        this.type = type;
        this.isFirst = isFirst;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_list, container, false);
        filter_list = (PullToRefreshListView) view.findViewById(R.id.filter_list);
        // BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
        // onPullUpToRefresh.
        filter_list.setMode(PullToRefreshBase.Mode.BOTH);
        filter_list.setOnRefreshListener(this);
        filter_list.setOnItemClickListener(this);
        adapter = new BaseListViewAdapter<User>(getActivity()) {
            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                // A row reuses convertView when the ListView offers one, so it only needs setData.
                if (convertView == null) {
                    convertView = new HomeTouguItemViewV2(getActivity());
                }
                ((HomeTouguItemViewV2) convertView).setData(mList.get(position));
                return convertView;
            }
        };
        filter_list.setAdapter(adapter);
        // The first page, or a page already visible when its view is made, loads at once; the
        // others wait for setUserVisibleHint.
        if (isFirst || getUserVisibleHint()) {
            loadData(false);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // filter_list is null until onCreateView has run, so a visibility change before that loads
        // nothing; onCreateView then checks getUserVisibleHint itself.
        if (isVisibleToUser && filter_list != null && !loaded) {
            loadData(false);
        }
    }

    private void loadData(final boolean getMore) {
        loaded = true;
        UiShowUtil.showDialog(getActivity(), true);
        Http.consultRankList(type, getMore ? nextPageFlag : 0, new Http.Callback<ListModule>() {
            @Override
            public void onSuccess(ListModule obj) {
                super.onSuccess(obj);
                // Each of the three outcomes ends the pull gesture, so the list leaves its
                // refreshing state.
                filter_list.onRefreshComplete();
                List<User> users = TouguJsonObject.parseList(obj.list, User.class);
                // An empty next page keeps nextPageFlag and the rows already shown, and only shows
                // a toast.
                if (getMore && users.isEmpty()) {
                    UiShowUtil.toast(getActivity(), "没有更多数据");
                    return;
                }
                nextPageFlag = obj.nextPageFlag;
                if (getMore) {
                    adapter.addData(users);
                } else {
                    // setData replaces the rows with this list, while addData above appends it to
                    // the rows shown.
                    adapter.setData(users);
                }
            }

            @Override
            public void onNetworkError(VolleyError error) {
                super.onNetworkError(error);
                filter_list.onRefreshComplete();
            }

            @Override
            public void onBusinessError(int errorCode, String errorMessage) {
                super.onBusinessError(errorCode, errorMessage);
                filter_list.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition skips the pull-to-refresh header row.
        User user = (User) parent.getItemAtPosition(position);
        if (user != null) {
            ActivityUtil.goUserPage(getActivity(), user.uid);
        }
    }
}
