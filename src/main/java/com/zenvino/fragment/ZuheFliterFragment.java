/*
 * Shows one filtered, paged list of portfolios in a pull-to-refresh list. A caller sets the filter
 * type and the tag flag with setData; onCreateView then builds the list and its adapter and loads
 * the first page. Pulling down reloads from the start, and pulling up asks for the next page using
 * the cursor saved from the previous reply. Each load is a one-request batch through Http, whose
 * callback fills or extends the adapter and stops the refresh spinner. Tapping a row opens that
 * portfolio's detail screen.
 */
package com.zenvino.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvino.R;
import com.zenvino.base.adapter.BaseListViewAdapter;
import com.zenvino.module.ListModule;
import com.zenvino.module.PortFolio;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.ZuheShaiXuanListItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

/**
 * 组合筛选：the portfolios of one list filter (the type passed to getPortfolioindexList, e.g. 4, 5,
 * 6, or the periods 1 week, 2 month, 3 year), paged. showTag marks each row with the tag icon.
 */
public class ZuheFliterFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    /**
     * Rows asked for per request; sent as pageSize on every load.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Sent as the request's type; stays 0 if setData was not called before the view is created.
     */
    private int type;
    /**
     * Read in bindView, so changing it later affects only rows bound afterwards.
     */
    private boolean showTag;
    /**
     * Server cursor for the next page. Each successful non-empty reply overwrites it, and a
     * pull-up sends it back, while a refresh sends 0 instead. For example, the first load sends 0
     * and gets back 57, so the next pull-up asks from 57.
     */
    private long nextPageFlag;
    private PullToRefreshListView filter_list;
    private BaseListViewAdapter<PortFolio> adapter;

    /**
     * Must run before the fragment's view is created, because onCreateView loads data with these
     * values at once. It returns this so it can be chained after the constructor.
     */
    public ZuheFliterFragment setData(int type, boolean showTag) {
        this.type = type;
        this.showTag = showTag;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_list, container, false);
        filter_list = (PullToRefreshListView) view.findViewById(R.id.filter_list);
        // BOTH enables pull-down (onPullDownToRefresh) as well as pull-up (onPullUpToRefresh).
        filter_list.setMode(PullToRefreshBase.Mode.BOTH);
        filter_list.setOnRefreshListener(this);
        filter_list.setOnItemClickListener(this);
        adapter = new BaseListViewAdapter<PortFolio>(getActivity()) {
            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                // A recycled row view is reused when the list hands one over; a new item view is
                // built only when there is none.
                if (convertView == null) {
                    convertView = new ZuheShaiXuanListItemView(getActivity());
                }
                PortFolio p = mList.get(position);
                ZuheShaiXuanListItemView item = (ZuheShaiXuanListItemView) convertView;
                // Each portfolio must carry an id, since longValue() unboxes it.
                item.setData(p.userName, p.name, p.userImgPath, p.totalProfit, p.hasSub, p.userId, p.remark,
                        p.id.longValue(), p.status);
                item.setTagitem(showTag);
                return convertView;
            }
        };
        filter_list.setAdapter(adapter);
        loadData(false);
        return view;
    }

    private void loadData(final boolean getMore) {
        // Http closes this dialog once the batch has answered, before the callback runs.
        UiShowUtil.showDialog(getActivity(), true);
        Http.BatchedCallback callback = new Http.BatchedCallback() {
            @Override
            public void onSuccess(Map<Object, JSONObject> obj) {
                super.onSuccess(obj);
                // Ends the pull animation; all three callbacks below do this whatever the outcome.
                filter_list.onRefreshComplete();
                // 1 is the key given to getPortfolioindexList below, and the batch map holds the
                // reply under it.
                if (obj.containsKey(1)) {
                    ListModule module = TouguJsonObject.parseObjectFromBody(obj.get(1), ListModule.class);
                    // parseList turns a missing list into an empty one, so list is never null
                    // here.
                    List<PortFolio> list = TouguJsonObject.parseList(module.list, PortFolio.class);
                    // An empty next page keeps the old rows and the old cursor, so another pull-up
                    // asks for the same page again.
                    if (getMore && list.isEmpty()) {
                        UiShowUtil.toast(getActivity(), "没有更多数据");
                        return;
                    }
                    nextPageFlag = module.nextPageFlag;
                    // A refresh replaces the rows, so an empty first page empties the list; a
                    // pull-up appends instead.
                    if (getMore) {
                        adapter.addData(list);
                    } else {
                        adapter.setData(list);
                    }
                }
            }

            @Override
            public void onNetworkError(VolleyError error) {
                // The base method shows the network-error toast first.
                super.onNetworkError(error);
                filter_list.onRefreshComplete();
            }

            @Override
            public void onBusinessError(int errorCode, String errorMessage) {
                // The base method shows the message and, for the session-ending codes, clears the
                // saved user.
                super.onBusinessError(errorCode, errorMessage);
                filter_list.onRefreshComplete();
            }
        };
        // A refresh always starts from cursor 0, ignoring the saved one.
        Http.executeBatchRequest(Http.getPortfolioindexList(getMore ? nextPageFlag : 0, type, PAGE_SIZE, callback, 1));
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
        PortFolio p = (PortFolio) parent.getItemAtPosition(position);
        // Guards positions that hold no portfolio.
        if (p != null) {
            ActivityUtil.goCombinationInfo(getActivity(), p.id);
        }
    }
}
