/*
 * A non-cancelable prompt with a title, body text and three buttons: call service, look position
 * and cancel. Every button dismisses the dialog first, then calls its own listener field if one is
 * set. The theme is fixed by the public constructor. Callers configure text, size, colour and
 * callbacks through chained setters that return this. Only the cancel button's label can be
 * changed here; the other two labels come from the layout.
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

public class ExpirePositionDialog extends Dialog {
    /**
     * Call-service and look-position callbacks both receive BUTTON_POSITIVE, so a listener shared
     * between them cannot tell them apart by the which argument.
     */
    private DialogInterface.OnClickListener mCallServiceListener;
    private DialogInterface.OnClickListener mLookPotitionListener;
    private DialogInterface.OnClickListener mCancelListener;

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mLookPosition;
    private Button mCallService;
    private Button mBtnCancel;

    private Context mContext;

    public ExpirePositionDialog(Context context) {
        this(context, R.style.dialog_bottom_full);
    }

    /**
     * This constructor is private, so every instance uses the dialog_bottom_full style.
     */
    private ExpirePositionDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.dialog_layout_expire_position);
        setCanceledOnTouchOutside(false);
        // Neither back press nor outside taps close it, so the user must pick a button.
        setCancelable(false);

        mCallService = (Button) findViewById(R.id.btn_call_service);
        mLookPosition = (Button) findViewById(R.id.btn_look_position);
        mBtnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // Dismiss comes before the callback, so the dialog is already closing when the listener
        // runs.
        mCallService.setOnClickListener(v -> {
                dismiss();
                if (mCallServiceListener != null) {
                    mCallServiceListener.onClick(this, DialogInterface
                            .BUTTON_POSITIVE);
                }
        });
        mLookPosition.setOnClickListener(v -> {
                dismiss();
                if (mLookPotitionListener != null) {
                    mLookPotitionListener.onClick(this, DialogInterface
                            .BUTTON_POSITIVE);
                }
        });
        mBtnCancel.setOnClickListener(v -> {
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onClick(this, DialogInterface
                            .BUTTON_NEGATIVE);
                }
        });
    }

    /**
     * Size is in scaled pixels; for example, 14 gives 14sp.
     */
    public ExpirePositionDialog setContentSize(int size) {
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ExpirePositionDialog setContent(String content) {
        mTvContent.setText(content);
        return this;
    }
    public ExpirePositionDialog setDialogTitle(String content) {
        mTvTitle.setText(content);
        return this;
    }

    /**
     * Only the callback is configurable here; the button's label stays as the layout defines it.
     */
    public ExpirePositionDialog setOnCallServiceListener(final DialogInterface.OnClickListener listener) {
        mCallServiceListener = listener;
        return this;
    }

    public ExpirePositionDialog setLookPositionListener(final DialogInterface.OnClickListener listener) {
        mLookPotitionListener = listener;
        return this;
    }

    /**
     * textColor is a color resource ID resolved through the context, not an ARGB value.
     */
    @SuppressWarnings("deprecation")
    public ExpirePositionDialog setContentTextColor(int textColor) {
        ColorStateList colorStateList = mContext.getResources()
                .getColorStateList(textColor);
        mTvContent.setTextColor(colorStateList);
        return this;
    }

    @SuppressWarnings("deprecation")
    public ExpirePositionDialog setCancelButtonTextColor(int textColor) {
        ColorStateList colorStateList = mContext.getResources()
                .getColorStateList(textColor);
        mBtnCancel.setTextColor(colorStateList);
        return this;
    }

    /**
     * The resource-ID overload and the CharSequence overload differ only in how the label is
     * supplied; both replace the cancel callback.
     */
    public ExpirePositionDialog setCancelButton(int resId, final DialogInterface
            .OnClickListener listener) {
        mBtnCancel.setText(resId);
        mCancelListener = listener;
        return this;
    }
    public ExpirePositionDialog setCancelButton(CharSequence text, final DialogInterface
            .OnClickListener listener) {
        mBtnCancel.setText(text);
        mCancelListener = listener;
        return this;
    }
}
