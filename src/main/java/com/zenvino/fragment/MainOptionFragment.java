/*
 * Shows the user's watch-list of stocks in a pull-to-refresh list, loading it page by page through
 * Http.getMyStockList and letting rows be removed after a confirmation dialog. A load can start
 * from initView, a pull gesture, the error views or a return from the search screen, and each goes
 * through addLists, whose callback hands the page to getData. addLists sets isclearList before the
 * request, and getData reads it to choose between replacing the list and appending to it, while
 * lastid and hasMore carry the paging cursor between calls. Logged-out users are loaded only when
 * a cached "json" preference string exists, and removals can clear that cache.
 */
package com.zenvino.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenvino.R;
import com.zenvino.activity.SearchGuPiaoActivity_;
import com.zenvino.module.ListModule;
import com.zenvino.module.StockInfo;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.SpUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.Alert;
import com.zenvino.view.CombinedPositionItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_my_add_gupiao)
public class MainOptionFragment extends BaseFragment {
    @ViewById
    PullToRefreshListView refresh_list;
    @ViewById
    RelativeLayout my_add_end_add_gupiao;
    @ViewById
    View error_network, error_services;
    @ViewById
    LinearLayout view_null_pager;
    @ViewById
    TextView view_null_text;

    private DisplayMetrics dm;

    private NetErrorUtils netErrorUtils;

    /**
     * Becomes false once a page returns a nextPageFlag of 0. Pull-up then shows a toast instead of
     * requesting, and pull-down sets it back to true.
     */
    public boolean hasMore = true;
    /**
     * True for a first-page load (getMore false), which tells getData to empty list before adding
     * the response.
     */
    public boolean isclearList = false;

    /**
     * 类型---自选
     */
    public static final int TYPE_MY_LIST = -1;

    /**
     * 类型---关注
     */
    public static final int TYPE_FOLLOW_LIST = -2;


    private int filterType;

    public ListView mListView;

    public RefreshAdapter adapter;

    List<StockInfo> list;


    /**
     * Paging cursor sent with the next pull-up request, copied from the last response's
     * nextPageFlag, where 0 means no further page.
     */
    public long lastid;


    View view;

    /**
     * Kept so a confirmation that is still open can be dismissed before a new one is built.
     */
    private Dialog alert;

    @AfterViews
    public void initView() {
        // errorOnclick is passed here and is also given to every row view, so its switch covers
        // both the error views and the row buttons.
        netErrorUtils = new NetErrorUtils(error_network, error_services, errorOnclick, refresh_list);
        mListView = refresh_list.getRefreshableView();
        mListView.setSelector(R.color.white);
        // Only logged-in users get pull-up paging; logged-out users can only pull down to reload.
        if (UserUtils.isLogin()) {
            refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        refresh_list.setOnRefreshListener(onRefreshListener);
        list = new ArrayList<StockInfo>();

        // A logged-out user with no cached json string gets no request at all, so the views stay
        // as laid out.
        if (UserUtils.isLogin()) {   //如果已经登录
            addLists(false);
        } else {  //如果没有登录
            if (StringUtils.isNotEmpty(SpUtil.getString(getActivity(), "json", ""))) {  //如果已经保存了数据
                addLists(false);
            }
        }

    }

    @Override
    public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {

    }


    /**
     * Makes the same load decision as initView and adds a toast when a logged-out user has nothing
     * cached; the error views' retry calls it.
     */
    public void getNetData() {  //重新获取网络数据
        if (UserUtils.isLogin()) {   //如果已经登录
            addLists(false);
        } else {  //如果没有登录
            if (StringUtils.isNotEmpty(SpUtil.getString(getActivity(), "json", ""))) {  //如果已经保存了数据
                addLists(false);
            } else {   //如果从来没有添加过股票
                UiShowUtil.toast(getActivity(), "暂无股票");
            }
        }
    }

    /**
     * 下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting hasMore lets pull-up paging work again after an earlier load reached the
            // last page.
            hasMore = true;
            if (UserUtils.isLogin()) {
                addLists(false);
            } else {
                if (StringUtils.isNotEmpty(SpUtil.getString(getActivity(), "json", ""))) {  //如果没有登录并且有缓存的数据
                    addLists(false);
                } else {
                    // With nothing to load, the refresh indicator has to be stopped here, because
                    // no request callback will stop it.
                    onRefreshComplete();
                }
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (hasMore) {
                addLists(true);
            } else {
                // The Handler is created on the calling thread; after 1000 ms it shows the toast
                // and stops the refresh indicator.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        UiShowUtil.toast(getActivity(), "已无更多");
                        onRefreshComplete();
                    }
                }, 1000);
            }
        }
    };


    /**
     * Requests one page. getMore true sends lastid to continue after the loaded rows, and false
     * sends 0 to fetch from the start. isclearList must be set before the request because getData
     * reads it only when the response arrives. Failures go to netErrorUtils, with true for a
     * network error and false for a business error.
     */
    public void addLists(boolean getMore) {
        isclearList = (getMore == true ? false : true);
        UiShowUtil.showDialog(getActivity(), true);
        Http.getMyStockList(getMore ? lastid : 0, getActivity(), new Http.Callback<ListModule>() {
            @Override
            public void onSuccess(ListModule obj) {
                refresh_list.onRefreshComplete();
                getData(obj);
            }

            @Override
            public void onNetworkError(VolleyError error) {
                super.onNetworkError(error);
                if(netErrorUtils!=null){
                    netErrorUtils.showNetError(true);
                }
            }

            @Override
            public void onBusinessError(int errorCode, String errorMessage) {
                super.onBusinessError(errorCode, errorMessage);
                if(netErrorUtils!=null){
                    netErrorUtils.showNetError(false);
                }
            }
        });
    }

    /**
     * Merges a response into list. For example, a first load with 20 items and nextPageFlag 57
     * clears list, adds the 20, and sets lastid to 57 and hasMore to true. A following pull-up
     * that sends 57 and gets nextPageFlag 0 appends and sets hasMore to false. A null response or
     * an empty list field leaves lastid and hasMore unchanged.
     */
    private void getData(ListModule alist) {

        if (isclearList) {
            list.clear();
        }
        if (alist != null && StringUtils.isNotEmpty(alist.list)) {
            list.addAll(TouguJsonObject.parseList(alist.list, StockInfo.class));
            lastid = alist.nextPageFlag;
            hasMore = (lastid == 0 ? false : true);
        }

        // An empty result, including a cleared list that got nothing new, replaces the list with
        // the empty-state page.
        if (list.size() == 0) {
            refresh_list.setVisibility(View.GONE);
            view_null_pager.setVisibility(View.VISIBLE);
            setNullPager();
        } else {
            refresh_list.setVisibility(View.VISIBLE);
            view_null_pager.setVisibility(View.GONE);
            // The adapter is created once and reads list directly, so later loads only need
            // notifyDataSetChanged.
            if (adapter == null) {
                adapter = new RefreshAdapter();
                refresh_list.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            onRefreshComplete();
        }
    }

    public void onRefreshComplete() {
        if (refresh_list != null) {
            refresh_list.onRefreshComplete();
        }
    }

    @Click
    void my_add_end_add_gupiao() {
        // Opens the stock search screen with request code 23, which onActivityResult matches.
        startActivityForResult(new Intent(getActivity(), SearchGuPiaoActivity_.class).putExtra("pid", 0).putExtra("type", 1), 23);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for code 23, whatever its resultCode, reloads from the first page so the new
        // stocks show up.
        if (requestCode == 23) {
            addLists(false);
        }

    }

    private View.OnClickListener errorOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both error views hide the error display and retry. A view with id item_button passes
            // its tag as the stock code and opens the removal dialog.
            switch (v.getId()) {
                case R.id.error_network:
                    if (netErrorUtils != null) {
                        netErrorUtils.hideErrorView();
                    }
                    getNetData();
                    break;
                case R.id.error_services:
                    if (netErrorUtils != null) {
                        netErrorUtils.hideErrorView();
                    }
                    getNetData();
                    break;
                case R.id.item_button:
                    if (v.getTag() != null) {
                        delAlert(v.getTag().toString());
                    }
                    break;
            }
        }
    };

