/*
 * A bottom-anchored, full-width action sheet with report, feedback and share actions, plus a
 * cancel entry. Back press and outside taps close it. Each action is a separate
 * OnSelectTypeListener method and does not dismiss the sheet; only cancel does.
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renvavik.bmw.R;

public class StoreDialog extends Dialog {
    private Context mContext;
    private OnSelectTypeListener mOnSelectTypeListener;

    public StoreDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the sheet fill the
        // screen width at its bottom edge.
        window.setContentView(R.layout.dialog_layout_store);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mContext = context;
        initView();
    }

    private void initView() {
        TextView tvReport = (TextView) findViewById(R.id.tv_report);
        TextView tvFeedback = (TextView) findViewById(R.id.tv_feedback) ;
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel) ;
        TextView tvShare = (TextView) findViewById(R.id.tv_share);

        tvCancel.setOnClickListener((view) -> {
            dismiss();
        });
        tvReport.setOnClickListener((view -> {
            // None of the action taps dismiss the sheet, and each does nothing while the listener
            // is null.
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.report();
            }
        }));
        tvFeedback.setOnClickListener((view -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.feedback();
            }
        }));
        tvShare.setOnClickListener(view -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.share();
            }
        });
    }

    public StoreDialog setOnSelectTypeListener(OnSelectTypeListener listener){
        mOnSelectTypeListener = listener;
        return this;
    }

    public interface OnSelectTypeListener{
        void report();  //举报

        void feedback();  //反馈

        void share();
    }
}
