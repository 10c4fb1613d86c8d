/*
 * Callback pair marking when a wheel starts and finishes scrolling.
 */
package com.zenvino.view.wheel.listener;

import com.zenvino.view.wheel.base.AbstractWheel;

public interface OnWheelScrollListener {

	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);

}
