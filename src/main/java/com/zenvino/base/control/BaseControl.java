/*
 * Base for controllers that run network calls through the application's NetApi, keep results in a
 * ModelMap the caller supplies, and report back by posting Messages through a MessageProxy. A
 * subclass method typically stores a result under an integer key and then posts the name of a
 * callback. Because of this, setModel has to be called before any method that writes to mModel.
 */
package com.zenvino.base.control;

import android.os.Message;

import com.zenvino.MainApplication;
import com.zenvino.base.ModelMap;
import com.zenvino.base.handler.MessageArg;
import com.zenvino.base.netapi.NetApi;
import com.zenvino.base.proxy.MessageProxy;

public class BaseControl implements Cloneable{

    protected final NetApi api;
    protected ModelMap mModel;
    protected MessageProxy mMethodCallBack;


    /**
     * The api is taken from the MainApplication instance at construction, so that instance must
     * already exist.
     */
    public BaseControl(MessageProxy methodCallBack) {
        this.api = MainApplication.getInstance().getApi();
        this.mMethodCallBack = methodCallBack;
    }


    public void onCreate(){

    }

    public void onStart(){

    }

    public void onReStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroyView(){

    }

    public void onDestroy(){
        if (mMethodCallBack != null) {
        }
    }

    public void setModel(ModelMap model){
        this.mModel = model;
    }

    // what 0: method call; arg1 100: toast, 101: method name
    protected void sendToastMessage(String toastStr) {
        Message msg = mMethodCallBack.obtainMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.TOAST_MESSAGE;
        msg.obj = toastStr;
        mMethodCallBack.sendMessage(msg);
    }


    /**
     * Same as the String overload, but obj carries a boxed Integer, so the receiver must check its
     * type.
     */
    protected void sendToastMessage(int toast) {
        Message msg = mMethodCallBack.obtainMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.TOAST_MESSAGE;
        msg.obj = toast;
        mMethodCallBack.sendMessage(msg);
    }

    protected void sendMessage(String method) {
        Message msg = mMethodCallBack.obtainMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.CALL_BACKMETHOD;
        msg.obj = method;
        mMethodCallBack.sendMessage(msg);
    }
}
