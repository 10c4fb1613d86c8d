/*
 * Shows a pull-to-refresh screen with a grid of recommended users over a list of live events, and
 * runs a reward payment flow through WeChat or Alipay. initView wires the views, shows a loading
 * dialog and starts initData and loadData on background threads; these call mControl, and the
 * ...Success methods read results back from mModel slots and fill the two adapters. The hasMore
 * and nextPageFlag fields are shared between loadData and getLiveListSuccess and decide whether a
 * page replaces the list or is appended to it. For payments, goReward and payOther ask mControl
 * for an order; the Alipay order string is paid on a background thread and its result is posted to
 * mHandler for a toast.
 */
package com.zenvino.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zenvino.R;
import com.zenvino.base.adapter.BaseListViewAdapter;
import com.zenvino.base.control.SingleControl;
import com.zenvino.event.PayEvent;
import com.zenvino.module.LiveEntity;
import com.zenvino.module.LiveListEntity;
import com.zenvino.module.RewardEntity;
import com.zenvino.module.User;
import com.zenvino.module.subscription.PayResultEntity;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.RefreshScrollViewNetErrorUtils;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.dialog.CommonDialogFragment;
import com.zenvino.utils.dialog.PayDialogFragment;
import com.zenvino.utils.pay.PayResult;
import com.zenvino.view.CircleImageView;
import com.zenvino.view.LiveGuPiaoView;
import com.zenvino.view.LiveOpinionViewV2;
import com.zenvino.view.LiveWenDaViewV2;
import com.zenvino.view.MyGridView;
import com.zenvino.view.NonScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_live)
public class GuandianFliterFragment extends BaseFragment<SingleControl> implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    @ViewById
    PullToRefreshScrollView refreshScrollView;
    @ViewById
    MyGridView gridView;
    @ViewById
    NonScrollListView listView;
    @ViewById
    LinearLayout error_network;

    /**
     * Built in onCreate, before any view exists, so initView can attach both adapters straight
     * away.
     */
    private BaseListViewAdapter<User> gridAdapter;
    private BaseListViewAdapter<LiveEntity> listViewAdapter;

    private RefreshScrollViewNetErrorUtils netErrorUtils;

    /**
     * The last page received: its next-page flag feeds the following pull-up, and loadData only
     * pages forward once it is non-null.
     */
    private LiveListEntity liveEntityList;

    /**
     * The same list handed to gridAdapter, so a grid click position indexes straight into it; it
     * stays null until getLiveRecommendedSuccess runs.
     */
    private List<User> recommendedUserList;
    /**
     * The what value that marks Alipay result messages for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created again for each WeChat payment with the app id from that order.
     */
    private IWXAPI msgApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //热门大咖的Adapter
        gridAdapter = new BaseListViewAdapter<User>(getActivity()) {
            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                // The holder is built only when a cell is inflated and is then kept in the view
                // tag, so recycled cells skip findViewById.
                GridViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.grid_view_item_live, parent, false);
                    holder = new GridViewHolder();
                    holder.imageView = (CircleImageView) convertView.findViewById(R.id.iv);
                    holder.textView = (TextView) convertView.findViewById(R.id.tv);
                    convertView.setTag(holder);
                } else {
                    holder = (GridViewHolder) convertView.getTag();
                }

                // An image address that fails startWithHttp falls back to the default_header
                // drawable.
                if (StringUtils.startWithHttp(mList.get(position).userImg)) {
                    ImageLoader.getInstance().showImage(mList.get(position).userImg, holder.imageView);
                } else {
                    ImageLoader.getInstance().showImage(R.drawable.default_header, holder.imageView);
                }

                holder.textView.setText(StringUtils.getNotEmptyString(mList.get(position).name));

                return convertView;
            }
        };

        //资讯消息的Adapter
        listViewAdapter = new BaseListViewAdapter<LiveEntity>(getActivity()) {

            // Holds the view type of the row most recently bound; it is read only inside bindView.
            int type = -1;

            // Maps event types to row views: 401 and 404 give 0 (opinion), 502 gives 1 (Q&A), 301
            // to 303 give 2 (stock); any other type gives -1, as does an empty list.
            @Override
            public int getItemViewType(int position) {
                int viewType = -1;
                if (mList.size() == 0) {
                    return -1;
                }
                switch (mList.get(position).getEventType()) {
                    case 401:
                    case 404:
                        viewType = 0;
                        break;
                    case 502:
                        viewType = 1;
                        break;
                    case 301:
                    case 302:
                    case 303:
                        viewType = 2;
                        break;
                    default:
                        break;
                }
                return viewType;
            }

            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                // A recycled view is kept only when its class matches the row type, so event type
                // 502 gives type 1 and needs a LiveWenDaViewV2, and any other class is replaced.
                LiveEntity liveEntity = mList.get(position);

                type = getItemViewType(position);
                switch (type) {
                    case 0:
                        if (convertView == null || (!(convertView instanceof LiveOpinionViewV2))) {
                            convertView = new LiveOpinionViewV2(getActivity());
                        }
                        ((LiveOpinionViewV2) convertView).setData(liveEntity, null);
                        convertView.setTag(liveEntity);
                        break;
                    case 1:
                        if (convertView == null || (!(convertView instanceof LiveWenDaViewV2))) {
                            convertView = new LiveWenDaViewV2(getActivity());
                        }
                        ((LiveWenDaViewV2) convertView).setData(liveEntity, null);
                        convertView.setTag(liveEntity);
                        break;
                    case 2:
                        if (convertView == null || (!(convertView instanceof LiveGuPiaoView))) {
                            convertView = new LiveGuPiaoView(getActivity());
                        }
                        ((LiveGuPiaoView) convertView).setData(liveEntity, null);
                        convertView.setTag(liveEntity);
                        break;
                    // Event types outside the mapped set get a new LiveOpinionViewV2 with no data
                    // set and no tag.
                    default:
                        convertView = new LiveOpinionViewV2(getActivity());
                        break;
                }

                return convertView;
            }

        };
    }

    @AfterViews
    void initView() {
        // BOTH enables pull-down, which reloads the first page, and pull-up, which fetches the
        // next page, through the two callbacks below.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(this);

        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityUtil.goUserPage(getActivity(), recommendedUserList.get(position).uid);
            }
        });

        listView.setSelector(R.drawable.list_item_selector_bg);
        listView.setDividerHeight(0);
        listView.setAdapter(listViewAdapter);

        // Both error views sit inside the error_network container, and taps on either go to
        // errorOnclick.
        netErrorUtils = new RefreshScrollViewNetErrorUtils(error_network.findViewById(R.id.error_network),
                error_network.findViewById(R.id.error_services), errorOnclick, refreshScrollView);

        // The recommended-user fetch and the first page fetch run on separate background threads,
        // so their results can arrive in either order.
        UiShowUtil.showDialog(getActivity(), true);

        initData();
        loadData(false);
    }

    //初始化后台数据
    @Background
    void initData() {
        mControl.getLiveRecommended();
    }

    /**
     * Paging cursor taken from the last page received; an empty value asks for the first page.
     */
    private String nextPageFlag = "";
    /**
     * True after a pull-up; it decides both the request loadData sends and whether
     * getLiveListSuccess appends or replaces.
     */
    private boolean hasMore = false;

    /**
     * The getMore argument is not read; the hasMore field alone picks the request.
     */
    @Background
    public void loadData(boolean getMore) {
        UiShowUtil.showDialog(getActivity(), true);
        // With hasMore false the first page is requested with an empty flag; with hasMore true and
        // a page already held, nextPageFlag is sent; with hasMore true and no page yet, no request
        // is made.
        if (!hasMore) {
            mControl.getLiveList("");
        } else if (liveEntityList != null) {
            mControl.getLiveList(nextPageFlag);
        }
    }

    public void getLiveRecommendedSuccess() {
        recommendedUserList = (List<User>) mModel.getList(1);
        gridAdapter.setData(recommendedUserList);
    }

    public void getLiveListSuccess() {

        // The refresh view is checked because this callback can arrive when the view field is not
        // set.
        if (refreshScrollView != null) {
            refreshScrollView.onRefreshComplete();
        }

        liveEntityList = (LiveListEntity) mModel.get(2);
        // Kept so the next pull-up continues from this page.
        nextPageFlag = liveEntityList.getNextPageFlag();
        // After a pull-up an empty page only shows a "no more data" toast and leaves the list as
        // it is, while a non-empty page is appended; after a pull-down or the first load the list
        // is replaced.
        if (hasMore) {
            if (liveEntityList.getList().size() <= 0) {
                ToastUtil.showToastShort(getActivity(), "无更多数据");
            } else {
                listViewAdapter.addData(liveEntityList.getList());
            }
        } else {
            listViewAdapter.setData(liveEntityList.getList());
        }

        UiShowUtil.cancelDialog();
    }

    public void onNetWorkError() {
        UiShowUtil.cancelDialog();
        netErrorUtils.showNetError(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Clearing hasMore makes loadData ask for the first page and makes the result replace the
        // list.
        hasMore = false;
        loadData(hasMore);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Setting hasMore makes loadData send nextPageFlag and makes the result append.
        hasMore = true;
        loadData(hasMore);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    static class GridViewHolder {
        CircleImageView imageView;
        TextView textView;
    }

    public View.OnClickListener errorOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both error views do the same thing: hide the error view and call loadData, which
            // still follows the current hasMore value.
            switch (v.getId()) {
                case R.id.error_network:
                    if (netErrorUtils != null) {
                        netErrorUtils.hideErrorView();
                    }
                    loadData(false);
                    break;
                case R.id.error_services:
                    if (netErrorUtils != null) {
                        netErrorUtils.hideErrorView();
                    }
                    loadData(false);
                    break;
            }
        }
    };

    @Click
    void applyTougu() {
        ActivityUtil.goJoinTouguV2(getActivity(), 155);
    }

    /**
     * With isOther the typed amount is sent with a reward id of -1 and the flag true; otherwise
     * the chosen reward's id is sent with an amount of -1 and the flag false.
     */
    @Background
    void goReward(boolean isOther, RewardEntity rewardEntity, LiveEntity liveEntity, double money) {
        if (isOther) {
            mControl.doRewardAction(liveEntity.getRefId(), liveEntity.getModuleType(), -1, money, true);
        } else {
            mControl.doRewardAction(liveEntity.getRefId(), liveEntity.getModuleType(), rewardEntity.getId(), -1, false);
        }
    }

    /**
     * Offers the pay types and amount from the order in a dialog, and the type picked there is
     * passed on to payOther with the same entity.
     */
    public void getPayResultSuccess() {
        final PayResultEntity entity = (PayResultEntity) mModel.get(2);
        final PayDialogFragment dialogFragment = PayDialogFragment.newInstance(entity.getPayTypes(), entity.getAmount());
        dialogFragment.setOnDialogListener(new PayDialogFragment.OnDialogListener() {
            @Override
            public void onPayListener(int payType) {
                payOther(payType, entity);
            }
        });
        dialogFragment.show(getFragmentManager(), "dialogFragment");
    }

    /**
     * Reads the amount from model slot 3, toasts that the gold beans are not enough, then after
     * 1000 ms asks for confirmation; confirming re-sends the reward as a cash amount through
     * goReward(true, ...).
     */
    public void notEnoughGoldPay() {
        final double money = (Double) mModel.get(3);
        ToastUtil.showToastShort(getActivity(), "金豆不够，请使用账户余额支付");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance("确定要支付" + money + "元么");
                dialogFragment.setOnDialogListener(new CommonDialogFragment.OnDialogListener() {
                    @Override
                    public void onClickConfirmListener() {
                        goReward(true, null, payEvent.getLiveEntity(), money);
                        dialogFragment.getDialog().dismiss();
                    }
                });
                dialogFragment.show(getActivity().getFragmentManager(), "dialogFragment");
            }
        }, 1000);
    }

    /**
     * Pay type 3 goes to WeChat and 4 to Alipay, each with the order's purchase serial; any other
     * type, or a null entity, sends nothing.
     */
    @Background
    void payOther(int payType, PayResultEntity entity) {
        if (entity != null) {
            switch (payType) {
                case 3:
                    mControl.goToPayWeiXin(payType, entity.getPurchaseSn());
                    break;
                case 4:
                    mControl.goToPayZhiFuBao(payType, entity.getPurchaseSn());
                    break;
            }
        }
    }

    public void payZhiFuBaoSuccess() {
        UiShowUtil.cancelDialog();
        String result = (String) mModel.get(2);
        payingForZhiFuBao(result);
    }

    public void payWeiXinSuccess() {
        UiShowUtil.cancelDialog();
        JSONObject result = (JSONObject) mModel.get(3);
        createWeChatChargeOrderSuccess(result);
    }

    /**
     * Copies the signed fields of the order JSON into a WeChat PayReq, registers the app id and
     * sends the request; a null order only shows an error toast.
     */
    public void createWeChatChargeOrderSuccess(JSONObject pay) {
        if (pay != null) {
            UiShowUtil.toast(getActivity(), "正在调用微信支付..");
            PayReq req = new PayReq();
            req.appId = pay.getString("appid");
            req.partnerId = pay.getString("partnerid");
            req.prepayId = pay.getString("prepayid");
            req.packageValue = pay.getString("package_info");
            req.nonceStr = pay.getString("nonceStr");
            req.timeStamp = pay.getString("timeStamp");
            req.sign = pay.getString("sign");

            msgApi = WXAPIFactory.createWXAPI(getActivity(), req.appId);
            msgApi.registerApp(req.appId);
            msgApi.sendReq(req);
        } else {
            UiShowUtil.toast(getActivity(), "获取订单出错，请重试");
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow returns, so it runs in the background and hands its
     * result to mHandler for the UI thread.
     */
    @Background
    void payingForZhiFuBao(String payInfo) {
        PayTask alipay = new PayTask(getActivity());
        String result = alipay.pay(payInfo, true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    /**
     * A Handler built without a Looper is tied to the thread that creates the fragment; it is also
     * used by notEnoughGoldPay to delay its dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 shows the payment-success toast and 8000 the
                    // result-being-confirmed toast; any other status shows nothing.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToastShort(getActivity(), "支付成功");

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToastShort(getActivity(), "支付结果确认中");
                    }
                    break;
                }
            }
        }
    };

    /**
     * Read by the confirm button in notEnoughGoldPay to find the live entity being rewarded.
     */
    PayEvent payEvent;
}
