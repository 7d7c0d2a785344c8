/*
 * Modal dialog with a content text and confirm and cancel buttons, configured through chained
 * setters that each return this. Back presses and outside touches are ignored, so only the two
 * buttons close it. Each button first dismisses and then calls its stored listener with
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. A null listener just dismisses. The listeners are read at
 * click time, so setters can run before or after show.
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import com.renvavik.bmw.R;

public class ConfirmContentDialog extends Dialog {

    /**
     * The listener is null until setConfirmButton is called.
     */
    private DialogInterface.OnClickListener mConfirmListener;
    private DialogInterface.OnClickListener mCancelListener;
    private Button mBtnConfirm;
    private Button mBtnCancel;
    private TextView mTvContent;
    private Context mContext;

    /**
     * Reuses the dialog_bottom_full theme; the private constructor below does the setup.
     */
    public ConfirmContentDialog(Context context) {
        this(context, R.style.dialog_bottom_full);
    }

    private ConfirmContentDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.dialog_layout_confirm_content);
        // With both flags false, only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mBtnConfirm = findViewById(R.id.btn_dialog_confirm);
        mBtnCancel = findViewById(R.id.btn_dialog_cancel);
        mTvContent = findViewById(R.id.tv_content);
        // Dismissing first means the callback runs after the dialog is gone, so it can safely open
        // another dialog.
        mBtnConfirm.setOnClickListener(v -> {
            dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.onClick(ConfirmContentDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });

        mBtnCancel.setOnClickListener(v -> {
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.onClick(ConfirmContentDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    /**
     * The size is in sp, so 16 gives 16sp scaled by the user's font-size setting.
     */
    public ConfirmContentDialog setContentSize(int size) {
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ConfirmContentDialog setContent(String content) {
        mTvContent.setText(content);
        return this;
    }

    /**
     * The int goes straight to TextView.setTextColor(int), which reads it as a packed ARGB colour.
     * setConfirmButtonTextColor instead resolves a colour resource id.
     */
    public ConfirmContentDialog setConfirmTextColor(int resid) {
        mBtnConfirm.setTextColor(resid);
        return this;
    }

    /**
     * resid is a string resource for the button label. Calling this again replaces the earlier
     * listener.
     */
    public ConfirmContentDialog setConfirmButton(int resid, DialogInterface.OnClickListener listener) {
        mBtnConfirm.setText(resid);
        this.mConfirmListener = listener;
        return this;
    }

    public ConfirmContentDialog setConfirmButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBtnConfirm.setText(text);
        this.mConfirmListener = listener;
        return this;
    }

    public ConfirmContentDialog setConfirmButtonTextColor(int textColor) {
        // textColor is a colour resource id resolved to a ColorStateList through the dialog's
        // context.
        ColorStateList colorStateList = mContext.getResources().getColorStateList(textColor);
        mBtnConfirm.setTextColor(colorStateList);
        return this;
    }

    public ConfirmContentDialog setContentTextColor(int textColor) {
        ColorStateList colorStateList = mContext.getResources().getColorStateList(textColor);
        mTvContent.setTextColor(colorStateList);
        return this;
    }

    public ConfirmContentDialog setCancelButtonTextColor(int textColor) {
        ColorStateList colorStateList = mContext.getResources().getColorStateList(textColor);
        mBtnCancel.setTextColor(colorStateList);
        return this;
    }

    /**
     * resid is a string resource for the cancel label. Passing a null listener leaves cancel as a
     * plain dismiss.
     */
    public ConfirmContentDialog setCancelButton(int resid, DialogInterface.OnClickListener listener) {
        mBtnCancel.setText(resid);
        this.mCancelListener = listener;
        return this;
    }

    /**
     * Takes a CharSequence label directly, so styled text keeps its spans.
     */
    public ConfirmContentDialog setCancelButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBtnCancel.setText(text);
        this.mCancelListener = listener;
        return this;
    }

}
