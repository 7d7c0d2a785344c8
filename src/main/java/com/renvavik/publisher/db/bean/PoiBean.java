/*
 * Holds a place picked on the map in three mutable fields and carries it between Android
 * components as a Parcelable. writeToParcel writes title, address and point in that order, and the
 * Parcel constructor reads them back in the same order, so a field added to one must be added to
 * the other at the same position. CREATOR is what the platform calls to rebuild single instances
 * and arrays.
 */
package com.renvavik.publisher.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * A place picked on the map: its name, address and coordinates.
 */
public class PoiBean implements Parcelable {
    private String title;
    private String adress;
    private LatLonPoint latLonPoint;

    public PoiBean() {
    }

    protected PoiBean(Parcel in) {
        title = in.readString();
        adress = in.readString();
        // The nested point is read with LatLonPoint's class loader so its Creator can be found; a
        // null point written by writeParcelable comes back as null.
        latLonPoint = in.readParcelable(LatLonPoint.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(adress);
        dest.writeParcelable(latLonPoint, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiBean> CREATOR = new Creator<PoiBean>() {
        @Override
        public PoiBean createFromParcel(Parcel in) {
            return new PoiBean(in);
        }

        @Override
        public PoiBean[] newArray(int size) {
            return new PoiBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    @Override
    public String toString() {
        return "PoiBean{title='" + title + "', adress='" + adress + "', latLonPoint=" + latLonPoint + "}";
    }
}
