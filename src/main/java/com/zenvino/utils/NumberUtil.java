package com.zenvino.utils;

/**
 * Number helpers.
 */
public class NumberUtil {

    /**
     * "-1.23%" gives -1.23. Text that is no number (null, "", "--") gives 0.
     */
    public static double StringWithPercentToDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.replace("%", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
