package com.renvavik.common.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Text that colours or bolds a part of itself; set it on a TextView as it is.
 */
public class SpannableHelper extends SpannableStringBuilder {

    public SpannableHelper(CharSequence text) {
        super(text == null ? "" : text);
    }

    /**
     * Colours the first occurrence of part.
     */
    public SpannableHelper partTextViewColor(String part, int color) {
        colour(toString().indexOf(part == null ? "" : part), part, color, false);
        return this;
    }

    /**
     * Colours the first occurrence of part and makes it bold.
     */
    public SpannableHelper partTextViewBoldColor(String part, int color) {
        colour(toString().indexOf(part == null ? "" : part), part, color, true);
        return this;
    }

    /**
     * Colours the last occurrence of part.
     */
    public SpannableHelper partLastTextViewColor(String part, int color) {
        colour(toString().lastIndexOf(part == null ? "" : part), part, color, false);
        return this;
    }

    private void colour(int start, String part, int color, boolean bold) {
        if (TextUtils.isEmpty(part) || start < 0) return;
        int end = start + part.length();
        setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
