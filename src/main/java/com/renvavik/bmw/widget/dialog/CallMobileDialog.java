/*
 * Shows a full-width bottom dialog whose cancel button dismisses it, while callers set the call
 * button's action through callMobile after construction.
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renvavik.bmw.R;

public class CallMobileDialog extends Dialog {

    private Context mContext;
    private TextView tvCall;

    public CallMobileDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The layout must be set before initView runs, or its findViewById lookups would find no
        // views.
        window.setContentView(R.layout.dialog_layout_call_mobile);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        this.mContext = context;
        initView();
    }

    private void initView() {
        tvCall = findViewById(R.id.tv_call);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * This replaces any earlier listener. Tapping call does not dismiss the dialog unless the
     * listener does.
     */
    public void callMobile(View.OnClickListener listener) {
        tvCall.setOnClickListener(listener);
    }
}
