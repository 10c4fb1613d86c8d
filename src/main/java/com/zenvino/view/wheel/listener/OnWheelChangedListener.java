/*
 * Callback reporting a wheel's value moving from oldValue to newValue.
 */
package com.zenvino.view.wheel.listener;

import com.zenvino.view.wheel.base.AbstractWheel;

public interface OnWheelChangedListener {

	void onChanged(AbstractWheel wheel, int oldValue, int newValue);

}
