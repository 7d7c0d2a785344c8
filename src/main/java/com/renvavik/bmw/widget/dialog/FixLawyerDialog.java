/*
 * A bottom-anchored, full-width action sheet with two actions, editing lawyer info and submitting
 * a case, plus a cancel entry. Back press and outside taps close it. Action taps go to one
 * OnSelectTypeListener and do not dismiss the sheet; only cancel does.
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renvavik.bmw.R;

//       修改
public class FixLawyerDialog extends Dialog {
    private Context mContext;
    private OnSelectTypeListener mOnSelectTypeListener;

    public FixLawyerDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        Window window = this.getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the sheet span the
        // screen width at its bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_layout_fix_lawyer);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mContext = context;
        initView();
    }

    private void initView() {
        TextView tvFixLawyer = (TextView) findViewById(R.id.tv_fix_lawyer_info);
        TextView tvCommitCase = (TextView) findViewById(R.id.tv_commit_case);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener((view) -> {
            dismiss();
        });
        tvFixLawyer.setOnClickListener((view -> {
            // With no listener set, the tap does nothing, and the sheet stays open either way.
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.fixLawyer();
            }

        }));
        tvCommitCase.setOnClickListener((view -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.commitCase();
            }
        }));
    }

    public FixLawyerDialog setOnSelectTypeListener(OnSelectTypeListener listener) {
        mOnSelectTypeListener = listener;
        return this;
    }

    public interface OnSelectTypeListener {
        void fixLawyer();  //修改律师信息

        void commitCase();  //提交案例
    }
}
