package com.zenvino.utils;

/**
 * Null-safe text checks; every argument goes through toString().
 */
public class StringUtils {

    /**
     * True for null or blank text.
     */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /**
     * "" for null.
     */
    public static String returnStr(Object value) {
        return value == null ? "" : value.toString();
    }

    public static boolean startWithHttp(String url) {
        return url != null && url.startsWith("http");
    }

    public static String getNotEmptyString(String value) {
        return isEmpty(value) ? "" : value;
    }
}
