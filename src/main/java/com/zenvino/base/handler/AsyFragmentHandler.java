/*
 * Weakly holds a fragment and passes messages on only while it is not being removed and its
 * activity exists and is not finishing. Otherwise getContext returns the application instead.
 */
package com.zenvino.base.handler;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zenvino.MainApplication;

/**
 * Class {Handler} for {Fragment} with context.
 */
public class AsyFragmentHandler extends BaseHandler<Fragment> {

	public AsyFragmentHandler(Fragment fragment) {
		super(fragment);
	}

	@Override
	protected Fragment checkAvailability() {
		Fragment fragment = mReference.get();
		if ((null == fragment) || fragment.isRemoving()
				|| (null == fragment.getActivity())
				|| fragment.getActivity().isFinishing())
			return null;
		return fragment;
	}

	@Override
	public Context getContext() {
		Fragment fragment = checkAvailability();
		return (null != fragment) ? fragment.getActivity() : MainApplication
				.getInstance();
	}

}
