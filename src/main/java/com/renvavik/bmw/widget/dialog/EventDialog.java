/*
 * A bottom-anchored, full-width action sheet offering three event actions plus a cancel entry.
 * Back press and outside taps close it. Each action tap is forwarded to one OnSelectTypeListener.
 * Only cancel dismisses the sheet, so the listener decides whether it closes after an action.
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renvavik.bmw.R;

public class EventDialog extends Dialog {
    private Context mContext;
    private OnSelectTypeListener mOnSelectTypeListener;

    public EventDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        Window window = this.getWindow();
        // Bottom gravity with MATCH_PARENT width pins the sheet to the bottom edge across the full
        // screen width, while WRAP_CONTENT height sizes it to its rows.
        window.setGravity(Gravity.BOTTOM);
        // The content is set on the window before initView() runs, so the findViewById lookups
        // there can find their views.
        window.setContentView(R.layout.dialog_layout_event);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mContext = context;
        initView();
    }

    private void initView() {
        TextView tvFixEvent = (TextView) findViewById(R.id.tv_fix_event);
        TextView tvDelete = (TextView) findViewById(R.id.tv_delete_event);
        TextView tvSignUpList = (TextView) findViewById(R.id.tv_sign_up_list);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener((view) -> {
            dismiss();
        });
        tvFixEvent.setOnClickListener((view -> {
            // Action taps do not dismiss the sheet. While no listener is set, the tap does
            // nothing.
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.fixEvent();
            }
        }));
        tvDelete.setOnClickListener((view -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.deleteEvent();
            }
        }));
        tvSignUpList.setOnClickListener(view -> {
            if (mOnSelectTypeListener != null) {
                mOnSelectTypeListener.eventSignUpList();
            }
        });
    }

    /**
     * Returns this so the listener can be set in the same chain as show().
     */
    public EventDialog setOnSelectTypeListener(OnSelectTypeListener listener) {
        mOnSelectTypeListener = listener;
        return this;
    }

    public interface OnSelectTypeListener {
        void fixEvent();

        void deleteEvent();

        void eventSignUpList();
    }
}
