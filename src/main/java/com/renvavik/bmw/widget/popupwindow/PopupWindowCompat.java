package com.renvavik.bmw.widget.popupwindow;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The app's PopupWindow: a content view at the given size, optionally focusable.
 */
public class PopupWindowCompat extends PopupWindow {

    public PopupWindowCompat(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
