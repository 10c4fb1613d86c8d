/*
 * Shows a paged list of live entries for the uid it is created with, and runs the reward payments
 * started from those entries. initView shows a progress dialog and calls loadData, which runs off
 * the main thread and asks mControl for a page. getLiveListSuccess then replaces or extends the
 * adapter's list depending on hasMore, which the two pull-to-refresh callbacks set. A PayEvent of
 * type 2 arriving through EventBus starts goReward. Later callbacks read their results from
 * mModel, show a pay dialog and hand the order to WeChat through IWXAPI or to Alipay through
 * PayTask, whose result returns through mHandler.
 */
package com.zenvino.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenvino.module.subscription.PayResultEntity;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.dialog.CommonDialogFragment;
import com.zenvino.utils.dialog.PayDialogFragment;
import com.zenvino.utils.pay.PayResult;
import com.zenvino.view.CircleImageView;
import com.zenvino.view.LiveGuPiaoView;
import com.zenvino.view.LiveOpinionViewV2;
import com.zenvino.view.LiveWenDaViewV2;
import com.zenvino.view.NonScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_live_v2)
public class LiveFragment extends BaseFragment<SingleControl> implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    @ViewById
    NonScrollListView listView;
    private BaseListViewAdapter<LiveEntity> listViewAdapter;

    private LiveListEntity liveEntityList;
    /**
     * The only message code mHandler acts on; payingForZhiFuBao tags each Alipay result string
     * with it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI msgApi;
    /**
     * Latest event from pay; notEnoughGoldPay reuses its live entity, so pay must have run before
     * that callback.
     */
    PayEvent payEvent;
    private long uid;
    @ViewById
    LinearLayout error_network;

    /**
     * Built without a looper argument, so it runs on the looper of the thread that constructs the
     * fragment; payingForZhiFuBao posts here from a background thread so the toasts happen on that
     * looper, and notEnoughGoldPay uses it for a delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToastShort(getActivity(), "支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
                        // 最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showToastShort(getActivity(), "支付结果确认中");
                        }
                    }
                    break;
                }
            }
        };
    };

    public static LiveFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        LiveFragment f = new LiveFragment_();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set, as newInstance does; without them getArguments() returns
        // null and this line throws.
        uid = getArguments().getLong("uid");
        // Paired with the unregister in onDestroy, so pay receives events for the fragment's whole
        // lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
        listViewAdapter = new BaseListViewAdapter<LiveEntity>(getActivity()) {
            int type = -1;

            @Override
            public int getItemViewType(int position) {
                // With no items there is no row to type; an event type without a view gets -1,
                // which bindView turns into a fresh LiveOpinionViewV2 with no data set.
                if (mList.size() == 0) {
                    return -1;
                }
                // 0: 观点视图, 1: 问答视图, 2: 股票视图
                switch (mList.get(position).getEventType()) {
                    case 301:
                    case 302:
                    case 303:
                        return 2;
                    case 401:
                    case 404:
                        return 0;
                    case 502:
                        return 1;
                    default:
                        return -1;
                }
            }

            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                LiveEntity liveEntity = mList.get(position);
                type = getItemViewType(position);
                switch (type) {
                    case 0:
                        if (convertView == null || !(convertView instanceof LiveOpinionViewV2)) {
                            convertView = new LiveOpinionViewV2(getActivity());
                        }
                        ((LiveOpinionViewV2) convertView).setData(liveEntity, null, 2);
                        convertView.setTag(liveEntity);
                        break;
                    case 1:
                        if (convertView == null || !(convertView instanceof LiveWenDaViewV2)) {
                            convertView = new LiveWenDaViewV2(getActivity());
                        }
                        ((LiveWenDaViewV2) convertView).setData(liveEntity, null, 2);
                        convertView.setTag(liveEntity);
                        break;
                    case 2:
                        if (convertView == null || !(convertView instanceof LiveGuPiaoView)) {
                            convertView = new LiveGuPiaoView(getActivity());
                        }
                        ((LiveGuPiaoView) convertView).setData(liveEntity, null, 2);
                        convertView.setTag(liveEntity);
                        break;
                    default:
                        // Unknown event types get a new view on every bind, with no data and no
                        // tag.
                        convertView = new LiveOpinionViewV2(getActivity());
                        break;
                }

                return convertView;
            }
        };
    }

    static class GridViewHolder {
        CircleImageView imageView;
        TextView textView;
    }


    @AfterViews
    void initView() {

        listView.setSelector(R.drawable.list_item_selector_bg);
        listView.setDividerHeight(0);
        listView.setAdapter(listViewAdapter);

        UiShowUtil.showDialog(getActivity(), true);
        loadData(false);
    }

    @Background
    public void loadData(boolean getMore) {
        UiShowUtil.showDialog(getActivity(), true);
        if (!hasMore) {
            mControl.getLiveList("", uid);
        } else {
            if (liveEntityList != null) {
                mControl.getLiveList(nextPageFlag, uid);
            }
        }
    }

    /**
     * Reads the LiveListEntity in slot 2 of mModel and keeps its next-page flag for the following
     * pull-up. After a pull-up, a non-empty page is appended and an empty one only shows a toast;
     * otherwise the page replaces the list. Pull down, then up twice: page one replaces, pages two
     * and three append.
     */
    public void getLiveListSuccess() {
        liveEntityList = (LiveListEntity) mModel.get(2);
        nextPageFlag = liveEntityList.getNextPageFlag();

        if (hasMore) {
            if (liveEntityList.getList().size() > 0) {
                listViewAdapter.addData(liveEntityList.getList());
            } else {
                ToastUtil.showToastShort(getActivity(), "无更多数据");
            }
        } else {
            listViewAdapter.setData(liveEntityList.getList());
        }
        UiShowUtil.cancelDialog();
    }

    public void onNetWorkError() {
        UiShowUtil.cancelDialog();
    }

    /**
     * nextPageFlag is the cursor from the last response, empty until one arrives; hasMore records
     * whether the last request was a pull-up, not whether the server has more pages.
     */
    private String nextPageFlag = "";
    private boolean hasMore = false;

    public View.OnClickListener errorOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.error_network:
                    loadData(false);
                    break;
                case R.id.error_services:
                    loadData(false);
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Clearing hasMore first makes the request ask for the first page and makes the response
        // replace the list; the pull-up below sets it so the response appends.
        hasMore = false;
        loadData(hasMore);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        hasMore = true;
        loadData(hasMore);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Click
    void applyTougu() {
        ActivityUtil.goJoinTouguV2(getActivity(), 155);
    }

    @Subscribe
    public void pay(PayEvent payEvent) {
        this.payEvent = payEvent;
        if (payEvent.getType() == 2) {
            goReward(payEvent.isOther(), payEvent.getRewardEntity(), payEvent.getLiveEntity(), payEvent.getMoney());
        }
    }

    @Background
    void goReward(boolean isOther, RewardEntity rewardEntity, LiveEntity liveEntity, double money) {
        if (isOther) {
            mControl.doRewardAction(liveEntity.getRefId(), liveEntity.getModuleType(), -1, money, true);
        } else {
            mControl.doRewardAction(liveEntity.getRefId(), liveEntity.getModuleType(), rewardEntity.getId(), -1, false);
        }
    }

    /**
     * Reads the PayResultEntity in slot 2 of mModel, offers its pay types and amount in a
     * PayDialogFragment, and passes the chosen type with the same entity to payOther.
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

    public void notEnoughGoldPay() {
        // The amount sits in slot 3 of mModel. The confirm dialog is posted 1000 ms after the
        // toast through mHandler; confirming resends the reward as a money payment for the stored
        // payEvent's live entity.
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

    @Background
    void payOther(int payType, PayResultEntity entity) {
        if (entity != null) {
            switch (payType) {
                case 3:
                    mControl.goToPayWeiXin(payType, entity.getPurchaseSn());  //微信支付
                    break;
                case 4:
                    mControl.goToPayZhiFuBao(payType, entity.getPurchaseSn());
                    break;
            }
        }
    }

    public void payZhiFuBaoSuccess() {
        UiShowUtil.cancelDialog();
        String payInfo = (String) mModel.get(2);
        payingForZhiFuBao(payInfo);
    }

    public void payWeiXinSuccess() {
        UiShowUtil.cancelDialog();
        // The Alipay order string comes from slot 2, but the WeChat order from slot 3 as a
        // JSONObject.
        JSONObject json = (JSONObject) mModel.get(3);
        createWeChatChargeOrderSuccess(json);
    }

    /**
     * Copies the server's order fields by key into a PayReq; a null order only shows an error
     * toast.
     */
    public void createWeChatChargeOrderSuccess(JSONObject pay) {
        if (pay != null) {
            UiShowUtil.toast(getActivity(), "正在调用微信支付..");
            PayReq request = new PayReq();

            request.appId = pay.getString("appid");
            request.partnerId = pay.getString("partnerid");
            request.prepayId = pay.getString("prepayid");
            request.packageValue = pay.getString("package_info");
            request.nonceStr = pay.getString("nonceStr");
            request.timeStamp = pay.getString("timeStamp");
            request.sign = pay.getString("sign");

            // The API is created and registered with the appId taken from this order, before
            // sendReq.
            msgApi = WXAPIFactory.createWXAPI(getActivity(), request.appId);
            msgApi.registerApp(request.appId);
            msgApi.sendReq(request);
        } else {
            UiShowUtil.toast(getActivity(), "获取订单出错，请重试");
        }
    }

    @Background
    void payingForZhiFuBao(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, which is why this runs in the background;
        // the result string then goes to mHandler under SDK_PAY_FLAG.
        PayTask alipay = new PayTask(getActivity());
        String result = alipay.pay(payInfo, true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

}
