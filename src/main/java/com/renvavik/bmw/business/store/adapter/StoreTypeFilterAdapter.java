/*
 * Shows a list of store categories, one row per StoreCatBean with its value as the text; the
 * caller passes in the row layout.
 */
package com.renvavik.bmw.business.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.publisher.R;
import com.renvavik.publisher.entity.StoreCatBean;

import java.util.List;

public class StoreTypeFilterAdapter extends BaseQuickAdapter<StoreCatBean, BaseViewHolder> {
    public StoreTypeFilterAdapter(int layoutResId, List<StoreCatBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreCatBean item) {
        // The divider is hidden only on the row at layout position 0, so dividers fall between
        // rows and not above the first one.
        baseViewHolder.setGone(R.id.line, baseViewHolder.getLayoutPosition() == 0);
        baseViewHolder.setText(com.renvavik.bmw.R.id.tv_content, item.getValue());
    }
}
