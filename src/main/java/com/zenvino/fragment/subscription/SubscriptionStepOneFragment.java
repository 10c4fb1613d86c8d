/*
 * First subscription step: shows the service agreement in a WebView inside a scroll view. The
 * agree button stays disabled until the user scrolls to the end. Agreeing puts the entity, pay
 * type, amount and expireId into a Bundle and asks the host to show step index 1.
 */
package com.zenvino.fragment.subscription;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvino.R;
import com.zenvino.module.subscription.TouGuEntity;
import com.zenvino.view.ObservableScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 签服务协议
 */
@EFragment(R.layout.fragment_subsription_step_one)
public class SubscriptionStepOneFragment extends BaseSubscriptionFragment {

	@FragmentArg
	TouGuEntity touGuEntity;

	@FragmentArg
	int payType;
	@FragmentArg
	long payMoney;
	@FragmentArg
	long expireId;

	@ViewById
	ObservableScrollView scrollView;

	@ViewById
	WebView webView;

	@ViewById
	Button btAgree;

	@ViewById
	LinearLayout llTip;

	@AfterViews
	void initViews() {
		initWebView();
		// The page address goes through Http.address before it is loaded.
		webView.loadUrl(com.zenvino.net.Http.address("http://203.0.113.10:8081/fengxian/fengxian.html"));
		btAgree.setEnabled(false);
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// We take the last son in the scrollview
		        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
		        // diff is 0 only when the last child's bottom lines up exactly with the visible
		        // bottom; for example, a bottom of 2000, height 800 and scrollY 1200 give 0, which
		        // enables the button.
		        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
		        if (diff == 0) {
					btAgree.setEnabled(true);
					// Once enabled, the button stays enabled; scrolling back up does not disable
					// it.
					llTip.setVisibility(View.GONE);
		        }
			}
		});
	}

	private void initWebView() {
		// 支持javascript
		if(webView!=null){
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
	}
	
	@Click
	void btAgree() {
		// If the host does not implement ISubscriptionFragment, the tap does nothing.
		if (iSubscriptionFragment != null) {
			Bundle data = new Bundle();
			data.putSerializable("touGuEntity", touGuEntity);
			data.putInt("payType", payType);
			data.putLong("payMoney", payMoney);
			data.putLong("expireId", expireId);
			// The Bundle keys match this fragment's own argument names; isAdd is passed to the
			// host as true.
			iSubscriptionFragment.selectFragment(1, data, true);
		}
	}

}
