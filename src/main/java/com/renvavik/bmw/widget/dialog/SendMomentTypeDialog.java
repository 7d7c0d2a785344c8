/*
 * A bottom-anchored, full-width sheet for choosing how to post: as text or as a link, plus a
 * cancel entry. Back press and outside taps close it. The two choices go to one
 * OnSelectTypeListener without dismissing; only cancel closes the sheet.
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renvavik.bmw.R;

//知分享动态
public class SendMomentTypeDialog extends Dialog {
    private Context mContext;
    private OnSelectTypeListener mOnSelectTypeListener;

    public SendMomentTypeDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        Window window = this.getWindow();
        // Bottom gravity with full width and wrapped height pins the sheet to the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_layout_send_moment);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mContext = context;
        initView();
    }

    private void initView() {
        TextView tvSendContent = (TextView) findViewById(R.id.tv_send_content);
        TextView tvSendWeb = (TextView) findViewById(R.id.tv_send_web);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener((view) -> {
            dismiss();
        });
        tvSendContent.setOnClickListener((view -> {
            // This tap leaves the sheet open, and with no listener set it does nothing.
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.sendContent();
            }

        }));
        tvSendWeb.setOnClickListener((view -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.sendWeb();
            }
        }));
    }

    public SendMomentTypeDialog setOnSelectTypeListener(OnSelectTypeListener listener) {
        mOnSelectTypeListener = listener;
        return this;
    }

    public interface OnSelectTypeListener {
        void sendContent();  //文字分享动态

        void sendWeb();  //链接分享动态
    }
}
