/*
 * Stores and reads ints, longs and strings under caller-chosen keys in the private "sp_util"
 * preferences file. Every call opens that file through the context it is given, so any context of
 * the app works.
 */
package com.zenvino.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in one preferences file.
 */
public class SpUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        // apply writes to disk in the background: a read right after sees the new value, but a
        // crash before the write may lose it.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // defValue is returned when the key is missing; reading a key saved with another type
        // throws ClassCastException.
        return prefs(context).getInt(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Removes the key.
     */
    public static void Clear(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
