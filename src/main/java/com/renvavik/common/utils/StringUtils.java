/*
 * Static helpers that check digit-only and phone-shaped strings, shorten amounts into units of ten
 * thousand, scale numeric strings exactly and join list items. formatNumberByString depends on
 * isValidPositiveFloatingPoint plus its own digit check. The two formatPrice variants share the
 * same threshold and rounding and differ only in the suffixes they append.
 */
package com.renvavik.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isNumberString(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // matches() tests the whole input, so only strings made entirely of digits pass, e.g.
        // "123" but not "12a".
        Pattern pattern = Pattern.compile("(\\d+)$");
        return pattern.matcher(value).matches();
    }

    public static boolean isPhoneString(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^1(\\d+)?$");
        // Requires a leading 1, digits only and exactly 11 characters, so "13800000000" passes
        // while the 10-digit "1380000000" fails.
        return pattern.matcher(value).matches() && value.length() == 11;
    }

    public static String formatPrice(String count) {
        // Float.valueOf throws NumberFormatException for non-numeric text. Zero and negatives give
        // an empty string, and values under 10000 keep Float formatting, so "9999" returns
        // "9999.0".
        float num = Float.valueOf(count);
        if (num < 10000) {
            if (num <= 0) {
                return "";
            }
            return num + "";
        } else {
            num = num / 10000;
            DecimalFormat dec = new DecimalFormat("0.0");
            // Truncates to one decimal, then drops a trailing .0: "12999" becomes 1.2999 and then
            // "1.2w", while "30000" becomes 3.0 and then "3w".
            dec.setRoundingMode(RoundingMode.DOWN);
            String result = dec.format(num);
            if (result.contains(".0")) {
                result = result.replace(".0", "");
            }
            return result + "w";
        }
    }

    public static String formatPrice1(String count) {
        float num = Float.valueOf(count);
        if (num < 10000) {
            if (num <= 0) {
                return "";
            }
            return num + "元";
        } else {
            num = num / 10000;
            DecimalFormat dec = new DecimalFormat("0.0");
            dec.setRoundingMode(RoundingMode.DOWN);
            String result = dec.format(num);
            if (result.contains(".0")) {
                result = result.replace(".0", "");
            }
            return result + "万元";
        }
    }

    public static Number formatNumberByString(String serverNumberStr, int serverNumber) {
        // The digit check is needed because the pattern also accepts a lone ".". BigDecimal keeps
        // the product exact before conversion, so "1.5" times 100 gives 150.0 as a Double, while a
        // zero result comes back as Float 0.
        if (isValidPositiveFloatingPoint(serverNumberStr) && serverNumberStr.matches("(?s).*\\d.*")) {
            BigDecimal bigDecimal = new BigDecimal(serverNumberStr.trim());
            double result = bigDecimal.multiply(BigDecimal.valueOf(serverNumber)).doubleValue();
            if (result > 0) {
                return result;
            }
            return 0f;
        }
        return 0f;
    }

    /**
     * 是否是有效的正浮点数
     */
    public static boolean isValidPositiveFloatingPoint(String number) {
        if (TextUtils.isEmpty(number)) return false;
        number = number.trim();
        // Digits, an optional single dot, then digits, with no sign allowed, so negatives fail.
        // Whitespace-only text or a lone dot passes once trimmed.
        String reg = "^\\d*\\.?\\d*$";
        return number.matches(reg);
    }

    public static String strip(ArrayList<String> source) {
        if (source.size() > 0) {
            // Relies on ArrayList.toString producing "[a, b]", so ["a","b"] becomes "a, b".
            // Brackets inside the elements are removed as well.
            return source.toString().replace("[", "").replace("]", "");
        }
        return "";
    }


}
