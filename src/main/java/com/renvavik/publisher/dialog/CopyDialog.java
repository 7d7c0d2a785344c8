/*
 * A bottom sheet dialog that lists CopyBean rows. Tapping a row either passes its content to a
 * listener for dialing or copies it to the clipboard, then closes the dialog. The constructor sets
 * up the window and layout, initView binds the title and list, and setData supplies the title, the
 * rows and the mode.
 */
package com.renvavik.publisher.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renvavik.publisher.R;
import com.renvavik.publisher.adapter.CopyAdapter;
import com.renvavik.publisher.entity.CopyBean;

import java.util.List;

/**
 * @类名称 CopyDialog
 * @类描述 用户信息复制弹窗
 */
public class CopyDialog extends Dialog {

    private TextView tvTitle;

    private RecyclerView recyclerView;

    private Context mContext;

    /**
     * Read when a row is tapped, so it can be set before or after setData. If it is null in mode
     * 1, a tap only closes the dialog.
     */
    private OnItemMobileListener mOnItemMobileListener;

    public CopyDialog(@NonNull Context context) {
        //通过style设置dialog
        super(context, R.style.dialog_bottom_full);
        //获取dialog的window
        Window window = getWindow();
        //让dialog居于窗口底部
        window.setGravity(Gravity.BOTTOM);
        // The layout must be in place before initView, since its findViewById calls resolve
        // against this content.
        window.setContentView(R.layout.dialog_layout_copy);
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
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> dismiss());
        // The list gets its layout manager once here; setData only swaps adapters.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Each call builds a new adapter and replaces the previous one. Type 1 selects dial mode and
     * any other value selects copy mode. The click handler captures type, so a later setData with
     * another type changes only the new adapter.
     */
    public void setData(int type, String title, List<CopyBean> copyList) {
        tvTitle.setText(title);
        CopyAdapter copyAdapter = new CopyAdapter(R.layout.dialog_layout_copy_item, copyList);
        recyclerView.setAdapter(copyAdapter);
        copyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CopyBean item = (CopyBean) adapter.getItem(position);
                if (type == 1) {
                    if (mOnItemMobileListener != null) {
                        mOnItemMobileListener.callPhone(item.getContent());
                    }
                }else {
                    //获取剪贴板管理器
                    ClipboardManager clm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // getSystemService may return null, so copying is skipped silently in that
                    // case.
                    if (null != clm) {
                        clm.setText(item.getContent());
                    }
                }
                // Runs after either branch, so every tap closes the dialog, even when nothing was
                // dialed or copied.
                dismiss();
            }
        });
    }

    public void setOnItemMobileListener(OnItemMobileListener listener) {
        mOnItemMobileListener = listener;
    }

    public interface OnItemMobileListener {
        void callPhone(String mobile);
    }
}
