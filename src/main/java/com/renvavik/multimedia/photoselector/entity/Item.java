package com.renvavik.multimedia.photoselector.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One picked picture: the local file (uri, filePath), its size, and the URL it has once uploaded
 * (remoteUrl). Drafts store it with Gson (the @Expose fields).
 */
public class Item implements Parcelable {
    public Uri uri;
    @Expose
    public String filePath;
    @Expose
    public String remoteUrl;
    @Expose
    public String mimeType;
    @Expose
    public int width;
    @Expose
    public int height;

    public Item() {
    }

    protected Item(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        filePath = in.readString();
        remoteUrl = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(filePath);
        dest.writeString(remoteUrl);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * The picture's content URI; for a picture only known by its file, a file URI.
     */
    public Uri getContentUri() {
        if (uri == null && filePath != null) {
            return Uri.fromFile(new java.io.File(filePath));
        }
        return uri;
    }
}
