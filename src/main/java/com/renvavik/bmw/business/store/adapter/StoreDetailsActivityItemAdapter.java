/*
 * Lists a store's activities as content and tag text, with a delete icon shown only when the owner
 * flag is set. Taps on the icon go to an optional listener with the bean and its layout position.
 */
package com.renvavik.bmw.business.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.StoreActivityBean;

import java.util.List;

public class StoreDetailsActivityItemAdapter extends BaseQuickAdapter<StoreActivityBean,BaseViewHolder> {

    private OnDeleteItemStoreActivityListener mOnDeleteItemStoreActivityListener;
    /**
     * Defaults to false, so the delete icon stays hidden until setMineStoreGoods(true). A later
     * change affects only rows bound after it.
     */
    private boolean mMineStoreGoods;

    public StoreDetailsActivityItemAdapter(int layoutResId, List<StoreActivityBean> data) {
        super(layoutResId, data);
    }

    public void setMineStoreGoods(boolean mineStoreGoods) {
        this.mMineStoreGoods = mineStoreGoods;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreActivityBean storeActivityBean) {
        baseViewHolder.setText(R.id.tv_content,storeActivityBean.getContent());
        baseViewHolder.setText(R.id.tvGoodsPrice,storeActivityBean.getTag());
        baseViewHolder.setGone(R.id.iv_delete,!mMineStoreGoods);
        baseViewHolder.getView(R.id.iv_delete).setOnClickListener(v -> {
            if(mOnDeleteItemStoreActivityListener != null){
                // The position is read at click time, not bind time, so it reflects any moves
                // since the row was bound.
                mOnDeleteItemStoreActivityListener.deleteActivity(storeActivityBean,baseViewHolder.getLayoutPosition());
            }
        });
    }

    public void setOnDeleteItemStoreActivityListener(OnDeleteItemStoreActivityListener listener){
        mOnDeleteItemStoreActivityListener = listener;
    }

    public interface OnDeleteItemStoreActivityListener{
        void deleteActivity(StoreActivityBean storeGoodsBean, int position);
    }

    
}
