package com.zenvino.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvino.MainApplication;

/**
 * The log-in session of the older screens (token, roleType, registType), kept in the "user"
 * preferences. The aviation screens read their token from the "airLoginUser" preferences, which
 * LoginActivity writes beside this; logout clears both.
 */
public class UserUtils {

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * ("", 0, 0) ends the session.
     */
    public static void saveUser(String token, int roleType, int registType) {
        prefs().edit().putString("token", token).putInt("roleType", roleType).putInt("registType", registType).apply();
        MainApplication.getInstance().setLoginUser(token, roleType, registType);
    }

    public static String getToken() {
        return prefs().getString("token", "");
    }

    public static boolean isLogin() {
        return StringUtils.isNotEmpty(getToken());
    }

    /**
     * roleType 1 is an adviser.
     */
    public static boolean isTougu() {
        return isLogin() && prefs().getInt("roleType", 0) == 1;
    }

    public static void saveFirstRegister(boolean firstRegister) {
        prefs().edit().putBoolean("firstRegister", firstRegister).apply();
    }

    public static void logout() {
        saveUser("", 0, 0);
        MainApplication.getInstance().getSharedPreferences("airLoginUser", Context.MODE_PRIVATE).edit().remove("token").apply();
    }
}
