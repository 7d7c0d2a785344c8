/*
 * Holds one app configuration entry (id, title, sort value, cover and scheme) and makes it
 * Parcelable so it can be passed between Android components.
 */
package com.renvavik.bmw.entity

import android.os.Parcel
import android.os.Parcelable

//app参数配置
data class OpenConfigBean(
    var id:String,
    var title: String,
    var listorder: Int,
    var cover: String,
    var scheme: String
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them. A null string in the
     * parcel makes !! throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(listorder)
        parcel.writeString(cover)
        parcel.writeString(scheme)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up that field when it rebuilds the
     * object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<OpenConfigBean> {
        override fun createFromParcel(parcel: Parcel): OpenConfigBean {
            return OpenConfigBean(parcel)
        }

        override fun newArray(size: Int): Array<OpenConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
