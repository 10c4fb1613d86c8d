package com.zenvino.base.proxy;

import android.os.Message;

import com.zenvino.base.handler.BaseHandler;

/**
 * What a control holds of its screen: messages go to the screen's handler, which may be sent to
 * from any thread.
 */
public class MessageProxy {

    private final BaseHandler mHandler;

    public MessageProxy(BaseHandler handler) {
        this.mHandler = handler;
    }

    public Message obtainMessage(int what) {
        return mHandler.obtainMessage(what);
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }
}
