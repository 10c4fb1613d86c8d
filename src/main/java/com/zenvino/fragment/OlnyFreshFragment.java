package com.zenvino.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.VolleyError;
import com.zenvino.R;
import com.zenvino.module.ListModule;
import com.zenvino.net.Http;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.UiShowUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Pull-to-refresh list fragment over rows of type T. Subclasses start each load with callback;
 * the base pages, fills the list through addListData and shows the errors.
 */
public abstract class OlnyFreshFragment<T> extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    protected View fragmentView;
    protected PullToRefreshListView refreshView;
    protected ListView listView;
    protected NetErrorUtils netErrorUtils;
    protected List<T> list;
    protected RefreshAdapter adapter;
    protected long lastid;
    protected boolean hasMore = true;
    protected boolean isclearList;

    /**
     * Both error views retry the same way: hide the error and load the first page again.
     */
    protected View.OnClickListener errorOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (netErrorUtils != null) {
                netErrorUtils.hideErrorView();
            }
            loadData(false);
        }
    };

    protected Http.Callback<ListModule> callback = new Http.Callback<ListModule>() {
        @Override
        public void onSuccess(ListModule obj) {
            super.onSuccess(obj);
            if (isclearList && list != null) {
                list.clear();
            }
            if (obj != null) {
                // A zero or unchanged nextPageFlag means there is no further page.
                hasMore = obj.nextPageFlag > 0 && obj.nextPageFlag != lastid;
                lastid = obj.nextPageFlag;
                if (obj.list != null) {
                    addListData(obj.list);
                }
            }
            // An empty list gets one placeholder row with id -101, which getItemView draws as the
            // empty view.
            if (list == null || list.isEmpty()) {
                addListData(JSONArray.parseArray("[{\"id\":-101}]"));
            }
            if (adapter == null) {
                adapter = new RefreshAdapter();
                refreshView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            refreshView.onRefreshComplete();
        }

        @Override
        public void onNetworkError(VolleyError error) {
            super.onNetworkError(error);
            if (netErrorUtils != null) {
                netErrorUtils.showNetError(true);
            }
            refreshView.onRefreshComplete();
        }

        @Override
        public void onBusinessError(int errorCode, String errorMessage) {
            super.onBusinessError(errorCode, errorMessage);
            if (netErrorUtils != null) {
                netErrorUtils.showNetError(false);
            }
            refreshView.onRefreshComplete();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_olny_fresh, container, false);
        refreshView = (PullToRefreshListView) fragmentView.findViewById(R.id.refresh_list);
        listView = refreshView.getRefreshableView();
        refreshView.setOnRefreshListener(this);
        refreshView.setOnItemClickListener(this);
        // A view made again (for example by a pager) shows the rows already loaded.
        if (adapter != null) {
            refreshView.setAdapter(adapter);
        }
        initView();
        return fragmentView;
    }

    /**
     * Called once the view is inflated: set up the views and start the first load.
     */
    public abstract void initView();

    /**
     * Loads the first page (getMore false) or the next one, with callback.
     */
    public abstract void loadData(boolean getMore);

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Appends the parsed rows to list, creating it when null.
     */
    public abstract void addListData(JSONArray array);

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        if (hasMore) {
            loadData(true);
        } else {
            // With no more data, the pull-up still ends after a one-second delay so the gesture is
            // always completed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UiShowUtil.toast(refreshView.getContext(), "已无更多");
                    refreshView.onRefreshComplete();
                }
            }, 1000);
        }
    }

    protected class RefreshAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }
    }
}
