/*
 * Binds a two-type list of package contents: title rows show a heading, and data rows show a goods
 * name with its count and a price prefixed with ¥. The constructor registers one layout per item
 * type, and convert picks the binding from each item's type.
 */
package com.renvavik.bmw.business.store.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.StorePackageMultiItem;

import java.util.List;

/**
 * 套餐添加适配器
 */
public class StorePackageAdapter extends BaseMultiItemQuickAdapter<StorePackageMultiItem, BaseViewHolder> {
    public StorePackageAdapter(List<StorePackageMultiItem> data) {
        super(data);
        addItemType(StorePackageMultiItem.TYPE_PACKAGE_TITLE, R.layout.item_layout_store_package_title);
        addItemType(StorePackageMultiItem.TYPE_PACKAGE_DATA, R.layout.item_layout_store_package_data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StorePackageMultiItem storePackageMultiItem) {
        switch (storePackageMultiItem.getItemType()) {
        case StorePackageMultiItem.TYPE_PACKAGE_TITLE:
            baseViewHolder.setText(cn.smssdk.gui.R.id.tv_title, storePackageMultiItem.getTitle());
            break;
        case StorePackageMultiItem.TYPE_PACKAGE_DATA:
            // A data row whose goods name is Coffee and num is 2 reads "Coffee(2份)", and a price
            // of 15 shows as "¥15"; all three values come from the item's inner goods bean.
            baseViewHolder.setText(cn.smssdk.gui.R.id.tv_title, storePackageMultiItem.getStorePackageInnerGoodsBean().getName() + "(" + storePackageMultiItem.getStorePackageInnerGoodsBean().getNum() + "份)");
            baseViewHolder.setText(R.id.tv_price, "¥" + storePackageMultiItem.getStorePackageInnerGoodsBean().getPrice());

            break;
        default:
        }
    }
}
