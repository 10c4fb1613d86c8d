/*
 * Base for subscription steps: when attached, it keeps the host activity as an
 * ISubscriptionFragment if the activity implements that interface; otherwise the field stays null.
 */
package com.zenvino.fragment.subscription;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class BaseSubscriptionFragment extends Fragment{
	protected ISubscriptionFragment iSubscriptionFragment;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof ISubscriptionFragment){
			iSubscriptionFragment=(ISubscriptionFragment)activity;
		}
	}

}
