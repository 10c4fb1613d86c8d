/*
 * Reports through ConnectivityManager whether the device has a connected active network.
 */
package com.zenvino.base.netapi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtil {

    private Context context;

    public NetWorkUtil(Context context) {
        // Keeps the application context, so this object holds no activity.
        this.context = context.getApplicationContext();
    }

    public boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
