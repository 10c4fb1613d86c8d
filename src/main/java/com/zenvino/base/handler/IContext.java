/*
 * Contract for any object that can supply an Android Context on demand.
 */
package com.zenvino.base.handler;

import android.content.Context;

public interface IContext {
	public Context getContext();
}
