/*
 * A modal dialog that shows a title, a list the caller fills, and either a confirm/cancel pair or
 * a single acknowledge button. The constructor inflates the layout and wires every button to
 * dispatch through listener fields. It also blocks back press and outside taps. Callers then chain
 * setters, each returning this, to set texts, colours and listeners before show(). Listener fields
 * are read at click time, so a listener set after show() still takes effect. The list's adapter is
 * attached by the caller through getRecyclerView().
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvavik.bmw.R;

public class DataListInfoDialog extends Dialog {
    /**
     * Called after the confirm button has dismissed the dialog; while null, the button only
     * dismisses.
     */
    private DialogInterface.OnClickListener mConfirmListener;
    private DialogInterface.OnClickListener mCancelListener;
    /**
     * Called by the single acknowledge button, whose handler does not dismiss the dialog.
     */
    private DialogInterface.OnClickListener mKnowListener;
    private TextView mTvTitle;

    private RecyclerView mRecyclerView;

    private Button mBtnConfirm;
    private Button mBtnCancel;
    private Button mBtnKnow;
    private LinearLayout mLLSecondBtn;
    private View mLine;
    private Context mContext;
    private ImageView ivClose;

    /**
     * Applies the ThemeDialogCustom style; the two-argument constructor takes any other theme.
     */
    public DataListInfoDialog(Context context) {
        this(context, R.style.ThemeDialogCustom);
    }

    public DataListInfoDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.layout_dialog_data_listinfo);
        // Back press and outside taps cannot close it, so it closes only through a button that
        // dismisses, the close icon, or an explicit dismiss() call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ivClose = findViewById(R.id.iv_close);
        mRecyclerView = findViewById(R.id.recyclerview);
        // Only a vertical linear layout manager is set here; the adapter and data come from the
        // caller via getRecyclerView().
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBtnConfirm = (Button) findViewById(R.id.btn_dialog_confirm);
        mBtnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnKnow = findViewById(R.id.btn_know);
        mLLSecondBtn = findViewById(R.id.ll_confirm_cancel);
        mLine = findViewById(R.id.line);
        // dismiss() runs before the callback, which receives this dialog as its DialogInterface
        // and BUTTON_POSITIVE as the button id.
        mBtnConfirm.setOnClickListener(v -> {
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(this, DialogInterface
                            .BUTTON_POSITIVE);
                }
        });
        // Same order as confirm: dismiss first, then the cancel listener gets BUTTON_NEGATIVE.
        mBtnCancel.setOnClickListener(v -> {
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onClick(this, DialogInterface
                            .BUTTON_NEGATIVE);
                }
        });
        // This handler never calls dismiss(), so the listener must close the dialog. With no
        // listener the tap does nothing, and because the dialog is not cancelable it stays on
        // screen. It reports BUTTON_NEGATIVE, the same id as cancel.
        mBtnKnow.setOnClickListener(v -> {
                    if (mKnowListener != null) {
                        mKnowListener.onClick(this, DialogInterface
                                .BUTTON_NEGATIVE);
                    }
        });

    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public DataListInfoDialog setTvTitle(String string) {
        mTvTitle.setText(string);
        return this;
    }

    /**
     * The size is in scaled pixels, so passing 16 gives 16sp, which follows the user's font-size
     * setting.
     */
    public DataListInfoDialog setTvTitleSize(int size){
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
        return this;
    }

    public DataListInfoDialog setTvTitleStyle(Typeface typeiface){
        mTvTitle.setTypeface(typeiface);
        return this;
    }

    /**
     * GONE removes the icon from layout entirely. The dismiss handler is attached only when
     * showing; a handler attached by an earlier call stays on the hidden view.
     */
    public DataListInfoDialog showIvCLose(boolean isShow){
        ivClose.setVisibility(isShow?View.VISIBLE:View.GONE);
        if (isShow){
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        return this;
    }

    /**
     * 设置取消按钮的回调
     *
     * @param resId    文字资源ID
     * @param listener 回调
     * @return Dialog
     */
    public DataListInfoDialog setCancelButton(int resId, final DialogInterface
            .OnClickListener listener) {
        mBtnCancel.setText(resId);
        mCancelListener = listener;
        return this;
    }


    /**
     * 设置取消按钮的回调
     *
     * @param text     文字字符串
     * @param listener 回调
     * @return Dialog
     */
    public DataListInfoDialog setCancelButton(CharSequence text, final DialogInterface
            .OnClickListener listener) {
        mBtnCancel.setText(text);
        mCancelListener = listener;
        return this;
    }

    /**
     * 设置确定按钮的回调
     *
     * @param resId    文件资源ID
     * @param listener 回调
     * @return Dialog
     */
    public DataListInfoDialog setConfirmButton(int resId, final DialogInterface.OnClickListener listener) {
        mBtnConfirm.setText(resId);
        mConfirmListener = listener;
        return this;
    }

    /**
     * 设置确定按钮的回调
     *
     * @param text     文字字符串
     * @param listener 回调
     * @return Dialog
     */
    public DataListInfoDialog setConfirmButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        mBtnConfirm.setText(text);
        mConfirmListener = listener;
        return this;
    }

    /**
     * 设置取消按钮文字的颜色
     *
     * @param textColor 文字颜色资源ID
     * @return Dialog
     */
    @SuppressWarnings("deprecation")
    public DataListInfoDialog setCancelButtonTextColor(int textColor) {
        // textColor must be a color resource ID, such as a selector, not a packed ARGB int,
        // because it is resolved through the context's resources.
        ColorStateList colorStateList = mContext.getResources()
                .getColorStateList(textColor);
        mBtnCancel.setTextColor(colorStateList);
        return this;
    }

    /**
     * 设置确定按钮文字的颜色
     *
     * @param textColor 文字颜色资源ID
     * @return Dialog
     */
    @SuppressWarnings("deprecation")
    public DataListInfoDialog setConfirmButtonTextColor(int textColor) {
        ColorStateList colorStateList = mContext.getResources()
                .getColorStateList(textColor);
        mBtnConfirm.setTextColor(colorStateList);
        return this;
    }

    /**
     * Switches to single-button mode by hiding the confirm/cancel row and showing the acknowledge
     * button; nothing shown here restores the row afterwards.
     */
    public DataListInfoDialog setKnowButton(CharSequence text, final DialogInterface
            .OnClickListener listener) {
        mLLSecondBtn.setVisibility(View.GONE);
        mBtnKnow.setVisibility(View.VISIBLE);
        mBtnKnow.setText(text);
        mKnowListener = listener;

        return this;
    }

    /**
     * Hides both button modes and the divider, leaving the title, the list and the optional close
     * icon. The dialog can then close only through the icon or a dismiss() call.
     */
    public DataListInfoDialog setHideBtn() {
        mLLSecondBtn.setVisibility(View.GONE);
        mBtnKnow.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        return this;
    }

}
