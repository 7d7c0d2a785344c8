/*
 * Binds a store goods list that mixes four row kinds: package cards, category titles, goods
 * entries and an add-goods footer per category. The constructor gives each kind its own layout,
 * and convert gives each kind its own branch. The mMineStoreGoods flag decides whether delete
 * icons are shown. Taps on delete and add icons go to two optional listeners, together with the
 * bound item and its current layout position. Rows of item type 1 stretch across a full row in
 * grid and staggered layouts.
 */
package com.renvavik.bmw.business.store.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.StoreGoodsListBean;
import com.renvavik.bmw.entity.StoreGoodsMultiItem;
import com.renvavik.bmw.entity.StorePackageBean;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.common.fresco.loader.CommonUrlLoader;
import com.renvavik.common.utils.BigDecimalUtils;
import com.renvavik.common.utils.ScreenUtils;
import com.renvavik.common.utils.download.ImageUtils;
import com.renvavik.multimedia.photoselector.activity.ImageInfo;
import com.renvavik.publisher.entity.AttachMentBean;

import java.util.ArrayList;
import java.util.List;

public class StoreTypeDetailsGoodsAdapter extends BaseMultiItemQuickAdapter<StoreGoodsMultiItem, BaseViewHolder> {
    /**
     * When true, package and goods rows show their delete icons; when false those icons are
     * hidden. It is read only in convert, so a change reaches a row only when that row is bound
     * again.
     */
    private boolean mMineStoreGoods;

    public StoreTypeDetailsGoodsAdapter(List<StoreGoodsMultiItem> data) {
        super(data);
        addItemType(StoreGoodsMultiItem.TYPE_GOODS_PACKAGE, R.layout.item_layout_store_package_goods);
        addItemType(StoreGoodsMultiItem.TYPE_GOODS_TITLE, R.layout.item_store_details_title);
        addItemType(StoreGoodsMultiItem.TYPE_GOODS_CONTENT, R.layout.item_layout_store_type_goods);
        addItemType(StoreGoodsMultiItem.TYPE_GOODS_FOOTER, R.layout.item_layout_store_add_type_footer);
    }

    public void setMineStoreGoods(boolean mineStoreGoods) {
        mMineStoreGoods = mineStoreGoods;
    }

    /** The getter Kotlin's isMineStoreGoods property form needs. */
    public boolean isMineStoreGoods() {
        return mMineStoreGoods;
    }

