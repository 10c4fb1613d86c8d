/*
 * Lets a step fragment ask its host to show another step by index, with a Bundle of data.
 */
package com.zenvino.fragment.subscription;

import android.os.Bundle;

public interface ISubscriptionFragment {
	void selectFragment(int index, Bundle data, boolean isAdd);
}
