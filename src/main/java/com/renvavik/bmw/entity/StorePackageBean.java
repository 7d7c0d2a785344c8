/*
 * Models one store service package as strings for prices, times and ids, with its goods kept as
 * raw JSON text in goods and parsed on demand into StorePackageGoodsBean objects. It travels
 * between Android components as a Parcelable, and the Parcel constructor and writeToParcel share
 * one fixed order of ten strings. The parsed list is not part of the parcel. A rebuilt instance
 * gets it by calling getStorePackageGoodsBeans, which reparses goods.
 */
package com.renvavik.bmw.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StorePackageBean implements Parcelable {

    private String createtime;
    private String goods;
    private String id;
    private String name;
    private String original_price;
    private String price;
    private String store_id;
    private String updatetime;
    private String usetime;
    private String title;
    /**
     * Holds the result of the last parse of goods; it keeps its earlier value when a later parse
     * is skipped or throws.
     */
    private ArrayList<StorePackageGoodsBean> storePackageGoodsBeans;
    private String storePackageGoods;


    /**
     * Reparses goods with Gson on every call. The bracket check skips text that cannot be a JSON
     * array, such as an empty string or "abc", and the method then returns the earlier list, which
     * is null on a fresh instance. Text containing both brackets but malformed, such as "[1,",
     * makes Gson throw. The catch prints the error and also returns the earlier list, so callers
     * must handle null.
     */
    public ArrayList<StorePackageGoodsBean> getStorePackageGoodsBeans() {
        try {
            if (!TextUtils.isEmpty(goods) && goods.contains("[") && goods.contains("]")) {
                storePackageGoodsBeans = new Gson().fromJson(goods, new TypeToken<ArrayList<StorePackageGoodsBean>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return storePackageGoodsBeans;
    }

    /**
     * Must read the ten strings in the same order writeToParcel writes them. A field added on one
     * side must be added on the other side at the same position, or every later field is shifted.
     */
    protected StorePackageBean(Parcel in) {
        createtime = in.readString();
        goods = in.readString();
        id = in.readString();
        name = in.readString();
        original_price = in.readString();
        price = in.readString();
        store_id = in.readString();
        updatetime = in.readString();
        usetime = in.readString();
        title = in.readString();
    }

    /**
     * Parcelable requires this static field by name; the platform uses it to rebuild single
     * instances and arrays.
     */
    public static final Creator<StorePackageBean> CREATOR = new Creator<StorePackageBean>() {
        @Override
        public StorePackageBean createFromParcel(Parcel in) {
            return new StorePackageBean(in);
        }

        @Override
        public StorePackageBean[] newArray(int size) {
            return new StorePackageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPrice() {
        return price;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getUsetime() {
        return usetime;
    }

    public String getGoods() {
        return goods;
    }

    public String getStorePackageGoods() {
        return storePackageGoods;
    }

    public void setStorePackageGoods(String storePackageGoods) {
        this.storePackageGoods = storePackageGoods;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createtime);
        dest.writeString(goods);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(original_price);
        dest.writeString(price);
        dest.writeString(store_id);
        dest.writeString(updatetime);
        dest.writeString(usetime);
        dest.writeString(title);
    }

}
