/*
 * Static checks of the running Android API level against KitKat (4.4), Lollipop (5.0) and Jelly
 * Bean MR1 (4.2), in both strict and inclusive forms.
 */
package com.renvavik.common.utils;

import android.os.Build;

public class VersionUtil {

    public static boolean isLower4_4() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLowerOrEqual4_4() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isUpperOrEqual5_0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isLower5_0() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isUpperOrEquql4_2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
