package com.renvavik.common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes and dp to px conversion, in pixels of the current display.
 */
public class ScreenUtils {

    /**
     * Width of the screen in px.
     */
    public static int getSrceenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the screen in px.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp to px with the system density, rounded to the nearest px.
     */
    public static int dip2Px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp to px with the density of the given context, rounded to the nearest px.
     */
    public static int dip2Px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
