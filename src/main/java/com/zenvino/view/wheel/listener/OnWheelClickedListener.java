/*
 * Callback reporting which item index was clicked on a wheel.
 */
package com.zenvino.view.wheel.listener;

import com.zenvino.view.wheel.base.AbstractWheel;

public interface OnWheelClickedListener {

	void onItemClicked(AbstractWheel wheel, int itemIndex);

}
