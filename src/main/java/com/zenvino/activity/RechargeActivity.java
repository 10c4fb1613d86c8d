/*
 * Lets the user pick a recharge amount and a payment channel, then starts the payment. initViews
 * builds the error-view helper, preselects pay type 3 and calls reflashData, which loads the
 * allowed pay types and the amount map and then runs updateViewWithDatas. Each amount button
 * carries a key tag from "1" to "6", and clicking one stores that key in checkedNum.
 * recharge_button checks both choices and requests an order. Type 4 pays through Alipay on a
 * background thread; any other type sends a WeChat PayReq, whose outcome is picked up in onRestart
 * through PayActivity.WXPaySuccess.
 */
package com.zenvino.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvino.R;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.pay.PayResult;
import com.zenvino.view.CircleAngleTitleView;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

/**
 * @Description: 充值页面
 */
@EActivity(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {

	// 支付方式
	private List<Integer> payTypes;
	
	// 各充值gear
	private JSONObject amountType;

	@ViewById
	RelativeLayout recharge_xeixin,recharge_alipay;
	@ViewById
	CircleAngleTitleView recharge_button;
	@ViewById
	ImageView recharge_alipay_check,recharge_xeixin_check;
	/** 充值额度选择的六个 **/
	@ViewsById({ R.id.recharge_sum1,
		R.id.recharge_sum2,
		R.id.recharge_sum3,
		R.id.recharge_sum4,
		R.id.recharge_sum5,
		R.id.recharge_sum6 })
	List<CircleAngleTitleView> numLists;
	/**
	 * Created again for each WeChat order, using the app id returned in that order's response.
	 */
	private IWXAPI msgApi;
	

	/**
	 * Set to 3 by the recharge_xeixin row and to 4 by the recharge_alipay row. It is 0 only until
	 * initViews preselects 3, so the "no pay type" branch in recharge_button is normally not
	 * reached.
	 */
	private int checkedPayType;
	/**
	 * Holds the amount key taken from a button's tag, for example "2" for the second button, not
	 * the displayed amount text. That key is what rechargePurchase sends.
	 */
	private String checkedNum;
	
	/**
	 * Shows the loading dialog and requests the recharge context. The success path stores both
	 * lists and redraws. A business error calls showNetError(false) and a network error calls
	 * showNetError(true), so the two error layouts differ.
	 */
	private void reflashData() {
		UiShowUtil.showDialog(RechargeActivity.this, true);
		Http.rechargeContext(new Http.Callback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject obj) {
				super.onSuccess(obj);
				payTypes = TouguJsonObject.parseList(
						obj.getJSONArray("payTypes"), Integer.class);
				amountType = obj.getJSONObject("amountType");
				
				updateViewWithDatas();
				
			}
			@Override
			public void onBusinessError(int errorCode, String errorMessage) {
				super.onBusinessError(errorCode, errorMessage);
				if(netErrorUtils!=null){
					netErrorUtils.showNetError(false);
				}
			}
			@Override
			public void onNetworkError(VolleyError error) {
			    super.onNetworkError(error);
			    if(netErrorUtils!=null){
					netErrorUtils.showNetError(true);
				}
			}
		});
	}
	private void updateViewWithDatas(){
		// A non-empty list only switches matching rows to visible, so a row missing from the list
		// keeps the visibility it already had. Both rows are hidden only when the list is null or
		// empty.
		if(payTypes!=null && payTypes.size()>0){
			for(Integer payType:payTypes){
				if(payType!=null&&payType==3){
					recharge_xeixin.setVisibility(View.VISIBLE);
				}else if(payType!=null&&payType==4){
					recharge_alipay.setVisibility(View.VISIBLE);
				}
			}
		}else{
			recharge_xeixin.setVisibility(View.GONE);
			recharge_alipay.setVisibility(View.GONE);
		}
		//数据默认有6个
		for (int i = 0; i < numLists.size(); i++) {
			// Button index i reads key i+1: index 0 uses "1" and index 5 uses "6". A missing or
			// empty value hides that button, and a filled one keeps the key as its tag for
			// rechargeNumChoose.
			if(amountType!=null&&StringUtils.isNotEmpty(amountType.getString(""+(i+1)))){
				numLists.get(i).setText(amountType.getString(""+(i+1)));
				numLists.get(i).setVisibility(View.VISIBLE);
				numLists.get(i).setTag(""+(i+1));
			}else{
				numLists.get(i).setVisibility(View.GONE);
			}
		}
		// The pay button appears only once both the pay types and the amount map have loaded.
		recharge_button.setVisibility(amountType!=null&&payTypes!=null?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Only the icons and checkedPayType change; the selected channel is not checked against which
	 * rows are visible.
	 */
	@Click
	void recharge_xeixin(){
		recharge_xeixin_check.setImageResource(R.drawable.checkbox_circle_checked_icon);
		recharge_alipay_check.setImageResource(R.drawable.checkbox_circle_default_icon);
		checkedPayType=3;
	}
	@Click
	void recharge_alipay(){
		recharge_alipay_check.setImageResource(R.drawable.checkbox_circle_checked_icon);
		recharge_xeixin_check.setImageResource(R.drawable.checkbox_circle_default_icon);
		checkedPayType=4;
	}
	@Click({R.id.recharge_sum1,
		R.id.recharge_sum2,
		R.id.recharge_sum3,
		R.id.recharge_sum4,
		R.id.recharge_sum5,
		R.id.recharge_sum6 })
	void rechargeNumChoose(View v){
		// Recolors every button so that only the one whose tag matches checkedNum gets the
		// highlighted colour order; all others get the reverse.
		if(StringUtils.isNotEmpty(v.getTag())){
			checkedNum=v.getTag().toString();
			
			for(CircleAngleTitleView one:numLists){
				if(checkedNum.equals(one.getTag().toString())){
					one.setColors(getResources().getColor(
							R.color.red_FD4E4E), getResources().getColor(R.color.red_FD4E4E), getResources().getColor(R.color.white));
				}else{
					one.setColors(getResources().getColor(
							R.color.red_FD4E4E), getResources().getColor(R.color.white), getResources().getColor(R.color.red_FD4E4E));
				}
			}
		}
	}
	@Click
	void recharge_button(){
		// Validation runs in order: pay type first, then amount; the order request is sent only
		// when both are set.
		if(checkedPayType==0){
			UiShowUtil.toast(this, "请选择支付方式");
		}else if(StringUtils.isEmpty(checkedNum)){
			UiShowUtil.toast(this, "请选择支付额度");
		}else{
			UiShowUtil.showDialog(RechargeActivity.this, true);
			Http.rechargePurchase(checkedPayType, checkedNum,
					new Http.Callback<JSONObject>() {
						@Override
						public void onSuccess(JSONObject obj) {
							super.onSuccess(obj);
							// Alipay needs only the alipayLink string as order info, while WeChat
							// needs the whole response object to fill its PayReq.
							if (checkedPayType == 4) {
								payingForZhiFuBao(obj.getString("alipayLink"));
							} else {
								createWeChatChargeOrderSuccess(obj);
							}
						}
					});
		}
	}
	/**
	 * Both error layouts retry the same way: hide the error view, then reload the recharge
	 * context.
	 */
	public View.OnClickListener errorOnclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.error_network:
				if(netErrorUtils!=null){
					netErrorUtils.hideErrorView();
				}
				reflashData();
				break;
			case R.id.error_services:
				if(netErrorUtils!=null){
					netErrorUtils.hideErrorView();
				}
				reflashData();
				break;
			default:
				break;
			}			
		}
	};
	public NetErrorUtils netErrorUtils;
	@ViewById
	LinearLayout error_network;
	@ViewById
	LinearLayout error_services;
	@Override
	protected void onRestart() {
		super.onRestart();
		if (PayActivity.WXPaySuccess) {
			RechargeActivity.this.setResult(RESULT_OK);
			finish();
		}
	}
	@AfterViews
	void initViews() {
		// Must be built before reflashData, because the error callbacks use netErrorUtils and skip
		// it when it is null.
		netErrorUtils= new NetErrorUtils(error_network,error_services,errorOnclick,null);
		recharge_xeixin_check.setImageResource(R.drawable.checkbox_circle_checked_icon);
		recharge_alipay_check.setImageResource(R.drawable.checkbox_circle_default_icon);
		checkedPayType=3;
		reflashData();
	}
	/**
	 * PayTask.pay blocks until Alipay answers; only "9000" is paid.
	 */
	@Background
	void payingForZhiFuBao(String orderInfo) {
		// PayResult parses the raw string returned by the SDK, and only its status is passed back
		// to the UI thread.
		zhiFuBaoResult(new PayResult(new PayTask(this).pay(orderInfo, true)).getResultStatus());
	}

	@UiThread
	void zhiFuBaoResult(String resultStatus) {
		// Any other status leaves the activity open and shows no message.
		if ("9000".equals(resultStatus)) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Copies the server's order fields into a PayReq and registers the app id before sendReq. A
	 * null response only shows an error toast and sends nothing.
	 */
	public void createWeChatChargeOrderSuccess(JSONObject pay) {
		if (pay != null) {
			UiShowUtil.toast(this, "正在调用微信支付..");
			PayReq req = new PayReq();
			req.appId = pay.getString("appid");
			req.partnerId = pay.getString("partnerid");
			req.prepayId = pay.getString("prepayid");
			req.packageValue = pay.getString("package_info");
			req.nonceStr = pay.getString("nonceStr");
			req.timeStamp = pay.getString("timeStamp");
			req.sign = pay.getString("sign");
			msgApi = WXAPIFactory.createWXAPI(this, req.appId);
			msgApi.registerApp(req.appId);
			msgApi.sendReq(req);
		} else {
			UiShowUtil.toast(this, "获取订单出错，请重试");
		}
	}
}
