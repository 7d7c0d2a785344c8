/*
 * Pairs a view-type code with a title and a StorePackageInnerGoodsBean so a multi-type list can
 * show package title rows and package goods rows. The single constructor fills all three fields.
 * itemType cannot change afterwards, while title and the bean have setters.
 */
package com.renvavik.bmw.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StorePackageMultiItem  implements MultiItemEntity {

    /**
     * Values the adapter receives from getItemType to choose a layout; they must stay distinct.
     */
    public static final int TYPE_PACKAGE_TITLE = 1;
    public static final int TYPE_PACKAGE_DATA = 2;

    private int itemType;
    private String title;
    private StorePackageInnerGoodsBean storePackageInnerGoodsBean;

    public StorePackageMultiItem(int itemType,String title,StorePackageInnerGoodsBean storePackageGoodsBean){
        this.itemType = itemType;
        this.title =title;
        this.storePackageInnerGoodsBean = storePackageGoodsBean;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public StorePackageInnerGoodsBean getStorePackageInnerGoodsBean() {
        return storePackageInnerGoodsBean;
    }

    public void setStorePackageInnerGoodsBean(StorePackageInnerGoodsBean storePackageInnerGoodsBean) {
        this.storePackageInnerGoodsBean = storePackageInnerGoodsBean;
    }
}
