/*
 * A cancelable dialog listing four reasons. Each tap sends one fixed key, "invalid", "falseInfo",
 * "typeWrong" or "other", through one helper to a single OnStoreOperationListener. No handler here
 * dismisses the dialog, so it closes by back press, an outside tap, or the listener calling
 * dismiss().
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.renvavik.bmw.R;

public class StoreOperationDialog extends Dialog {
    private Context mContext;
    private OnStoreOperationListener mOnStoreOperationListener;

    public StoreOperationDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        setContentView(R.layout.dialog_layout_store_operation);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mContext = context;
        initView();
    }

    private void initView() {
        TextView view = (TextView) findViewById(R.id.tv_report);
        TextView tvInvalidConnect = (TextView) findViewById(R.id.tv_invalid);
        TextView tvFalseInfo = (TextView) findViewById(R.id.tv_false_info);
        TextView tvTypeWrong = (TextView) findViewById(R.id.tv_type_wrong);
        TextView tvOther = (TextView) findViewById(R.id.tv_other);

        // The lambda parameter is named view1 because a local named view already exists in this
        // method.
        tvInvalidConnect.setOnClickListener((view1) -> {
            setOnTvClick("invalid");
        });
        tvFalseInfo.setOnClickListener((view1 -> {
            setOnTvClick("falseInfo");
        }));
        tvTypeWrong.setOnClickListener((view1 -> {
            setOnTvClick("typeWrong");
        }));
        tvOther.setOnClickListener((view1 -> {
           setOnTvClick("other");
        }));
    }

    /**
     * Single dispatch point for all four keys; while no listener is set, taps are ignored.
     */
    private void setOnTvClick(String type){
        if (mOnStoreOperationListener != null) {
            mOnStoreOperationListener.storeOperation(type);
        }
    }

    public StoreOperationDialog setOnStoreOperationListener(OnStoreOperationListener listener) {
        mOnStoreOperationListener = listener;
        return this;
    }

    public interface OnStoreOperationListener {
        void storeOperation(String type);
    }
}
