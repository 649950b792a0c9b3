/*
 * Small string helpers: an emptiness test and fixed-decimal formatting of doubles.
 */
package com.app.other.utils;

import java.math.BigDecimal;

/**
 * String helpers.
 */
public class WonderfulStringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The value with exactly count decimals, cut (not rounded) and never in exponent form.
     */
    public static String getLongFloatString(double value, int count) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 with 2 gives
        // "2.67"; ROUND_DOWN cuts toward zero, so -1.239 gives "-1.23".
        return BigDecimal.valueOf(value).setScale(count, BigDecimal.ROUND_DOWN).toPlainString();
    }
}
