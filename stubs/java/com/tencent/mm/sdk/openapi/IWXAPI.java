package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API (the SDK is not served). WeChat pay is a billing service:
 * this stand-in reaches no WeChat app and never pays.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Returns whether the request reached WeChat. */
    boolean sendReq(PayReq req);
}
