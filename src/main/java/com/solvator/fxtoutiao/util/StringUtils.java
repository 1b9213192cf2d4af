package com.solvator.fxtoutiao.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    // ---- trader (branch trader): numbers as texts ----

    /**
     * 比例 → 百分数文字，两位小数，如 0.1234 → "12.34%"，-0.05 → "-5.00%"
     */
    public static String doubleToPercent(double value) {
        return DoubleUtil.format2Decimal(value * 100) + "%";
    }

    /**
     * 两位小数的文字，如 3 → "3.00"
     */
    public static String doubleFormat2Decimal(double value) {
        return DoubleUtil.format2Decimal(value);
    }

    // ---- quotation ----

    /**
     * The number written with exactly digits decimals (rounded half up), e.g. ("1.1", 5) gives
     * "1.10000"; text that is no number is given back as it is.
     */
    public static String getStringByDigits(String number, int digits) {
        if (number == null) {
            return null;
        }
        try {
            return new java.math.BigDecimal(number.trim()).setScale(Math.max(digits, 0), java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    // ---- K-line chart ----

    /** The number written with exactly digits decimals (rounded half up), e.g. (1.1f, 3) gives "1.100". */
    public static String getStringByDigits(float number, int digits) {
        return getStringByDigits(String.valueOf(number), digits);
    }
}
