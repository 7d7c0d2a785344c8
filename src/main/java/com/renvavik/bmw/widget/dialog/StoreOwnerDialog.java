/*
 * Shows a bottom-anchored, full-width sheet of store-owner actions, and each button forwards a
 * fixed string key to one listener. The constructor sets the content view and then wires every
 * button in initView, so the views exist before setShowRecruit or setStatus touch them. The status
 * string only changes the continue button's label and is kept for getStatus.
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvavik.bmw.R;

public class StoreOwnerDialog extends Dialog {
    private Context mContext;
    private ConstraintLayout clRecruit;
    private TextView tvContinue;
    private OnSelectTypeListener mOnSelectTypeListener;

    public StoreOwnerDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The layout must be set before initView, because findViewById on the dialog looks up
        // views in this content; called earlier, each lookup would return null.
        window.setContentView(R.layout.dialog_layout_owner_store);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mContext = context;
        initView();
    }

    private void initView() {
        TextView tvAddActivity = findViewById(R.id.tv_add_activity);
        TextView tvFeedback = findViewById(R.id.tv_feedback);
        tvContinue = findViewById(R.id.tv_continue_business);
        TextView tvCancel = findViewById(R.id.tv_cancel);

        TextView tvAddPackage = findViewById(R.id.tv_add_package);
        TextView tvAddGoodsType = findViewById(R.id.tv_add_goods_type);
        TextView tvShare = findViewById(R.id.tv_share);
        TextView tvCourse = findViewById(R.id.tv_course);

        TextView tvRecruitFull = findViewById(R.id.tv_pub_full);
        TextView tvRecruitPart = findViewById(R.id.tv_pub_part);
        clRecruit = findViewById(R.id.cl_recruit);

        // Cancel only dismisses and sends no key; the other buttons leave the dialog open, since
        // it does not close itself after a choice.
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvContinue.setOnClickListener(v -> {
            // The listener is read at click time, so it can be set after construction; while it is
            // null, taps do nothing.
            if (mOnSelectTypeListener != null) {
                // The key stays continueBusiness whatever the status; only the label set in
                // setStatus changes.
                mOnSelectTypeListener.ownerSelectType("continueBusiness");
            }
        });
        tvAddActivity.setOnClickListener(v -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.ownerSelectType("addActivity");
            }
        });
        tvFeedback.setOnClickListener(v -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.ownerSelectType("feedbackList");
            }
        });

        tvAddPackage.setOnClickListener(v -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.ownerSelectType("addPackage");
            }
        });
        tvAddGoodsType.setOnClickListener(v -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.ownerSelectType("addGoodsType");
            }
        });
        tvShare.setOnClickListener(v -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.ownerSelectType("share");
            }
        });
        tvCourse.setOnClickListener(v -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.ownerSelectType("course");
            }
        });

        tvRecruitFull.setOnClickListener(v -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.ownerSelectType("recruitFull");
            }
        });
        tvRecruitPart.setOnClickListener(v -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.ownerSelectType("recruitPart");
            }
        });
    }

    /**
     * Kept only for getStatus; setStatus is its single writer and also updates the button label.
     */
    private String status;

    /** The getter Kotlin's property form needs. */
    public String getStatus() {
        return status;
    }

    public void setShowRecruit(boolean isShow) {
        // GONE rather than INVISIBLE, so the recruit section's space collapses when hidden.
        clRecruit.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setStatus(String status) {
        this.status = status;
        // TextUtils.equals accepts null, so a null status, like any value other than "0", shows
        // the second label.
        tvContinue.setText(TextUtils.equals("0", status) ? "暂停营业" : "继续营业");
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public StoreOwnerDialog setOnSelectTypeListener(OnSelectTypeListener listener) {
        this.mOnSelectTypeListener = listener;
        return this;
    }

    public interface OnSelectTypeListener {
        void ownerSelectType(String type);
    }
}
