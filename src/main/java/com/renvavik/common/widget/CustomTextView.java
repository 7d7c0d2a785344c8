/*
 * Draws a tag label: setCtvBackgroundColor replaces the background with a new rounded drawable in
 * one solid colour, and the Ctv text accessors pass straight through to the view's text.
 */
package com.renvavik.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Tag label: text plus a rounded background in a chosen colour.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCtvText(String text) {
        setText(text);
    }

    public String getCtvText() {
        return getText().toString();
    }

    /** Rounded background filled with {@code color}. */
    public void setCtvBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // The corner radius is 2dp in px, e.g. 6px at density 3; each call builds a new drawable.
        background.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }
}
