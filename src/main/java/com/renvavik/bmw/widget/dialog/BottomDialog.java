/*
 * Full-width dialog pinned to the bottom of the screen that lists BottomDialogBean rows and
 * reports taps. The constructor configures the window and wires the cancel text, and setData then
 * installs a fresh adapter over the given list. Rows appear only after setData is called. Taps go
 * to the listener stored by setOnBottomItemClickListener, which is read at tap time, so it can be
 * registered before or after setData. A row tap does not dismiss the dialog; only the cancel text,
 * a touch outside or back does.
 */
package com.renvavik.bmw.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renvavik.bmw.R;
import com.renvavik.bmw.widget.BottomDialogBean;

import java.util.ArrayList;

public class BottomDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private BottomDialogAdapter mAdapter;
    private OnBottomItemClickListener mOnBottomItemClickListener;
    public interface OnBottomItemClickListener{
        void bottomItemClick(BottomDialogBean bean);
    }
    public BottomDialog(@NonNull Context context) {
        // Themed with the dialog_bottom_full style, which the confirm dialogs also use.
        super(context, R.style.dialog_bottom_full);
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The content must be set on the window before initView runs, because its findViewById
        // calls search this layout.
        window.setContentView(R.layout.dialog_layout_bottom);
        // MATCH_PARENT width with WRAP_CONTENT height makes the sheet span the screen and grow
        // only as tall as its rows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .WRAP_CONTENT);
        // Touching outside or pressing back closes the dialog without calling the item listener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mContext = context;

        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recyclerview);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        // Cancel only dismisses and never calls the item listener.
        tvCancel.setOnClickListener(v -> dismiss());

    }

    public void setData(ArrayList<BottomDialogBean> data) {
        // A new layout manager and adapter are created on every call, so calling setData again
        // replaces the whole list rather than appending to it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the caller's list directly.
        mAdapter = new BottomDialogAdapter(R.layout.dialog_layout_bottom_item, data);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the adapter by the clicked position, so it matches the list
                // passed to setData.
                BottomDialogBean item = (BottomDialogBean) adapter.getItem(position);
                // With no listener set, a tap does nothing.
                if (mOnBottomItemClickListener != null){
                    mOnBottomItemClickListener.bottomItemClick(item);
                }
            }
        });

    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener){
        mOnBottomItemClickListener = listener;
    }

}
