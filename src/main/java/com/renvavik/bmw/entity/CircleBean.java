/*
 * Carries a moment between screens as a Parcelable. The Parcel constructor reads the nine strings,
 * then the image, like and comment lists, then the author, in exactly the order writeToParcel
 * writes them. layoutPosition and currentPos are never written, so a bean rebuilt from a Parcel
 * starts with both at 0. The getters return the stored lists themselves, so a caller that adds a
 * like or comment changes this bean directly.
 */
package com.renvavik.bmw.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvavik.login.entity.UserInfo;

import java.util.ArrayList;

/**
 * A moment (circle post): text, pictures or a link, with its likes and comments.
 * layoutPosition and currentPos are local: the list row and the like entry an action applies to.
 */
public class CircleBean implements Parcelable {
    private String id;
    private String uid;
    private String content;
    private String createtime;
    private String location;
    private String lat;
    private String lon;
    private String url;
    private String url_title;
    /**
     * The lists start empty so a bean made with the no-arg constructor can be added to; the Parcel
     * constructor replaces them with what createTypedArrayList returns.
     */
    private ArrayList<ImageBean> images = new ArrayList<>();
    private ArrayList<LikesBean> likes = new ArrayList<>();
    private ArrayList<CommentBean> comment = new ArrayList<>();
    private UserInfo user;
    /**
     * transient keeps both fields out of Gson, which skips transient fields by default, and
     * writeToParcel leaves them out as well.
     */
    private transient int layoutPosition;
    private transient int currentPos;

    public CircleBean() {
    }

    /**
     * Each read must match the write at the same place in writeToParcel, in order and in kind; one
     * swapped or missing call shifts every later value into the wrong field.
     */
    protected CircleBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        content = in.readString();
        createtime = in.readString();
        location = in.readString();
        lat = in.readString();
        lon = in.readString();
        url = in.readString();
        url_title = in.readString();
        images = in.createTypedArrayList(ImageBean.CREATOR);
        likes = in.createTypedArrayList(LikesBean.CREATOR);
        comment = in.createTypedArrayList(CommentBean.CREATOR);
        // The UserInfo class loader lets readParcelable find the class named in the parcel; a null
        // user comes back null.
        user = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(content);
        dest.writeString(createtime);
        dest.writeString(location);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(url);
        dest.writeString(url_title);
        dest.writeTypedList(images);
        dest.writeTypedList(likes);
        dest.writeTypedList(comment);
        dest.writeParcelable(user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks the creator up through this public static field named CREATOR.
     */
    public static final Creator<CircleBean> CREATOR = new Creator<CircleBean>() {
        @Override
        public CircleBean createFromParcel(Parcel in) {
            return new CircleBean(in);
        }

        @Override
        public CircleBean[] newArray(int size) {
            return new CircleBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_title() {
        return url_title;
    }

    public ArrayList<ImageBean> getImages() {
        return images;
    }

    public ArrayList<LikesBean> getLikes() {
        return likes;
    }

    public ArrayList<CommentBean> getComment() {
        return comment;
    }

    public UserInfo getUser() {
        return user;
    }

    public int getLayoutPosition() {
        return layoutPosition;
    }

    public void setLayoutPosition(int layoutPosition) {
        this.layoutPosition = layoutPosition;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }
}
