/*
 * Checked exception for business-level failures; every NetApi request method declares it alongside
 * the network, JSON and I/O exceptions.
 */
package com.zenvino.base.exception;

/**
 * 可抛出业务异常
 */
public class CommonOtherException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommonOtherException(String message) {
        super(message);
    }

    public CommonOtherException() {
    }

    public CommonOtherException(Throwable throwable) {
        super(throwable);
    }
}
