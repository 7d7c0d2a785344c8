package com.renvavik.common.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * Helpers for edit texts.
 */
public class EditTextUtil {

    /**
     * Cuts the text down to limit characters when it is longer, and puts the cursor at its end.
     */
    public static void keepLimitText(EditText editText, int limit) {
        Editable text = editText.getText();
        if (text != null && text.length() > limit) {
            text.delete(limit, text.length());
            editText.setSelection(limit);
        }
    }
}
