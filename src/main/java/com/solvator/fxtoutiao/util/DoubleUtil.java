package com.solvator.fxtoutiao.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字的舍入与格式化
 */
public class DoubleUtil {

    // ---- trader (branch trader): rounding and two-decimal texts ----

    /**
     * 四舍五入到两位小数的文字，如 1234.5 → "1234.50"，-0.125 → "-0.13"
     */
    public static String format2Decimal(double value) {
        return scale(value, 2).toPlainString();
    }

    /**
     * 同 format2Decimal：两位小数的文字
     */
    public static String double2DecimalString(double value) {
        return format2Decimal(value);
    }

    public static double round2Decimal(double value) {
        return scale(value, 2).doubleValue();
    }

    public static double round3Decimal(double value) {
        return scale(value, 3).doubleValue();
    }

    public static double round4Decimal(double value) {
        return scale(value, 4).doubleValue();
    }

    /** NaN and infinities (e.g. 0/0) throw NumberFormatException, which the callers catch. */
    private static BigDecimal scale(double value, int digits) {
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP);
    }

    // ---- quotation ----

    /** a - b without binary rounding noise (1.1 - 1.0 gives 0.1). */
    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /** The value with exactly digits decimals, rounded half up: (0.00504, 4) gives "0.0050". */
    public static String formatDecimal(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
    }
}
