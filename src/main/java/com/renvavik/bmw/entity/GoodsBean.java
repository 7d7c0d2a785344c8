/*
 * Goods listing that extends CommonBean so it can share a list with the other listings, and
 * parcels itself by hand. Field initializers give "" for every string and an empty image list,
 * which a bean built by the no-arg constructor keeps until they are set. The Parcel constructor
 * and writeToParcel walk the same ten fields in the same order, with the author last.
 */
package com.renvavik.bmw.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvavik.login.entity.UserInfo;

import java.util.ArrayList;

/**
 * A second-hand goods listing. images may come as plain URLs; GoodsJosnDeser wraps them.
 */
public class GoodsBean extends CommonBean {
    private String id = "";
    private String uid = "";
    private String title = "";
    private String desc = "";
    private String price = "";
    private String mobile = "";
    private String weixin = "";
    private String updatetime = "";
    private ArrayList<ImageBean> images = new ArrayList<>();
    private UserInfo user;

    public GoodsBean() {
    }

    /**
     * Parcelled values replace the "" defaults, so a string written as null comes back null rather
     * than "".
     */
    protected GoodsBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        title = in.readString();
        desc = in.readString();
        price = in.readString();
        mobile = in.readString();
        weixin = in.readString();
        updatetime = in.readString();
        images = in.createTypedArrayList(ImageBean.CREATOR);
        user = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(price);
        dest.writeString(mobile);
        dest.writeString(weixin);
        dest.writeString(updatetime);
        dest.writeTypedList(images);
        // writeParcelable stores the class name, which the class loader passed in the Parcel
        // constructor resolves when reading.
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are held.
        return 0;
    }

    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel in) {
            return new GoodsBean(in);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public ArrayList<ImageBean> getImages() {
        return images;
    }

    /**
     * Swaps the whole list; a list obtained earlier from getImages() is no longer the bean's.
     */
    public void setImages(ArrayList<ImageBean> images) {
        this.images = images;
    }

    public UserInfo getUser() {
        return user;
    }

    /**
     * Replaces the author; writeToParcel sends whatever is set here, null included.
     */
    public void setUser(UserInfo user) {
        this.user = user;
    }
}
