/*
 * Loads reward lists, first sign-up data and Alipay payment links for a dialog. Each result is
 * stored in the shared model under a fixed key (1 rewards, 4 sign-up map, 2 link), and then a
 * callback name is posted. getRewardList and goToPayZhiFuBao call the api directly on the calling
 * thread and send failures to dealException; getSignUpFirst goes through Http with a callback
 * instead.
 */
package com.zenvino.base.control;

import android.os.NetworkOnMainThreadException;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.base.exception.CommonNetworkDisableException;
import com.zenvino.base.exception.CommonOtherException;
import com.zenvino.base.proxy.MessageProxy;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class DialogControl extends BaseControl {
    public DialogControl(MessageProxy methodCallBack) {
        super(methodCallBack);
    }

    public void getRewardList() {
        try {
            mModel.put(1, api.getRewardList());
            sendMessage("getRewardListSuccess");
        } catch (Exception e) {
            dealException(e);
            e.printStackTrace();
        }

    }


    public void getSignUpFirst(String id, String token){

        try {
            Http.getSignUpFirst(token, id,new Http.Callback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject obj) {
                    super.onSuccess(obj);
                    // Only a reply whose code is 200 stores the data map at key 4; any other code
                    // posts nothing.
                    if(200==(int)obj.get("code")){

                        Map resultMap = (Map) obj.get("data");
                        mModel.put(4,resultMap);
                        sendMessage("getSignUpFirstSuccess");
                    }
                }


            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void goToPayZhiFuBao(int payType, String purchaseSn) {

        try {
            String payResult = api.goToOtherPay("payType", payType, "purchaseSn", purchaseSn);

            // An empty reply, or one without an alipayLink, stores nothing and posts neither a
            // callback nor an error.
            if (StringUtils.isNotEmpty(payResult)) {
                JSONObject jsonObject = JSONObject.parseObject(payResult);
                if(jsonObject!=null&& StringUtils.isNotEmpty(jsonObject.get("alipayLink"))) {
                    mModel.put(2, jsonObject.get("alipayLink"));
                    sendMessage("payZhiFuBaoSuccess");
                }
            }
        } catch (Exception e) {
            dealException(e);
            e.printStackTrace();
        }

    }



    /**
     * Network-disabled errors post onNetWorkError; the other listed types toast their class name
     * as text. A type not listed here, such as fastjson's own JSONException thrown by parseObject,
     * posts nothing.
     */
    private void dealException(Exception ex) {
        if (ex instanceof CommonNetworkDisableException) {
            sendMessage("onNetWorkError");
        } else if (ex instanceof CommonOtherException) {
            sendToastMessage("CommonOtherException");
        } else if (ex instanceof JSONException) {
            sendToastMessage("JSONException");
        } else if (ex instanceof IOException) {
            sendToastMessage("IOException");
        } else if (ex instanceof NetworkOnMainThreadException) {
            sendToastMessage("NetworkOnMainThreadException");
        }
    }
}
