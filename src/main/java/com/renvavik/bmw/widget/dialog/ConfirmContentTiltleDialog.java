/*
 * Same modal confirm and cancel dialog as ConfirmContentDialog, with an added title view set
 * through setDialogTitle. It uses the dialog_layout_confirm_content_title layout and ignores back
 * presses and outside touches. Each button dismisses first and then calls its stored listener, if
 * any, with BUTTON_POSITIVE or BUTTON_NEGATIVE. Every setter returns this so calls can be chained,
 * and listeners are read only when a button is clicked.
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

public class ConfirmContentTiltleDialog extends Dialog {

    private DialogInterface.OnClickListener mConfirmListener;
    private DialogInterface.OnClickListener mCancelListener;
    private Button mBtnConfirm;
    private Button mBtnCancel;
    private TextView mTvContent;
    private TextView mTvTitle;
    private Context mContext;

    /**
     * Uses the dialog_bottom_full theme through the private constructor.
     */
    public ConfirmContentTiltleDialog(Context context) {
        this(context, R.style.dialog_bottom_full);
    }

    private ConfirmContentTiltleDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.dialog_layout_confirm_content_title);
        setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled, so the buttons are the only way to close it.
        setCancelable(false);
        mBtnConfirm = findViewById(R.id.btn_dialog_confirm);
        mBtnCancel = findViewById(R.id.btn_dialog_cancel);
        mTvContent = findViewById(R.id.tv_content);
        // The title id comes from the cn.smssdk.gui R class, while the other views use this
        // module's R.
        mTvTitle = findViewById(cn.smssdk.gui.R.id.tv_title);
        // Dismiss runs before the callback, so the listener sees an already closed dialog.
        mBtnConfirm.setOnClickListener(v -> {
            dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.onClick(ConfirmContentTiltleDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });

        // Cancel follows the same order: dismiss first, then the optional negative callback.
        mBtnCancel.setOnClickListener(v -> {
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.onClick(ConfirmContentTiltleDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    /**
     * The size is in sp units, for example 14 gives 14sp.
     */
    public ConfirmContentTiltleDialog setContentSize(int size) {
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ConfirmContentTiltleDialog setContent(String content) {
        mTvContent.setText(content);
        return this;
    }
    /**
     * Sets the title text; until this is called the title shows whatever the layout defines.
     */
    public ConfirmContentTiltleDialog setDialogTitle(String content) {
        mTvTitle.setText(content);
        return this;
    }

    /**
     * The int is passed directly to setTextColor(int) as an ARGB colour, not resolved as a
     * resource.
     */
    public ConfirmContentTiltleDialog setConfirmTextColor(int resid) {
        mBtnConfirm.setTextColor(resid);
        return this;
    }

    public ConfirmContentTiltleDialog setConfirmButton(int resid, DialogInterface.OnClickListener listener) {
        mBtnConfirm.setText(resid);
        this.mConfirmListener = listener;
        return this;
    }

    public ConfirmContentTiltleDialog setConfirmButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBtnConfirm.setText(text);
        this.mConfirmListener = listener;
        return this;
    }

    /**
     * Resolves a colour resource id through the context into a ColorStateList, so pressed and
     * disabled states can differ.
     */
    public ConfirmContentTiltleDialog setConfirmButtonTextColor(int textColor) {
        ColorStateList colorStateList = mContext.getResources().getColorStateList(textColor);
        mBtnConfirm.setTextColor(colorStateList);
        return this;
    }

    public ConfirmContentTiltleDialog setContentTextColor(int textColor) {
        ColorStateList colorStateList = mContext.getResources().getColorStateList(textColor);
        mTvContent.setTextColor(colorStateList);
        return this;
    }

    public ConfirmContentTiltleDialog setCancelButtonTextColor(int textColor) {
        ColorStateList colorStateList = mContext.getResources().getColorStateList(textColor);
        mBtnCancel.setTextColor(colorStateList);
        return this;
    }

    /**
     * resid is a string resource for the cancel label, and the listener replaces any earlier one.
     */
    public ConfirmContentTiltleDialog setCancelButton(int resid, DialogInterface.OnClickListener listener) {
        mBtnCancel.setText(resid);
        this.mCancelListener = listener;
        return this;
    }

    public ConfirmContentTiltleDialog setCancelButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBtnCancel.setText(text);
        this.mCancelListener = listener;
        return this;
    }

}
