/*
 * A bottom-anchored, full-width sheet with one action, to authenticate as a lawyer, plus a cancel
 * entry. Back press and outside taps close it. The action forwards to one OnToAuthLawyerListener
 * without dismissing; only cancel dismisses.
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renvavik.bmw.R;

public class LawyerConsultDialog extends Dialog {
    private Context mContext;
    private OnToAuthLawyerListener mOnToAuthLawyerListener;

    public LawyerConsultDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        Window window = this.getWindow();
        // Bottom gravity with MATCH_PARENT width places the sheet along the full bottom edge; its
        // height wraps the content.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_layout_lawyer_sonsult);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mContext = context;
        initView();
    }

    private void initView() {
        TextView authLawyer = (TextView) findViewById(R.id.tv_auth_lawyer);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener((view) -> {
            dismiss();
        });
        authLawyer.setOnClickListener((view -> {
            // The sheet stays open after this tap, so the listener has to dismiss it if needed.
            // With no listener, the tap is a no-op.
            if (mOnToAuthLawyerListener != null) {
                mOnToAuthLawyerListener.toAuthLawyer();
            }
        }));
    }

    public LawyerConsultDialog setOnToAuthLawyerListener(OnToAuthLawyerListener listener) {
        mOnToAuthLawyerListener = listener;
        return this;
    }

    public interface OnToAuthLawyerListener {
        void toAuthLawyer();
    }
}
