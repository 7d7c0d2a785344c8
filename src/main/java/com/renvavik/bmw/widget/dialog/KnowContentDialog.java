/*
 * A non-cancelable notice with body text and a single acknowledge button. The button first
 * dismisses the dialog, then calls the listener with BUTTON_POSITIVE if one is set. Chained
 * setters adjust the text, size, colours and the button label.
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

public class KnowContentDialog extends Dialog {
    private DialogInterface.OnClickListener mConfirmListener;
    private TextView mTvContent;

    private Button mBtnKnow;

    private Context mContext;

    public KnowContentDialog(Context context) {
        this(context, R.style.dialog_bottom_full);
    }

    /**
     * Private, so the dialog_bottom_full style is always used.
     */
    private KnowContentDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.dialog_layout_know_content);
        setCanceledOnTouchOutside(false);
        // Blocking back press and outside taps leaves the acknowledge button, or a dismiss() call
        // from code, as the only way to close it.
        setCancelable(false);

        mBtnKnow = (Button) findViewById(R.id.btn_dialog_know);
        mTvContent = (TextView) findViewById(R.id.tv_content);

        mBtnKnow.setOnClickListener(v -> {
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(this, DialogInterface
                            .BUTTON_POSITIVE);
                }
        });
    }

    /**
     * Units are scaled pixels, so 15 gives 15sp.
     */
    public KnowContentDialog setContentSize(int size) {
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * 设置提示内容
     *
     * @param content 文字字符串
     * @return Dialog
     */
    public KnowContentDialog setContent(String content) {
        mTvContent.setText(content);
        return this;
    }

    /**
     * 设置回调
     *
     * @param text     文字字符串
     * @param listener 回调
     * @return Dialog
     */
    public KnowContentDialog setConfirmButton(CharSequence text, final DialogInterface
            .OnClickListener listener) {
        mBtnKnow.setText(text);
        mConfirmListener = listener;
        return this;
    }

    /**
     * 设置确定按钮文字的颜色
     *
     * @param textColor 文字颜色资源ID
     * @return Dialog
     */
    @SuppressWarnings("deprecation")
    public KnowContentDialog setConfirmButtonTextColor(int textColor) {
        // textColor is a color resource ID looked up through the context, not a raw ARGB int.
        ColorStateList colorStateList = mContext.getResources()
                .getColorStateList(textColor);
        mBtnKnow.setTextColor(colorStateList);
        return this;
    }

    /**
     * 设置提示内容文字的颜色
     *
     * @param textColor 文字颜色资源ID
     * @return Dialog
     */
    @SuppressWarnings("deprecation")
    public KnowContentDialog setContentTextColor(int textColor) {
        ColorStateList colorStateList = mContext.getResources()
                .getColorStateList(textColor);
        mTvContent.setTextColor(colorStateList);
        return this;
    }
}
