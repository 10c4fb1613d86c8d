package com.zenvino.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenvino.R;

/**
 * Shares an item through the system share sheet (the UMeng share SDK is not available). The text
 * names the app and the item by its type and id.
 */
public class ShareUtil {

    private static ShareUtil instance;

    public static synchronized ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * type is the item's kind as the callers know it (e.g. 401 an opinion), id the item's id.
     */
    public void openShare(Activity activity, int type, long id) {
        String appName = activity.getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, appName, type, id));
        activity.startActivity(Intent.createChooser(send, appName));
    }

    /**
     * The share sheet hands no result back to the sharing screen, so there is nothing to pass on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
