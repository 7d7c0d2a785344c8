/*
 * Binds each BottomDialogBean to a row of the bottom dialog. It hides the divider on the first row
 * and shows it on every other row, then sets the row's title. The divider id comes from the
 * publisher module's R class, and the title id comes from the cn.smssdk.gui R class.
 */
package com.renvavik.bmw.widget.dialog;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.widget.BottomDialogBean;
import com.renvavik.publisher.R;

import java.util.List;

public class BottomDialogAdapter extends BaseQuickAdapter<BottomDialogBean, BaseViewHolder> {

    /**
     * The data list is nullable and is passed unchanged to BaseQuickAdapter.
     */
    public BottomDialogAdapter(int layoutResId, @Nullable List<BottomDialogBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BottomDialogBean bottomDialogBean) {
        // The first item has no divider line above it
        if (baseViewHolder.getLayoutPosition() == 0){
            // The else branch is needed because rows are recycled: a holder first bound at
            // position 0 and reused at position 3 would otherwise keep its divider hidden.
            baseViewHolder.setGone(R.id.line,true);
        }else {
            baseViewHolder.setGone(R.id.line,false);
        }
        // The title view is looked up with an id from the cn.smssdk.gui R class.
        baseViewHolder.setText(cn.smssdk.gui.R.id.tv_title, bottomDialogBean.getTitle()) ;

    }
}
