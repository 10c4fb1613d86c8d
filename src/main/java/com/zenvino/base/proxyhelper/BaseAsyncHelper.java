/*
 * Stands between a page object and its control. On onCreate, or on onResume while nothing is built
 * yet, it reads the generic superclass declaration of the page's class and, if needed, of its next
 * two ancestors. It builds the first type argument that is BaseControl or a subclass up to two
 * levels below it. That control gets a MessageProxy over the shared handler and a fresh ModelMap.
 * The lifecycle methods then forward to the control only when one exists, and the send helpers
 * post UI_MESSAGE messages whose arg1 selects a toast or a named callback.
 */
package com.zenvino.base.proxyhelper;

import android.content.Context;
import android.os.Message;

import com.zenvino.base.IActivityFragment;
import com.zenvino.base.ModelMap;
import com.zenvino.base.control.BaseControl;
import com.zenvino.base.handler.BaseHandler;
import com.zenvino.base.handler.MessageArg;
import com.zenvino.base.proxy.MessageProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @类名: BaseAsyncHelper
 * @描述： 解决页面与控制层的中间层
 */
public abstract class BaseAsyncHelper<T extends BaseControl, R extends IActivityFragment> {

    /** 调用的control */
    protected T mControl;
    /** 通信桥梁 */
    protected MessageProxy messageProxy;
    /** 参照的对象,引用{@link BaseActivity}|{@link BaseFragment} */
    protected R mReferenceObj;
    /** handler */
    protected BaseHandler mHandler;
    /** 数据层 */
    protected ModelMap mModel;

    /**
     * Only stores the page and handler; no control or proxy exists until controlInit runs from
     * onCreate or onResume.
     */
    public BaseAsyncHelper(R referenceObj, BaseHandler handler) {
        this.mReferenceObj = referenceObj;
        this.mHandler = handler;
    }

    /**
     * 获取当前的controller
     *
     * @return T
     */
    public T getCurrentControl() {
        return mControl;
    }

    /**
     * 获取当前handler
     *
     * @return MessageProxy
     */
    public MessageProxy getMessageProxy() {
        return messageProxy;
    }

    /**
     * 获取到的ModelMap
     *
     * @return ModelMap
     */
    public ModelMap getModelMap() {
        return mModel;
    }

    /**
     * 获取环境
     *
     * @return Context
     */
    public Context getContext() {
        // Delegates to the handler, so the handler given at construction must be non-null.
        return mHandler.getContext();
    }

    /** ******************************************** Activity的生命周期代理 ******************************************** */
    public void onCreate() {

        // Reflection errors are caught so the page still finishes creating; mControl then stays
        // null, every forward below is skipped, and onResume tries again.
        try {

            controlInit();

        } catch (Exception e) {
            e.printStackTrace();
            dealException(e);
        }

        if (mControl != null) {

            mControl.onCreate();
        }
    }

    /**
     * Turns the four checked reflection exceptions into a toast with the exception's simple name;
     * any other exception only has its stack trace printed by the caller. The toast needs
     * messageProxy, which generateControl sets before any reflective call can throw.
     */
    private void dealException(Exception e) {

        if (e instanceof NoSuchMethodException) {

            sendToastMessage("NoSuchMethodException");

        } else if (e instanceof InvocationTargetException) {
            sendToastMessage("InvocationTargetException");
        } else if (e instanceof InstantiationException) {
            sendToastMessage("InstantiationException");
        } else if (e instanceof IllegalAccessException) {
            sendToastMessage("IllegalAccessException");
        }
    }

    /**
     * From here to onDestroy, each callback reaches the control only if construction succeeded.
     */
    public void onStart() {

        if (mControl != null) {

            mControl.onStart();
        }

    }

    public void onReStart() {

        if (mControl != null) {

            mControl.onReStart();
        }
    }

