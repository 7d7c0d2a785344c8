/*
 * Holds one goods category: its catid, name, an optional service-package id and the list of goods
 * under it. The class is Parcelable so it can pass between Android components. The Parcel
 * constructor and writeToParcel must read and write the same four fields in the same order: catid,
 * name, packageId, then the typed list.
 */
package com.renvavik.bmw.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoreGoodsBean implements Parcelable {

    private String catid;
    private String name;

    private String packageId;//服务套餐ID

    private List<StoreGoodsListBean> list;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StoreGoodsListBean> getList() {
        return list;
    }

    public void setList(List<StoreGoodsListBean> list) {
        this.list = list;
    }

    /**
     * Reads in the exact order writeToParcel wrote. createTypedArrayList rebuilds each
     * StoreGoodsListBean through that class's CREATOR, so that class's own read and write order
     * must match as well.
     */
    protected StoreGoodsBean(Parcel in) {
        catid = in.readString();
        name = in.readString();
        packageId = in.readString();
        list = in.createTypedArrayList(StoreGoodsListBean.CREATOR);
    }

    /**
     * Leaves every field null, for callers that fill the bean through the setters.
     */
    public StoreGoodsBean() {
    }

    /**
     * Parcelable requires this static field by name; the platform uses it to rebuild single
     * instances and arrays.
     */
    public static final Creator<StoreGoodsBean> CREATOR = new Creator<StoreGoodsBean>() {
        @Override
        public StoreGoodsBean createFromParcel(Parcel in) {
            return new StoreGoodsBean(in);
        }

        @Override
        public StoreGoodsBean[] newArray(int size) {
            return new StoreGoodsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catid);
        dest.writeString(name);
        dest.writeString(packageId);
        // A null list is written as a marker, and createTypedArrayList then returns null on the
        // reading side.
        dest.writeTypedList(list);
    }

}
