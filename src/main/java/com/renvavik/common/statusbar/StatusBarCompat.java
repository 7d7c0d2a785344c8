package com.renvavik.common.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarCompat {

    /**
     * Sets the status bar to statusColor darkened by a black layer of the given alpha (0–255; 0
     * keeps the colour as it is).
     */
    public static void compat(Activity activity, int statusColor, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float keep = 1 - alpha / 255f;
        int color = Color.argb(255,
                (int) (Color.red(statusColor) * keep + 0.5f),
                (int) (Color.green(statusColor) * keep + 0.5f),
                (int) (Color.blue(statusColor) * keep + 0.5f));
        window.setStatusBarColor(color);
    }
}
