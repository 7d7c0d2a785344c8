/*
 * A cancelable dialog with two share targets. Each tap sends a fixed string key, "shareMoments" or
 * "shareFriends", through one helper to a single OnWechatShareListener. No view here dismisses the
 * dialog, so it closes by back press, an outside tap, or the listener calling dismiss().
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.renvavik.bmw.R;

public class ShareWechatDialog extends Dialog {
    private Context mContext;
    private OnWechatShareListener mOnWechatShareListener;

    public ShareWechatDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
        // Unlike the sheets that set window gravity in code, placement here comes only from the
        // dialog_bottom_full style and the layout.
        setContentView(R.layout.dialog_layout_share_wechat);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mContext = context;
        initView();
    }

    private void initView() {
        TextView shareMoments = (TextView) findViewById(R.id.tv_share_moment);
        TextView shareFriends = (TextView) findViewById(R.id.tv_share_friends);

        shareMoments.setOnClickListener((view) -> {
            setOnTvClick("shareMoments");
        });
        shareFriends.setOnClickListener((view -> {
            setOnTvClick("shareFriends");
        }));
    }

    /**
     * Shared forwarding point for both taps; it does nothing while the listener is null.
     */
    private void setOnTvClick(String type) {
        if (mOnWechatShareListener != null) {
            mOnWechatShareListener.share(type);
        }
    }

    public ShareWechatDialog setOnStoreShareListener(OnWechatShareListener listener) {
        mOnWechatShareListener = listener;
        return this;
    }

    public interface OnWechatShareListener {
        void share(String type);
    }
}
