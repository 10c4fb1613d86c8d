/*
 * Shows the user's watch-list of stocks in a pull-to-refresh list, loaded page by page. The list
 * lives in the base class fields list, adapter, lastid and hasMore, which addLists fills and
 * getItemView reads. An empty result becomes a single placeholder row with id -101, which draws an
 * empty-state view and ignores clicks. A stock is removed after a long-press or its row button
 * opens a confirmation dialog; the request then runs and the row is dropped locally. Network and
 * business errors swap in error views whose clicks reload the first page.
 */
package com.zenvino.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.zenvino.R;
import com.zenvino.activity.zixuangu.ZXGDetailActivity_;
import com.zenvino.module.ListModule;
import com.zenvino.module.StockInfo;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.Alert;
import com.zenvino.view.CombinedPositionItemView;
import com.zenvino.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_add_gupiao)
public class OptionalStockActivity extends BasePullRreshActivity<StockInfo> implements AdapterView.OnItemLongClickListener {
    @ViewById
    PullToRefreshListView refresh_list;
    @ViewById
    TitleBar touguyun_titleBar;

    @ViewById
    View error_services;
    @ViewById
    View error_network;

    private NetErrorUtils netErrorUtils;
    private Dialog alert;

    /**
     * Shared by both error views and by every row's delete button; each row gets this listener
     * through setdata.
     */
    private View.OnClickListener errorOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.error_network:
                    if (netErrorUtils != null) {
                        netErrorUtils.hideErrorView();
                    }
                    // Either error view reloads from the first page, replacing the list.
                    addLists(false);
                    break;
                case R.id.error_services:
                    if (netErrorUtils != null) {
                        netErrorUtils.hideErrorView();
                    }
                    addLists(false);
                    break;
                case R.id.item_button://删除自选股
                    if (v.getTag() != null) {
                        // The tag is expected to hold the stock code, which delAlert checks for
                        // emptiness before asking.
                        delAlert(v.getTag().toString());
                    }
                    break;
            }
        }
    };

    @AfterViews
    void initView() {
        netErrorUtils = new NetErrorUtils(error_network, error_services, errorOnclick, refresh_list);
        mListView = refresh_list.getRefreshableView();
        mListView.setSelector(R.color.white);
        mListView.setOnItemLongClickListener(this);
        // Only the end of the list accepts a pull gesture, so refreshing from the top is done by
        // the error views or on return from search.
        refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refresh_list.setOnRefreshListener(this);
        refresh_list.setOnItemClickListener(this);
        list = new ArrayList<StockInfo>();
        addLists(false);
    }

    @Click
    void my_add_end_add_gupiao() {
        // Request code 23 is matched in onActivityResult, which reloads the list whatever result
        // the search screen returns.
        ActivityUtil.goSearchGupiao(this, 0L, 1, 23);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup) {
        // The placeholder row replaces whatever view was passed in, because it is not a
        // CombinedPositionItemView and cannot be rebound.
        if (Long.valueOf(-101).equals(list.get(position).getId())) {
            // The icon area height scales with screen density, e.g. density 3.0 gives 360 px.
            view = ViewUtils.getListNullView(this, R.color.white, (int) (120.0f * getDM().density), R.drawable.error_guandian_icon, "暂时还没有自选股哦");
            // The placeholder is sized to fill the list's measured height, less 2 px, so the empty
            // message covers the whole visible area.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, refresh_list.getMeasuredHeight() - 2));
        } else if (view != null && view instanceof CombinedPositionItemView) {
            ((CombinedPositionItemView) view).setdata(list.get(position).name, list.get(position).percent, list.get(position).createTime, list.get(position).code, list.get(position).buyPrice, list.get(position).nowPrice,
                    list.get(position).stockRise, list.get(position).rise, list.get(position).count, list.get(position).hasAdd, errorOnclick);
        } else {
            view = new CombinedPositionItemView(this);
            // 20 dp of side padding, e.g. 40 px each side at density 2.0.
            view.setPadding((int) (20.0f * getDM().density), 0, (int) (20.0f * getDM().density), 0);
            ((CombinedPositionItemView) view).setdata(list.get(position).name, list.get(position).percent, list.get(position).createTime, list.get(position).code, list.get(position).buyPrice, list.get(position).nowPrice,
                    list.get(position).stockRise, list.get(position).rise, list.get(position).count, list.get(position).hasAdd, errorOnclick);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // As in onItemLongClick, the position counts one row ahead of the data.
        StockInfo stock = list.get(position - 1);
        // The placeholder row has no stock behind it, so tapping it does nothing.
        if (!Long.valueOf(-101).equals(stock.getId())) {
            startActivity(new Intent(this, ZXGDetailActivity_.class).putExtra("code", stock.code)
                    .putExtra("name", stock.name).putExtra("groupId", stock.groupId));
        }
    }

    @Override
    public void addLists(final boolean getMore) {
        // Set before the request so onSuccess can tell whether to replace the list or append to
        // it.
        isclearList = !getMore;
        UiShowUtil.showDialog(this, true);
        // The first page is asked for with 0; later pages pass the flag saved from the previous
        // reply.
        Http.getMyStockList(getMore ? lastid : 0L, this, new Http.Callback<ListModule>() {
            @Override
            public void onSuccess(ListModule obj) {
                if (isclearList) {
                    list.clear();
                }
                if (obj != null && StringUtils.isNotEmpty(obj.list)) {
                    list.addAll(TouguJsonObject.parseList(obj.list, StockInfo.class));
                    // The paging flag and hasMore change only when the page has items. A flag of 0
                    // means no further page, so hasMore becomes false.
                    lastid = obj.nextPageFlag;
                    hasMore = lastid != 0;
                }
                if (list.size() == 0) {
                    // Keeps at least one row so the empty-state view can be drawn.
                    list.add(TouguJsonObject.parseObject("{id:-101}", StockInfo.class));
                }
                // The adapter is created lazily on the first successful reply and reused
                // afterwards.
                if (adapter == null) {
                    adapter = new RefreshAdapter();
                    refresh_list.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                onRefreshComplete();
            }

            @Override
            public void onNetworkError(VolleyError volleyError) {
                super.onNetworkError(volleyError);
                if (netErrorUtils != null) {
                    // true is passed for a network failure and false for a business error, so
                    // NetErrorUtils can pick which error view to show.
                    netErrorUtils.showNetError(true);
                }
            }

            @Override
            public void onBusinessError(int errorCode, String msg) {
                super.onBusinessError(errorCode, msg);
                if (netErrorUtils != null) {
                    netErrorUtils.showNetError(false);
                }
            }

        });
    }


    @Override
    public void onRefreshComplete() {
        if (refresh_list != null) {
            refresh_list.onRefreshComplete();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted by one, as in onItemClick, to line up with the data list.
        if (list != null && list.get(position - 1) != null) {
            delAlert(list.get(position - 1).code);
        }
        // Returning true consumes the long-press so it does not also count as a normal click.
        return true;
    }


    private void delAlert(final String delCode) {
        // An empty or null code opens no dialog.
        if (StringUtils.isNotEmpty(delCode)) {
            // Any dialog still on screen is closed first so only one confirmation is ever open.
            if (alert != null && alert.isShowing()) {
                alert.dismiss();
            }
            alert = new Alert.Builder(this)
                    .setMessage("确认将该股票从自选中移除？")
                    .setLeftButton(R.string.assent, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UiShowUtil.showDialog(OptionalStockActivity.this, true);
                            Http.delMyStock(delCode, new Http.Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean obj) {
                                    super.onSuccess(obj);
                                    // After the server confirms, the row is removed locally
                                    // without reloading the list.
                                    reflashView(delCode);
                                }
                            });
                        }
                    })
                    .setLeftColor(getResources().getColor(R.color.blue_3E74F6))
                    .setRightButton(R.string.cancel, null)
                    .create();

            alert.show();
        }
    }


    /**
     * Removes the first entry whose code matches and stops, then redraws the list if an adapter
     * exists.
     */
    public void reflashView(String code) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).code.equals(code)) {
                    list.remove(i);
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23) {
            addLists(false);
        }
    }

}
