package com.zenvino.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers; none throws a checked exception.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long ago millis was: "刚刚" under a minute, then minutes, then hours; a day or more ago,
     * or a time still to come, as its date.
     */
    public static String getSectionByTime(long millis) {
        long ago = System.currentTimeMillis() - millis;
        if (ago < 0 || ago >= DAY) {
            return getDateStr(millis, "yyyy-MM-dd");
        }
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        return ago / HOUR + "小时前";
    }

    public static Calendar getDateNow() {
        return Calendar.getInstance();
    }

    public static String getDateStr(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The current date when text is empty or null; null when text does not match pattern.
     */
    public static Date getDateByStr(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return new Date();
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
