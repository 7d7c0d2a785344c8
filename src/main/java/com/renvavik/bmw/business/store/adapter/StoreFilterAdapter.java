package com.renvavik.bmw.business.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.R;

import java.util.List;

/**
 * Rows of the street / distance filter of the store list: one plain string a row.
 */
public class StoreFilterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public StoreFilterAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        baseViewHolder.setGone(R.id.line, baseViewHolder.getLayoutPosition() == 0);
        baseViewHolder.setText(R.id.tv_content, item);
    }
}
