/*
 * Store goods item parcelled field by field in one fixed order, with images kept as the raw JSON
 * string it arrived as. getCoverPics builds on getCoverAttachMentBeans. Nothing is cached, so a
 * new Gson parses the string again on every call.
 */
package com.renvavik.bmw.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvavik.publisher.entity.AttachMentBean;

import java.util.ArrayList;

/**
 * One goods item of a store category. images is the JSON attachment list the publisher sends;
 * the cover getters read the pictures from it.
 */
public class StoreGoodsListBean implements Parcelable {
    private String id;
    private String catid;
    private String name;
    private String desc;
    private String original_price;
    private String discount_price;
    private String images;

    public StoreGoodsListBean() {
    }

    /**
     * Reads in the order writeToParcel writes; images travels as the same unparsed string.
     */
    protected StoreGoodsListBean(Parcel in) {
        id = in.readString();
        catid = in.readString();
        name = in.readString();
        desc = in.readString();
        original_price = in.readString();
        discount_price = in.readString();
        images = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(catid);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(original_price);
        dest.writeString(discount_price);
        dest.writeString(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoreGoodsListBean> CREATOR = new Creator<StoreGoodsListBean>() {
        @Override
        public StoreGoodsListBean createFromParcel(Parcel in) {
            return new StoreGoodsListBean(in);
        }

        @Override
        public StoreGoodsListBean[] newArray(int size) {
            return new StoreGoodsListBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCatid() {
        return catid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    /**
     * The attachments of images, or null when images is not a JSON list.
     */
    public ArrayList<AttachMentBean> getCoverAttachMentBeans() {
        // Only the two brackets are checked before parsing. "" or a plain picture path with no
        // brackets gives null, while any text holding both reaches Gson.
        if (TextUtils.isEmpty(images) || !images.contains("[") || !images.contains("]")) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // AttachMentBean objects rather than maps.
        return new Gson().fromJson(images, new TypeToken<ArrayList<AttachMentBean>>() {
        }.getType());
    }

    /**
     * The non-empty picture URLs of images, in order.
     */
    public ArrayList<String> getCoverPics() {
        // Never null: when images gives no list, the result is simply empty.
        ArrayList<String> pics = new ArrayList<>();
        ArrayList<AttachMentBean> beans = getCoverAttachMentBeans();
        if (beans != null) {
            for (AttachMentBean bean : beans) {
                // Entries with a null or empty url are dropped; for urls a, "", b the result is
                // [a, b].
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    pics.add(bean.getUrl());
                }
            }
        }
        return pics;
    }
}
