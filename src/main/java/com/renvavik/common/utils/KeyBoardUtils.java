package com.renvavik.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyBoardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses the edit text and shows the keyboard for it.
     */
    public static void openKeybord(EditText editText, Context context) {
        if (editText == null || context == null) return;
        editText.requestFocus();
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard shown for the edit text.
     */
    public static void closeKeybord(EditText editText, Context context) {
        if (editText == null || context == null) return;
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Focuses the view and shows the keyboard for it.
     */
    public static void showInputMethod(View view) {
        if (view == null) return;
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the view's window.
     */
    public static void hideInputMethod(View view) {
        if (view == null) return;
        imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of the activity's window; other contexts have no window to act on.
     */
    public static void hideInputMethod(Context context) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard when hidden and hides it when shown.
     */
    public static void toggleSoftInputMethod(Context context) {
        if (context == null) return;
        imm(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