    /**
     * Item设置成占满一行，可根据需要删减
     *
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registers item type 1 as full-span with a grid layout manager, so those rows cover every
        // column.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, StoreTypeDetailsGoodsAdapter.this, 1);//分组标签的type值
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Applies the same type-1 full-span rule to each attached holder, which staggered grids
        // need because they read the span from each item's layout params.
        FullSpanUtil.onViewAttachedToWindow(holder, StoreTypeDetailsGoodsAdapter.this, 1);//分组标签的type值
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreGoodsMultiItem storeGoodsBean) {
        // Each item's type selects one branch; a type that was not registered in the constructor
        // binds nothing.
        switch (storeGoodsBean.getItemType()) {
        case StoreGoodsMultiItem.TYPE_GOODS_PACKAGE:
            StorePackageBean storePackageBean = storeGoodsBean.getStorePackageBean();
            baseViewHolder.setText(R.id.tvTitle, storePackageBean.getName());
            baseViewHolder.setText(R.id.tvUseTime, storePackageBean.getUsetime());
            baseViewHolder.setText(R.id.tvPrice, "¥" + storePackageBean.getPrice());
            baseViewHolder.setText(R.id.tvDetails, storePackageBean.getStorePackageGoods());

            //删除线
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(storePackageBean.getOriginal_price());
            StrikethroughSpan span = new StrikethroughSpan();
            spannableStringBuilder.setSpan(span, 0, storePackageBean.getOriginal_price().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            baseViewHolder.setText(R.id.tv_original_price, spannableStringBuilder);

            // The delete icon stays visible only when mMineStoreGoods is true.
            baseViewHolder.setGone(R.id.iv_delete, !mMineStoreGoods);
            baseViewHolder.getView(R.id.iv_delete).setOnClickListener(v -> {
                if (mOnDeleteItemStoreGoodsListener != null) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // matches the row's place after earlier inserts or removals.
                    mOnDeleteItemStoreGoodsListener.deletePackageGoods(storePackageBean, baseViewHolder.getLayoutPosition());
                }
            });

            break;
        case StoreGoodsMultiItem.TYPE_GOODS_TITLE:
            baseViewHolder.setText(R.id.tvTitle, storeGoodsBean.getTitle());
            break;
        case StoreGoodsMultiItem.TYPE_GOODS_CONTENT:
            StoreGoodsListBean storeGoodsListBean = storeGoodsBean.getStoreGoodsBean();
            baseViewHolder.setText(R.id.tvTitle, storeGoodsListBean.getName());
            SimpleDraweeView sdvGoods = baseViewHolder.getView(R.id.sdvGoods);
            baseViewHolder.setText(R.id.tvFood, storeGoodsListBean.getDesc());
            // A discount price of 0 shows the original price in tvPrice instead: an original of 20
            // gives "¥20", and an original of 0 leaves the text empty. A discount of 15 gives
            // "¥15" in tvPrice and a struck-through "20" in tv_price2.
            if (BigDecimalUtils.getNumberByString(storeGoodsListBean.getDiscount_price()).doubleValue() == 0) {
                baseViewHolder.setText(R.id.tvPrice, BigDecimalUtils.getNumberByString(storeGoodsListBean.getOriginal_price()).doubleValue() == 0 ? "" : "¥" + storeGoodsListBean.getOriginal_price());
            } else {
                baseViewHolder.setText(R.id.tvPrice, BigDecimalUtils.getNumberByString(storeGoodsListBean.getDiscount_price()).doubleValue() == 0 ? "" : "¥" + storeGoodsListBean.getDiscount_price());
                //删除线
                SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(storeGoodsListBean.getOriginal_price());
                StrikethroughSpan span1 = new StrikethroughSpan();
                spannableStringBuilder1.setSpan(span1, 0, storeGoodsListBean.getOriginal_price().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // An original price of 0 leaves tv_price2 empty rather than showing a crossed-out
                // zero.
                baseViewHolder.setText(R.id.tv_price2, BigDecimalUtils.getNumberByString(storeGoodsListBean.getOriginal_price()).doubleValue() == 0 ? "" : spannableStringBuilder1);
            }

            if (storeGoodsListBean.getCoverPics() != null && storeGoodsListBean.getCoverPics().size() > 0) {
                // Only the first cover picture is loaded, as a thumbnail 95dp on each side
                // converted to pixels.
                CommonUrlLoader.getInstance().loadUrl(sdvGoods, ImageUtils.getThumbnailImage(storeGoodsListBean.getCoverPics().get(0), ScreenUtils.dip2Px(95f), ScreenUtils.dip2Px(95f), 1f));
            } else {
                // Loading an empty URL when there are no cover pictures means every bind sets the
                // image, rather than leaving the view as it was.
                CommonUrlLoader.getInstance().loadUrl(sdvGoods, "");
            }

            sdvGoods.setOnClickListener(v -> {
                // The preview is built from the attachment list, not from coverPics, so tapping
                // does nothing when there are no attachments.
                if (storeGoodsListBean.getCoverAttachMentBeans() != null && storeGoodsListBean.getCoverAttachMentBeans().size() > 0) {
                    ArrayList<ImageInfo> list = new ArrayList<>();
                    for (AttachMentBean attachMentBean : storeGoodsListBean.getCoverAttachMentBeans()) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setUrl(attachMentBean.getUrl());
                        // Width and height arrive as strings and are parsed through
                        // BigDecimalUtils, then truncated to int.
                        imageInfo.setWidth(BigDecimalUtils.getNumberByString(attachMentBean.getWidth()).intValue());
                        imageInfo.setHeight(BigDecimalUtils.getNumberByString(attachMentBean.getHeight()).intValue());
                        list.add(imageInfo);
                    }
                    // The preview opens at index 0. The adapter's context must be an Activity for
                    // this cast to succeed.
                    RouteBase.INSTANCE.toPreImg((Activity) getContext(), sdvGoods, list, 0);
                }
            });

            // The count badge appears only for two or more attachments: 3 attachments show "3",
            // and a single attachment hides the badge.
            if (storeGoodsListBean.getCoverAttachMentBeans() != null && storeGoodsListBean.getCoverAttachMentBeans().size() > 1) {
                baseViewHolder.setText(R.id.pic_num, storeGoodsListBean.getCoverAttachMentBeans().size() + "");
                baseViewHolder.setGone(R.id.pic_num, false);
            } else {
                baseViewHolder.setGone(R.id.pic_num, true);
            }

            baseViewHolder.setGone(R.id.iv_delete, !mMineStoreGoods);
            baseViewHolder.getView(R.id.iv_delete).setOnClickListener(v -> {
                if (mOnDeleteItemStoreGoodsListener != null) {
                    // The goods entry and its position at tap time go to the listener; the adapter
                    // itself neither removes the row nor changes its data.
                    mOnDeleteItemStoreGoodsListener.deleteGoods(storeGoodsListBean, baseViewHolder.getLayoutPosition());
                }
            });
            break;
        case StoreGoodsMultiItem.TYPE_GOODS_FOOTER:
            baseViewHolder.getView(R.id.iv_add).setOnClickListener(v -> {
                if (mOnAddItemStoreGoodsListener != null) {
                    // The footer reports the category id it belongs to, so the listener knows
                    // which category the new goods belong in.
                    mOnAddItemStoreGoodsListener.addStoreGoods(storeGoodsBean.getCatId(), baseViewHolder.getLayoutPosition());
                }
            });

            String s = new String();
            s.startsWith(",");
            break;
        default:
        }
    }


    /**
     * Stays null until set; while it is null, taps on delete icons do nothing.
     */
    private OnDeleteItemStoreGoodsListener mOnDeleteItemStoreGoodsListener;

    public void setOnDeleteItemStoreGoodsListener(OnDeleteItemStoreGoodsListener onDeleteItemStoreGoodsListener) {
        mOnDeleteItemStoreGoodsListener = onDeleteItemStoreGoodsListener;
    }

    public interface OnDeleteItemStoreGoodsListener {
        void deleteGoods(StoreGoodsListBean storePackageBean, int position);

        void deletePackageGoods(StorePackageBean storeGoodsListBean, int position);
    }

    /**
     * Stays null until set; while it is null, taps on the footer's add icon do nothing.
     */
    private OnAddItemStoreGoodsListener mOnAddItemStoreGoodsListener;

    public void setOnAddItemStoreGoodsListener(OnAddItemStoreGoodsListener onAddItemStoreGoodsListener) {
        mOnAddItemStoreGoodsListener = onAddItemStoreGoodsListener;
    }

    public interface OnAddItemStoreGoodsListener {
        void addStoreGoods(String catId, int position);
    }

}
