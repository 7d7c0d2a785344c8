package com.renvavik.bmw.business.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.entity.StoreGoodsListBean;
import com.renvavik.oss.R;

import java.util.List;

/**
 * Shows only the goods name. Ids come from com.renvavik.oss.R, so the given layout must contain
 * tvTitle from there.
 */
public class StoreDetailsGoodsAdapter extends BaseQuickAdapter<StoreGoodsListBean,BaseViewHolder> {

    public StoreDetailsGoodsAdapter(int layoutResId, List<StoreGoodsListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreGoodsListBean storeGoodsBean) {
        baseViewHolder.setText(R.id.tvTitle,storeGoodsBean.getName());
    }
}
