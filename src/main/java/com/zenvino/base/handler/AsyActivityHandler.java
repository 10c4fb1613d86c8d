package com.zenvino.base.handler;

import android.app.Activity;
import android.content.Context;

import com.zenvino.MainApplication;

/**
 * Class {Handler} for {Activity} with context.
 */
public class AsyActivityHandler extends BaseHandler<Activity> {

	public AsyActivityHandler(Activity activity) {
		super(activity);
	}

	/**
	 * Returns null when the activity is gone or finishing.
	 */
	@Override
	protected Activity checkAvailability() {
		Activity activity = mReference.get();
		if ((null == activity) || activity.isFinishing())
			return null;
		return activity;
	}

	/**
	 * Never returns null. Falls back to the application context when the activity is unusable.
	 */
	@Override
	public Context getContext() {
		Activity activity = checkAvailability();
		return (null != activity) ? activity : MainApplication.getInstance();
	}

}
