package com.umeng.onlineconfig;

import android.content.Context;

/**
 * Stand-in for Umeng's online parameters service (not served). There is no remote console: a
 * parameter is the app's string resource of the same name, or "" when the app has none.
 */
public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public String getConfigParams(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
