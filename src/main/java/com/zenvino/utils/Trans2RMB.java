package com.zenvino.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes an amount of yuan in Chinese capital numerals, as on a receipt (1234 gives
 * 壹仟贰佰叁拾肆元整). Used as cleanZero(splitNum(roundString(amount))); "" means the amount was
 * not valid.
 */
public class Trans2RMB {

    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    /** Unit of each digit of an amount in fen, from the last digit backwards. */
    private static final String UNITS = "分角元拾佰仟万拾佰仟亿拾佰仟";

    /**
     * The amount rounded to the fen and written in fen, digits only ("12.345" gives "1235");
     * "" when it is no number, negative or too large.
     */
    public String roundString(String amount) {
        try {
            BigDecimal fen = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).movePointRight(2);
            String digits = fen.toBigInteger().toString();
            if (fen.signum() < 0 || digits.length() > UNITS.length()) {
                return "";
            }
            return digits;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Each digit of an amount in fen as a capital numeral followed by its unit
     * ("1205" gives 壹拾贰元零角伍分).
     */
    public String splitNum(String fen) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < fen.length(); i++) {
            int unit = fen.length() - 1 - i;
            result.append(DIGITS.charAt(fen.charAt(i) - '0')).append(UNITS.charAt(unit));
        }
        return result.toString();
    }

    /**
     * Drops the zeros that are not read out: 壹拾贰元零角伍分 becomes 壹拾贰元零伍分,
     * 壹佰零拾零元零角零分 becomes 壹佰元整.
     */
    public String cleanZero(String text) {
        if (text.length() == 0) {
            return "";
        }
        String s = text.replaceAll("零[拾佰仟]", "零")
                .replaceAll("零+", "零")
                .replaceAll("零([亿万元])", "$1")
                .replaceAll("亿万", "亿")
                .replaceAll("零角零分$", "整")
                .replaceAll("零分$", "")
                .replaceAll("零角", "零");
        if (s.startsWith("元")) {
            s = s.substring(1);
        }
        if (s.startsWith("零")) {
            s = s.substring(1);
        }
        if (s.length() == 0 || s.equals("整")) {
            return "零元整";
        }
        return s;
    }
}
