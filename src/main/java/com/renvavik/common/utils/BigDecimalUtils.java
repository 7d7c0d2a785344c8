package com.renvavik.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers the server sends as strings.
 */
public class BigDecimalUtils {

    /**
     * The number in the string; null, empty or non-numeric text gives 0.
     */
    public static BigDecimal getNumberByString(String number) {
        if (TextUtils.isEmpty(number)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(number.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * The number rounded half up to the given decimals, without trailing zeros: ("12.50", 1)
     * gives "12.5", ("3.00", 1) gives "3".
     */
    public static String getScaledDecimal(String number, int scale) {
        BigDecimal scaled = getNumberByString(number).setScale(scale, RoundingMode.HALF_UP);
        return scaled.stripTrailingZeros().toPlainString();
    }

    /**
     * Sum of two numbers given as strings; each unreadable one counts as 0.
     */
    public static BigDecimal add(String first, String second) {
        return getNumberByString(first).add(getNumberByString(second));
    }
}
