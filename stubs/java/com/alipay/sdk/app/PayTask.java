package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task. Alipay is a billing service: this stand-in reaches no
 * Alipay app or server and always answers that the order was not paid (status 4000).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={unpaid};result={}";
    }
}
