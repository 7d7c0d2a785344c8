/*
 * Wraps one row of a multi-type goods list: a title, a category id and, depending on the
 * constructor, a goods bean or a service-package bean. The itemType code chooses the row layout.
 * The four constructors differ only in which payload they fill, and any field not passed stays
 * null. catId is passed to every constructor, so each row keeps the category it was built for.
 */
package com.renvavik.bmw.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StoreGoodsMultiItem implements MultiItemEntity {

    /**
     * Layout codes returned by getItemType; they must stay distinct because the adapter picks one
     * layout per value.
     */
    public static final int TYPE_GOODS_TITLE = 1;
    public static final int TYPE_GOODS_CONTENT = 2;//商品
    public static final int TYPE_GOODS_FOOTER = 3;
    public static final int TYPE_GOODS_PACKAGE = 4;//服务套餐

    private int itemType;
    private String title;
    /**
     * Goods payload, filled only by the four-argument goods constructor or by setStoreGoodsBean,
     * and null on every other row.
     */
    private StoreGoodsListBean storeGoodsBean;
    private String catId;
    private StorePackageBean storePackageBean;
    /**
     * Filled only by the five-argument constructor or by setPackageId; the other constructors
     * leave it null.
     */
    private String packageId;//服务套餐ID

    /**
     * Row with no payload bean; storeGoodsBean, storePackageBean and packageId all stay null.
     */
    public StoreGoodsMultiItem(int itemType, String title, String catId) {
        this.itemType = itemType;
        this.title = title;
        this.catId = catId;
    }

    public StoreGoodsMultiItem(int itemType, String title, StoreGoodsListBean storeGoodsBean, String catId) {
        this.itemType = itemType;
        this.title = title;
        this.storeGoodsBean = storeGoodsBean;
        this.catId = catId;
    }

    public StoreGoodsMultiItem(int itemType, String title, StorePackageBean storePackageBean, String catId) {
        this.itemType = itemType;
        this.title = title;
        this.storePackageBean = storePackageBean;
        this.catId = catId;
    }

    /**
     * Same as the four-argument package constructor, but also records packageId.
     */
    public StoreGoodsMultiItem(int itemType, String title, StorePackageBean storePackageBean, String catId, String packageId) {
        this.itemType = itemType;
        this.title = title;
        this.storePackageBean = storePackageBean;
        this.catId = catId;
        this.packageId =packageId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * catId has no setter, so it cannot change after construction.
     */
    public String getCatId() {
        return catId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public StoreGoodsListBean getStoreGoodsBean() {
        return storeGoodsBean;
    }

    public void setStoreGoodsBean(StoreGoodsListBean storeGoodsBean) {
        this.storeGoodsBean = storeGoodsBean;
    }

    public StorePackageBean getStorePackageBean() {
        return storePackageBean;
    }

    public void setStorePackageBean(StorePackageBean storePackageBean) {
        this.storePackageBean = storePackageBean;
    }


}
