/*
 * Holds one row of a multi-type list for building a package: an itemType code, a title, a
 * StorePubPackageGoods payload and an integer tag. Neither constructor sets the hint fields for
 * package name, count and price or the goods category. They stay null until their setters run.
 */
package com.renvavik.bmw.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StorePubPackageMultiItem implements MultiItemEntity {

    /**
     * Codes run from 1 to 3 here, while TYPE_GOODS_PACKAGE is 4 in StoreGoodsMultiItem, so codes
     * from the two classes are not interchangeable.
     */
    public static final int TYPE_GOODS_TITLE = 1;
    public static final int TYPE_GOODS_CONTENT = 2;
    public static final int TYPE_GOODS_PACKAGE = 3;

    /**
     * Stays 0 when the three-argument constructor is used.
     */
    private int tag;
    private int itemType;
    private String title;
    private StorePubPackageGoods goodsBean;

    private String hintName;//套餐名称
    private String hintNum;//套餐数量
    private String hintPrice;//套餐价格
    /**
     * setGoodsType assigns this field without "this." because the parameter name differs in case
     * and does not shadow it.
     */
    private String GoodsType;//商品分类

    public StorePubPackageMultiItem(int itemType, String title, StorePubPackageGoods goodsBean) {
        this.itemType = itemType;
        this.title = title;
        this.goodsBean = goodsBean;
    }

    /**
     * Same as the three-argument constructor, but also stores tag.
     */
    public StorePubPackageMultiItem(int itemType, String title, StorePubPackageGoods goodsBean, int tag) {
        this.itemType = itemType;
        this.title = title;
        this.goodsBean = goodsBean;
        this.tag = tag;
    }

    public String getHintName() {
        return hintName;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public String getHintNum() {
        return hintNum;
    }

    public void setHintNum(String hintNum) {
        this.hintNum = hintNum;
    }

    public String getHintPrice() {
        return hintPrice;
    }

    public void setHintPrice(String hintPrice) {
        this.hintPrice = hintPrice;
    }

    public String getGoodsType() {
        return GoodsType;
    }

    public void setGoodsType(String goodsType) {
        GoodsType = goodsType;
    }

    public StorePubPackageGoods getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(StorePubPackageGoods goodsBean) {
        this.goodsBean = goodsBean;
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

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
