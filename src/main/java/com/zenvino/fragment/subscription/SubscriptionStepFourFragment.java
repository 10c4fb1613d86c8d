/*
 * Final subscription step: shows the service name, period and price, and runs payment. Tapping
 * agree calls payBalance on a background thread, which asks mControl to place the order.
 * prePaySuccess reads the order from mModel slot 1 and opens a PayDialogFragment. The chosen pay
 * type goes to payOther, which starts a WeChat order for 3 or an Alipay order for 4.
 * payZhiFuBaoSuccess and payWeiXinSuccess then read mModel slots 2 and 3 and pass the order to the
 * matching SDK.
 */
package com.zenvino.fragment.subscription;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zenvino.R;
import com.zenvino.base.control.SingleControl;
import com.zenvino.fragment.BaseFragment;
import com.zenvino.module.subscription.PayResultEntity;
import com.zenvino.module.subscription.TouGuEntity;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.dialog.PayDialogFragment;
import com.zenvino.utils.pay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_subsription_step_four)
public class SubscriptionStepFourFragment extends BaseFragment<SingleControl> {
	/**
	 * The what code for Alipay results posted to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@FragmentArg
	TouGuEntity touGuEntity;

	@FragmentArg
	String protocolImg1;

	@FragmentArg
	String protocolImg2;

	@FragmentArg
	String cardId;

	@FragmentArg
	String serviceNameStr;

	@FragmentArg
	String serviceTimeStr;

	@ViewById
	TextView serviceType;

	@ViewById
	TextView serviceTime;

	@ViewById
	TextView serviceMoney;

	@FragmentArg
	String phoneNumber;

	@FragmentArg
	String userName;
	
	@FragmentArg
	long payMoney;

	@FragmentArg
	long expireId;

	@FragmentArg
	int payType;

	private PayResultEntity entity;

	/**
	 * Host activity, set in onAttach only when it implements ISubscriptionFragment.
	 */
	private ISubscriptionFragment iSubscriptionFragment;

	/**
	 * Created again for each WeChat order, using that order's app id.
	 */
	private IWXAPI msgApi;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ISubscriptionFragment) {
			iSubscriptionFragment = (ISubscriptionFragment) activity;
		}
	}

	@AfterViews
	void initViews() {
		serviceType.setText(serviceNameStr);
		serviceTime.setText(serviceTimeStr);
		// The long amount is shown with a 元 suffix, so 199 becomes "199元".
		serviceMoney.setText(payMoney+"元");
	}

	@Click
	void btAgree() {
		payBalance();

	}

	@Background
	void payBalance() {
		// With no touGuEntity, no order request is made.
		if (touGuEntity != null)
			mControl.goToPay(expireId, touGuEntity.getConsultantUser().uid, 7, protocolImg1,
					protocolImg2, userName, phoneNumber, cardId);
	}

	@Background
	void payOther(int payType) {
		// entity is set by prePaySuccess; until then a pay choice does nothing, and pay types
		// other than 3 and 4 are ignored.
		if (entity != null) {
			switch (payType) {
			case 3:
				mControl.goToPayWeiXin(payType, entity.getPurchaseSn());
				break;
			case 4:
				mControl.goToPayZhiFuBao(payType, entity.getPurchaseSn());
				break;
			default:
				break;
			}
		}
	}

	public void prePaySuccess() {
		// Kept in a field so payOther can later read its getPurchaseSn value.
		entity = (PayResultEntity) mModel.get(1);
		if (entity != null) {
			PayDialogFragment payDialogFragment = PayDialogFragment.newInstance(entity.getPayTypes(), entity.getAmount());
			payDialogFragment.setOnDialogListener(new PayDialogFragment.OnDialogListener() {

				@Override
				public void onPayListener(int callBackType) {
					// callBackType is the pay type picked in the dialog, passed straight to
					// payOther.
					payOther(callBackType);
				}
			});
			payDialogFragment.show(getFragmentManager(), "dialogFragment");
		}
	}

	/**
	 * 支付宝
	 */
	public void payZhiFuBaoSuccess() {
		// Closes the progress dialog before passing the slot 2 order string to Alipay.
		UiShowUtil.cancelDialog();
		String strInfo = (String) mModel.get(2);
		payingForZhiFuBao(strInfo);
	}

	/**
	 * 支付宝支付
	 * 
	 * @param orderInfo
	 */
	@Background
	void payingForZhiFuBao(String orderInfo) {
		// PayTask.pay blocks until the payment flow ends, so it runs in the background; the result
		// goes through mHandler so the toast runs on the thread that created the handler.
		PayTask alipay = new PayTask(getActivity());

		// 调用支付接口
		String result = alipay.pay(orderInfo, true);
		// 发送消息
		Message msg = new Message();
		msg.what = SDK_PAY_FLAG;
		msg.obj = result;
		mHandler.sendMessage(msg);
	}

	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				payResult.getResult();

				// Any status other than the two checked below shows no message.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.showToastShort(getActivity(), "支付成功");
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.showToastShort(getActivity(), "支付结果确认中");
					}
				}
				break;
			}
			default:
				break;
			}

		}

	};

	/**
	 * 微信创建订单
	 */
	public void payWeiXinSuccess() {
		UiShowUtil.cancelDialog();
		// A null order in slot 3 leads to the error toast in createWeChatChargeOrderSuccess.
		JSONObject orderInfo = (JSONObject) mModel.get(3);
		createWeChatChargeOrderSuccess(orderInfo);
	}

	/**
	 * 创建微信订单
	 * 
	 * @param orderInfo
	 */
	public void createWeChatChargeOrderSuccess(JSONObject orderInfo) {
		if (orderInfo != null) {
			UiShowUtil.toast(getActivity(), "正在调用微信支付..");
			PayReq req = new PayReq();
			// Each key is read as the order JSON names it; a missing key leaves the matching
			// request field null.
			req.appId = orderInfo.getString("appid");
			req.partnerId = orderInfo.getString("partnerid");
			req.prepayId = orderInfo.getString("prepayid");
			req.packageValue = orderInfo.getString("package_info");
			req.nonceStr = orderInfo.getString("nonceStr");
			req.timeStamp = orderInfo.getString("timeStamp");
			req.sign = orderInfo.getString("sign");
			// The API object is built and registered with the order's own app id before sendReq.
			msgApi = WXAPIFactory.createWXAPI(getActivity(), req.appId);
			// 将该app注册到微信
			msgApi.registerApp(req.appId);
			msgApi.sendReq(req);
		} else {
			UiShowUtil.toast(getActivity(), "获取订单出错，请重试");
		}

	}

}
