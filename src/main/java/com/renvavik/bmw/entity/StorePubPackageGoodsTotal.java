/*
 * Groups a titled list of StorePubPackageGoods and makes the group Parcelable so it can pass
 * between Android components. The Parcel constructor and writeToParcel handle the title first and
 * then the goods list, and both must keep that order.
 */
package com.renvavik.bmw.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StorePubPackageGoodsTotal implements Parcelable {
    private String title;
    private ArrayList<StorePubPackageGoods> goods;

    /**
     * Leaves title and goods null; callers fill them through the setters.
     */
    public StorePubPackageGoodsTotal() {

    }

    protected StorePubPackageGoodsTotal(Parcel in) {
        title = in.readString();
        // Relies on StorePubPackageGoods.CREATOR to rebuild each element, and yields null when a
        // null list was written.
        goods = in.createTypedArrayList(StorePubPackageGoods.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(goods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field by name; the platform uses it to rebuild single
     * instances and arrays.
     */
    public static final Creator<StorePubPackageGoodsTotal> CREATOR = new Creator<StorePubPackageGoodsTotal>() {
        @Override
        public StorePubPackageGoodsTotal createFromParcel(Parcel in) {
            return new StorePubPackageGoodsTotal(in);
        }

        @Override
        public StorePubPackageGoodsTotal[] newArray(int size) {
            return new StorePubPackageGoodsTotal[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<StorePubPackageGoods> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<StorePubPackageGoods> goods) {
        this.goods = goods;
    }


}