    /**
     * 提示是否删除
     *
     * @param delCode
     */
    private void delAlert(final String delCode) {
        // An empty code opens no dialog. A dialog that is still showing is dismissed first, so
        // only one confirmation is on screen at a time.
        if (StringUtils.isNotEmpty(delCode)) {
            if (alert != null && alert.isShowing()) {
                alert.dismiss();
            }
            alert = new Alert.Builder(getActivity())
                    .setMessage("确认将该股票从自选中移除？")
                    .setLeftButton(R.string.assent, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UiShowUtil.showDialog(getActivity(),true);
                            // For logged-in users the row is removed only after the server delete
                            // succeeds. For logged-out users removal is local, so the progress
                            // dialog is closed right away.
                            if (UserUtils.isLogin()) {
                                Http.delMyStock(delCode, new Http.Callback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean obj) {
                                        super.onSuccess(obj);
                                        reflashView(delCode);
                                    }
                                });
                            } else {
                                reflashView(delCode);
                                UiShowUtil.cancelDialog();
                            }
                        }
                    })
                    .setLeftColor(getActivity().getResources().getColor(R.color.blue_3E74F6))
                    .setRightButton(R.string.cancel, null).create();
            alert.show();
        }
    }

    /**
     * Removes the first entry whose code equals the given one, then refreshes the rows. The cached
     * json preference is cleared when the list ends up empty or the user is logged out.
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
        if (list.size() == 0 || !UserUtils.isLogin()) {
            SpUtil.Clear(getActivity(), "json");
        }
    }

    public void setNullPager() {
        view_null_text.setText("暂时还没有自选股哦");
    }

    /**
     * Reads the fragment's list live, so any change to list followed by notifyDataSetChanged
     * updates the rows.
     */
    public class RefreshAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            view = ViewUtils.getListNullView(getActivity(),
                    R.color.white,
                    (int) (120 * getDM().density), R.drawable.error_guandian_icon, "暂时还没有自选股哦");

            // errorOnclick is handed to each row so that its button reaches delAlert through the
            // item_button case.
            CombinedPositionItemView combinedPositionItemView=new CombinedPositionItemView(getActivity());
            combinedPositionItemView.setdata(list.get(position).name, list.get(position).percent, list.get(position).createTime, list.get(position).code, list.get(position).buyPrice, list.get(position).nowPrice, list.get(position).stockRise, list.get(position).rise, list.get(position).count, list.get(position).hasAdd, errorOnclick);
            // Side padding of 20 dp is converted with the screen density; for example, a density
            // of 3.0 gives 60 px on each side.
            combinedPositionItemView.setPadding((int) (20 * getDM().density), 0, (int) (20 * getDM().density), 0);
            return combinedPositionItemView;
        }
    }

    /**
     * Looks up the display metrics on first use and caches them for every later row.
     */
    public DisplayMetrics getDM() {
        if (dm == null) {
            dm = getResources().getDisplayMetrics();
        }
        return dm;
    }

}
