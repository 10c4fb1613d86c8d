package com.zenvino.utils;

import android.view.View;

/**
 * Switches a screen between its content and one of its two error views (network, server). Both
 * error views get the given click listener, which tells them apart by id.
 */
public class NetErrorUtils {

    private final View netErrorView;
    private final View serviceErrorView;
    private final View contentView;

    /**
     * contentView may be null: then only the error views change.
     */
    public NetErrorUtils(View netErrorView, View serviceErrorView, View.OnClickListener listener, View contentView) {
        this.netErrorView = netErrorView;
        this.serviceErrorView = serviceErrorView;
        this.contentView = contentView;
        netErrorView.setOnClickListener(listener);
        serviceErrorView.setOnClickListener(listener);
    }

    /**
     * Shows the network error view (isNetwork) or the server error view, in place of the content.
     */
    public void showNetError(boolean isNetwork) {
        netErrorView.setVisibility(isNetwork ? View.VISIBLE : View.GONE);
        serviceErrorView.setVisibility(isNetwork ? View.GONE : View.VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void hideErrorView() {
        netErrorView.setVisibility(View.GONE);
        serviceErrorView.setVisibility(View.GONE);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }
}
