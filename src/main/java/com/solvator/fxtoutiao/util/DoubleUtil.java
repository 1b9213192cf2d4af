package com.solvator.fxtoutiao.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic and formatting of prices.
 */
public class DoubleUtil {

    // ---- quotation (issue 9) ----

    /** a - b without binary rounding noise (1.1 - 1.0 gives 0.1). */
    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /** The value with exactly digits decimals, rounded half up: (0.00504, 4) gives "0.0050". */
    public static String formatDecimal(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
    }

    // ---- K-line chart (issue 10) ----

    /** The value rounded half up to two decimals: 62.345 gives 62.35. */
    public static double round2Decimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