    public void onResume() {

        // Initialisation runs again when onCreate left no control or proxy. The control, if there
        // is one, then gets its onResume on every resume.
        if (mControl == null || messageProxy == null) {

            try {

                controlInit();

            } catch (Exception e) {
                e.printStackTrace();
                dealException(e);
            }
        }

        if (mControl != null) {
            mControl.onResume();
        }

    }

    public void onPause() {

        if (mControl != null) {
            mControl.onPause();
        }
    }

    public void onStop() {

        if (mControl != null) {
            mControl.onStop();
        }

    }

    public void onDestroy() {

        if (mControl != null) {
            mControl.onDestroy();
        }
    }

    /**
     * 初始化control
     *
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    @SuppressWarnings("unchecked")
    private void controlInit() throws InvocationTargetException, NoSuchMethodException, InstantiationException,
            IllegalAccessException {

        // Example: if the page is C extends B, and B extends a base declared with MyControl as a
        // type argument, the first call reads C's plain superclass B and finds nothing. The second
        // call reads B's declaration and builds MyControl.
        Class clazz = mReferenceObj.getClass();

        generateControl(clazz);

        if (mControl == null) {

            generateControl(clazz.getSuperclass());
        }

        if (mControl == null) {
            generateControl(clazz.getSuperclass().getSuperclass());
        }

    }

    @SuppressWarnings("unchecked")
    private void generateControl(Class<?> clazz) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, InstantiationException {

        // A new proxy is made on every attempt, so on success messageProxy is the exact one handed
        // to the control's constructor.
        messageProxy = new MessageProxy(mHandler);

        Type type = clazz.getGenericSuperclass();

        // A raw or non-generic superclass carries no type arguments, so this attempt leaves
        // mControl unchanged.
        if (type instanceof ParameterizedType) {

            ParameterizedType p = (ParameterizedType) type;
            Type[] arrayClasses = p.getActualTypeArguments();

            // Arguments are scanned in declaration order and the first match wins; type variables
            // and nested generic types are not Class instances and are skipped.
            for (Type item : arrayClasses) {
                if (item instanceof Class) {

                    Class<T> tClass = (Class<T>) item;

                    // Accepts BaseControl itself, a direct subclass, or a subclass two levels
                    // below it; a control three or more levels deep is not recognised.
                    if (tClass.equals(BaseControl.class) || tClass.getSuperclass() != null
                            && tClass.getSuperclass().equals(BaseControl.class)
                            || tClass.getSuperclass().getSuperclass() != null
                            && tClass.getSuperclass().getSuperclass().equals(BaseControl.class)) {

                        // The control needs a public constructor taking exactly a MessageProxy;
                        // otherwise getConstructor throws NoSuchMethodException and the user sees
                        // that name as a toast.
                        Constructor<T> constructor = tClass.getConstructor(MessageProxy.class);
                        mControl = constructor.newInstance(messageProxy);
                        // Each built control gets a new ModelMap through setModel, the same
                        // instance getModelMap returns.
                        mModel = new ModelMap();
                        mControl.setModel(mModel);
                        return;
                    }
                }
            }
        }
    }

    /**
     * ********************************************* 消息 ************************************************
     */

    protected void sendToastMessage(String toast) {

        // Requires messageProxy, so it only works after controlInit has run at least once.
        Message msg = messageProxy.obtainMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.TOAST_MESSAGE;
        msg.obj = toast;
        messageProxy.sendMessage(msg);
    }

    protected void sendToastMessage(int toast) {

        // Same message as the String form, but obj holds the int boxed as an Integer, so the
        // receiver tells the two apart by type.
        Message msg = messageProxy.obtainMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.TOAST_MESSAGE;
        msg.obj = toast;
        messageProxy.sendMessage(msg);
    }

    protected void sendMessage(String method) {
        // Puts the name of the method to call back in obj, with CALL_BACKMETHOD in arg1 to mark
        // it.
        Message msg = messageProxy.obtainMessage(MessageArg.WHAT.UI_MESSAGE);
        msg.arg1 = MessageArg.ARG1.CALL_BACKMETHOD;
        msg.obj = method;

        messageProxy.sendMessage(msg);
    }
}
