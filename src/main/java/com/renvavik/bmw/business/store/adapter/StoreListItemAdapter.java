/*
 * Lists a store's activity lines with content and tag text, hiding the line view on the first row
 * only.
 */
package com.renvavik.bmw.business.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.StoreActivityBean;

import java.util.List;

public class StoreListItemAdapter extends BaseQuickAdapter<StoreActivityBean,BaseViewHolder> {

    public StoreListItemAdapter(int layoutResId, List<StoreActivityBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreActivityBean storeActivityBean) {
        baseViewHolder.setText(R.id.tv_content,storeActivityBean.getContent());
        if(baseViewHolder.getLayoutPosition() == 0){
            // The line id comes from com.renvavik.publisher.R, so the given layout must contain
            // that view.
            baseViewHolder.setGone(com.renvavik.publisher.R.id.line,true);
        }else {
            baseViewHolder.setGone(com.renvavik.publisher.R.id.line,false);
        }
        baseViewHolder.setText(R.id.tvGoodsPrice,storeActivityBean.getTag());
    }
}
