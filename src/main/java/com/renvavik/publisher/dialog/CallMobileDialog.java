/*
 * A full-width dialog pinned to the bottom of the screen that shows a phone number on one button
 * and leaves the call action to the caller. The constructor sets up the window and inflates the
 * content before initView looks up the views, so setMobile and callMobile can be called any time
 * after construction. The cancel button, a touch outside, or back closes it.
 */
package com.renvavik.publisher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvavik.publisher.R;

/**
 * @类名称 CallMobileDialog
 * @类描述 拨打电话弹窗
 */
public class CallMobileDialog extends Dialog {


    private Context mContext;

    private TextView tvCall;

    public CallMobileDialog(@NonNull Context context) {
        //通过style设置dialog
        super(context, R.style.dialog_bottom_full);
        //获取dialog的window
        Window window = getWindow();
        //让dialog居于窗口底部
        window.setGravity(Gravity.BOTTOM);
        // The content must be set before initView runs, because findViewById searches this layout
        // and would return null for tv_call and tv_cancel otherwise.
        window.setContentView(R.layout.dialog_layout_call_mobile);
        //设置dialog的宽高
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部可关闭
        setCanceledOnTouchOutside(true);
        //点击back键可关闭
        setCancelable(true);

        mContext = context;

        initView();
    }

    private void initView() {
        tvCall = findViewById(R.id.tv_call);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * A null mobile is formatted as the text "null" after the label.
     */
    public void setMobile(String mobile) {
        tvCall.setText(String.format("呼叫：%s",mobile));
    }

    /**
     * Tapping tv_call does not dismiss the dialog; the given listener must do that if needed.
     */
    public void callMobile(View.OnClickListener listener) {
        tvCall.setOnClickListener(listener);
    }
}
