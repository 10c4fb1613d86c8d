/*
 * Both public methods go through show, which picks an application context and hands the toast to
 * UiShowUtil.onMainThread.
 */
package com.zenvino.utils;

import android.content.Context;
import android.widget.Toast;

import com.zenvino.MainApplication;

/**
 * Toasts from any thread: they are shown on the main thread.
 */
public class ToastUtil {

    public static void showToastShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, final String text, final int duration) {
        // Using the application context keeps no activity alive while the toast waits; a null
        // context falls back to MainApplication.getInstance().
        final Context app = context != null ? context.getApplicationContext() : MainApplication.getInstance();
        UiShowUtil.onMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, duration).show();
            }
        });
    }
}
