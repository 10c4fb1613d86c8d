/*
 * Checked exception meaning no network connection is available; UrlManager throws it when its
 * connectivity check fails, and every NetApi request method declares it.
 */
package com.zenvino.base.exception;

/**
 * 网络不可用异常
 */
public class CommonNetworkDisableException extends Exception {
    private static final long serialVersionUID=1L;

    /**
     * UrlManager uses this no-argument form, so caught instances carry no message or cause.
     */
    public CommonNetworkDisableException() {
    }

    public CommonNetworkDisableException(String detailMessage,
                                         Throwable throwable) {
        super(detailMessage, throwable);

    }

    public CommonNetworkDisableException(String detailMessage) {
        super(detailMessage);
    }

    public CommonNetworkDisableException(Throwable throwable) {
        super(throwable);
    }

}
