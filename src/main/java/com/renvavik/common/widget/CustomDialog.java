/*
 * Builds a confirm dialog in code: a rounded white card with a hidden title, a message, a divider
 * line and a row of two equal-weight buttons split by a 1px divider. setModel hides or shows the
 * left button and its divider, and setTitle reveals the title. bindButton gives a button its text
 * and a click handler that calls the listener with the button and the dialog, then dismisses.
 * Buttons that were never bound still close the dialog through the handler set in createButton.
 */
package com.renvavik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog: optional title, a message and one (model 1: right button only) or two
 * (model 2: left and right) buttons. A button click goes to its listener, then closes the dialog.
 */
public class CustomDialog extends Dialog {

    public interface DialogListener {
        void doClickButton(Button btn, CustomDialog dialog);
    }

    private final TextView mTitleView;
    private final TextView mMessageView;
    private final Button mLeftButton;
    private final Button mRightButton;
    private final View mButtonDivider;
    /**
     * Starts at 2, and the constructor applies it, so both buttons show until setModel(1) is
     * called.
     */
    private int mModel = 2;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes below are dp times density, truncated to int: e.g. 270dp at density 3 gives an
        // 810px minimum width.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        root.setMinimumWidth((int) (270 * density));

        int padding = (int) (20 * density);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(17);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(padding, padding, padding, 0);
        // Hidden until setTitle is called; nothing hides it again afterwards.
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(context);
        mMessageView.setTextSize(15);
        mMessageView.setTextColor(Color.parseColor("#333333"));
        mMessageView.setPadding(padding, padding, padding, padding);
        root.addView(mMessageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        mLeftButton = createButton(context, Color.parseColor("#666666"));
        // Width 0 with weight 1 splits the row evenly; when the left button is GONE, the right one
        // takes the whole width.
        buttons.addView(mLeftButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        mButtonDivider = new View(context);
        mButtonDivider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        buttons.addView(mButtonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mRightButton = createButton(context, Color.parseColor("#ff6a3c"));
        buttons.addView(mRightButton, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Applies the default model so the views match mModel before any caller changes it.
        setModel(mModel);
    }

    private Button createButton(Context context, int textColor) {
        Button button = new Button(context);
        button.setBackground(null);
        button.setTextSize(16);
        button.setTextColor(textColor);
        button.setAllCaps(false);
        // This default handler only dismisses; bindButton replaces it.
        button.setOnClickListener(v -> dismiss());
        return button;
    }

    /** 1: right button only; 2: left and right buttons. */
    public void setModel(int model) {
        mModel = model;
        // Any value other than 1 shows both buttons, so 0 or 3 behave like 2.
        int left = model == 1 ? View.GONE : View.VISIBLE;
        mLeftButton.setVisibility(left);
        mButtonDivider.setVisibility(left);
    }

    public int getModel() {
        return mModel;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    public CharSequence getMessage() {
        return mMessageView.getText();
    }

    /** Centres the message text. */
    public void setMessageGravity() {
        mMessageView.setGravity(Gravity.CENTER);
    }

    public void setLeftBtnListener(String text, DialogListener listener) {
        bindButton(mLeftButton, text, listener);
    }

    public void setRightBtnListener(String text, DialogListener listener) {
        bindButton(mRightButton, text, listener);
    }

    private void bindButton(Button button, String text, DialogListener listener) {
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                // The listener runs before dismiss, so it can still read the dialog, e.g.
                // getMessage(); with a null listener the click just closes the dialog.
                listener.doClickButton(button, this);
            }
            dismiss();
        });
    }
}
