/*
 * Lets the user pick a payment method for an order passed in as JSON and submit it. Four method
 * layouts with matching check icons sit in two parallel lists in the same order. The order's
 * payTypes, numbered from 1, decide which layouts become visible. Methods 1 and 2 finish at once
 * with RESULT_OK; method 3 starts a WeChat payment, and the static WXPaySuccess flag is read in
 * onRestart to close the screen when it is true. Returning from recharge with RESULT_OK reloads
 * the cash balance and redraws the figures.
 */
package com.zenvino.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.module.PlacedOrder;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.TitleBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EActivity(R.layout.activity_pay)
public class PayActivity extends BaseActivity {

    /**
     * Index i here matches index i in payLayoutList, since both lists name their views in the same
     * order.
     */
    @ViewsById({R.id.pay_type_gold_checkBt, R.id.pay_type_money_checkBt, R.id.pay_type_weixin_checkBt, R.id.pay_type_alipay_checkBt})
    List<ImageView> payCheckedList;

    @ViewsById({R.id.pay_type_gold_layout, R.id.pay_type_money_layout, R.id.pay_type_weixin_layout, R.id.pay_type_alipay_layout})
    List<RelativeLayout> payLayoutList;

    @ViewById
    TextView pay_money;
    @ViewById
    TextView pay_type_gold_title;
    @ViewById
    TextView pay_type_gold_content;
    @ViewById
    TextView pay_type_money_content;
    @ViewById
    CircleAngleTitleView pay_button;
    @ViewById
    TitleBar touguyun_titleBar;

    private String payType;
    /**
     * Static, so it can be read here in onRestart once the user comes back from the payment app.
     */
    public static boolean WXPaySuccess = false;
    private PlacedOrder placedOrder;

    private IWXAPI msgApi;


    @AfterViews
    void initViews() {
        String orderStr = getIntent().getStringExtra("placedOrder");
        try {
            // A missing or malformed extra leaves placedOrder null, and the check below closes the
            // screen.
            placedOrder = TouguJsonObject.parseObject(orderStr, PlacedOrder.class);
        } catch (Exception e) {
            //do nothing
        }
        if (placedOrder == null) {
            this.finish();
            return;
        }
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        touguyun_titleBar.showRight(R.string.pay_recharge, 0);
        initViewsWithData();
    }

    private void initViewsWithData() {
        if (placedOrder.payTypes != null && payLayoutList != null) {
            pay_button.setVisibility(View.VISIBLE);
            for (Integer type : placedOrder.payTypes) {
                // Types are 1-based, e.g. type 3 shows index 2, the weixin layout; a type above
                // the list size is skipped.
                if (type != null && type <= payLayoutList.size()) {
                    payLayoutList.get(type - 1).setVisibility(View.VISIBLE);
                }
            }
        }
        pay_money.setText("￥" + placedOrder.getAmount());
        pay_type_gold_title.setText("使用" + placedOrder.amountVta + "金豆支付");
        pay_type_gold_content.setText("您当前拥有" + placedOrder.balanceVta + "金豆");
        pay_type_money_content.setText("您当前账户余额" + placedOrder.getBalanceCny() + "元");
    }


    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            if (isLeft) {
                onBackPressed();
            } else {//充值
                // Request code 13 is matched in onActivityResult to refresh the balance.
                ActivityUtil.goRecharge(PayActivity.this, 13);
            }
        }
    };


    @Click({R.id.pay_type_gold_layout, R.id.pay_type_money_layout, R.id.pay_type_weixin_layout, R.id.pay_type_alipay_layout})
    void layoutClick(View v) {
        if (v.getTag() != null && payCheckedList != null && payLayoutList != null) {
            // The layout's tag is the payment type code that paymentApply sends; the loop checks
            // the icon whose layout carries the same tag and clears the others.
            payType = v.getTag().toString();
            for (int i = 0; i < payCheckedList.size(); i++) {
                if (payType.equals(payLayoutList.get(i).getTag().toString())) {
                    payCheckedList.get(i).setImageResource(R.drawable.checkbox_circle_checked_icon);
                } else {
                    payCheckedList.get(i).setImageResource(R.drawable.checkbox_circle_default_icon);
                }
            }
        }
    }

    @Click
    void pay_button() {
        // Cleared on every attempt so a flag left from an earlier payment cannot close this
        // screen.
        WXPaySuccess = false;
        if (StringUtils.isEmpty(payType)) {
            UiShowUtil.toast(this, "请选择支付方式");
        } else {
            UiShowUtil.showDialog(this, true);
            Http.paymentApply(payType, placedOrder.purchaseSn, new Http.Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject pay) {
                    super.onSuccess(pay);
                    // Types 1 and 2 are settled by the server call alone; type 3 needs the payment
                    // app; other types get no action here.
                    if ("1".equals(payType) || "2".equals(payType)) {
                        UiShowUtil.toast(PayActivity.this, "支付成功");
                        setResult(Activity.RESULT_OK);
                        PayActivity.this.finish();
                    } else if ("3".equals(payType)) {
                        createWeChatChargeOrderSuccess(pay);
                    }
                }
            });
        }
    }

    //第三方支付
    public void createWeChatChargeOrderSuccess(final JSONObject pay) {
        if (pay != null) {
            UiShowUtil.toast(this, "正在调用微信支付..");
            PayReq payReq = new PayReq();
            // Each field is copied from the reply key of the same meaning, and the result is sent
            // to the payment app as is.
            payReq.appId = pay.getString("appid");
            payReq.partnerId = pay.getString("partnerid");
            payReq.prepayId = pay.getString("prepayid");
            payReq.packageValue = pay.getString("package_info");
            payReq.nonceStr = pay.getString("nonceStr");
            payReq.timeStamp = pay.getString("timeStamp");
            payReq.sign = pay.getString("sign");
            msgApi = WXAPIFactory.createWXAPI(this, payReq.appId);
            // The app id is registered before sending, and the request goes out under the id
            // returned with the order.
            msgApi.registerApp(payReq.appId);
            msgApi.sendReq(payReq);
        } else {
            UiShowUtil.toast(this, "获取订单出错，请重试");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (WXPaySuccess) {
            setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only the cny balance is refreshed, and the views are redrawn
        // from the updated order.
        if (requestCode == 13 && resultCode == -1) {
            Http.getBalance(new Http.Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);
                    if (result != null && StringUtils.isNotEmpty(result.get("cny")) && placedOrder != null) {
                        placedOrder.balanceCny = result.getFloatValue("cny");
                        initViewsWithData();
                    }
                }
            });
        }
    }

}
