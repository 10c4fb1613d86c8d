package com.zenvino.base.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenvino.utils.UiShowUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

/**
 * Main-looper handler that carries control messages to a screen. A toast message shows its text;
 * a callback message calls the screen's public no-argument method of that name.
 */
public abstract class BaseHandler<T> extends Handler implements IContext {

	private static final String TAG = "BaseHandler";

	protected WeakReference<T> mReference;

	public BaseHandler(T reference) {
		super(Looper.getMainLooper());
		mReference = new WeakReference<T>(reference);
	}

	/**
	 * Returns the screen, or null when it can no longer take messages.
	 */
	protected abstract T checkAvailability();

	@Override
	public void handleMessage(Message msg) {
		T ref = checkAvailability();
		// A screen that is gone drops the message.
		if (ref == null || msg.what != MessageArg.WHAT.UI_MESSAGE) {
			return;
		}
		if (msg.arg1 == MessageArg.ARG1.TOAST_MESSAGE) {
			Context context = getContext();
			// obj is a String, or an Integer string resource id.
			UiShowUtil.toast(context, msg.obj instanceof Integer ? context.getString((Integer) msg.obj) : String.valueOf(msg.obj));
		} else if (msg.arg1 == MessageArg.ARG1.CALL_BACKMETHOD) {
			String name = (String) msg.obj;
			try {
				// getMethod also finds public methods inherited from the screen's own class when
				// the runtime object is a generated subclass.
				ref.getClass().getMethod(name).invoke(ref);
			} catch (NoSuchMethodException e) {
				Log.w(TAG, ref.getClass().getName() + " has no callback " + name);
			} catch (IllegalAccessException e) {
				Log.w(TAG, "callback " + name + " not accessible", e);
			} catch (InvocationTargetException e) {
				Log.e(TAG, "callback " + name + " failed", e.getCause());
			}
		}
	}
}
