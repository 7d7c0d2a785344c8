/*
 * Shows goods categories, highlighting the row at selectPos and choosing between two name labels
 * and a delete icon by the owner flag. Delete taps go to an optional listener with the bean and
 * its layout position at click time.
 */
package com.renvavik.bmw.business.store.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.StoreGoodsBean;

import java.util.List;

public class StoreDetailsTypeAdapter extends BaseQuickAdapter<StoreGoodsBean,BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectPos is called.
     */
    private int selectPos = 0;
    private OnDeleteItemStoreTypeListener mOnDeleteItemStoreTypeListener;

    private boolean mMineStoreGoods;

    public StoreDetailsTypeAdapter(int layoutResId, List<StoreGoodsBean> data) {
        super(layoutResId, data);
    }

    public void setSelectPos(int selectPos){
        this.selectPos = selectPos;
        // Rebinds every row so that the previously selected row also gets its grey background
        // back.
        notifyDataSetChanged();
    }

    public void setMineStoreGoods(boolean mineStoreGoods) {
        this.mMineStoreGoods = mineStoreGoods;
    }

    /** The getter Kotlin's isMineStoreGoods property form needs. */
    public boolean isMineStoreGoods() {
        return mMineStoreGoods;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreGoodsBean storeGoodsBean) {
        baseViewHolder.setText(R.id.tv_type,storeGoodsBean.getName());
        baseViewHolder.setText(R.id.tv_type2,storeGoodsBean.getName());
        if(selectPos == baseViewHolder.getLayoutPosition()){
            baseViewHolder.setBackgroundColor(R.id.ll_container,getContext().getResources().getColor(R.color.white));
        }else {
            baseViewHolder.setBackgroundColor(R.id.ll_container,getContext().getResources().getColor(R.color.color_f2));
        }
        // The delete icon shows only in owner mode, and never for a category whose catid is "-1".
        baseViewHolder.setGone(R.id.iv_delete,!mMineStoreGoods || TextUtils.equals(storeGoodsBean.getCatid(),"-1"));
        // Exactly one of the two labels is visible, and both hold the same name: tv_type in owner
        // mode, tv_type2 otherwise.
        baseViewHolder.setGone(R.id.tv_type,!mMineStoreGoods);
        baseViewHolder.setGone(R.id.tv_type2,mMineStoreGoods);

        baseViewHolder.getView(R.id.iv_delete).setOnClickListener(v -> {
            if(mOnDeleteItemStoreTypeListener != null){
                mOnDeleteItemStoreTypeListener.deleteGoods(storeGoodsBean,baseViewHolder.getLayoutPosition());
            }
        });
    }

    public void setOnDeleteItemStoreTypeListener(OnDeleteItemStoreTypeListener listener) {
        this.mOnDeleteItemStoreTypeListener = listener;
    }

    public interface OnDeleteItemStoreTypeListener{
        void deleteGoods(StoreGoodsBean storeGoodsBean,int position);
    }
}
