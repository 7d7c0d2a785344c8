/*
 * Attachment record that Gson reads under the serialized names and that is passed as a Parcelable;
 * all five fields, width and height included, are strings.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AttachMentBean (@SerializedName("type") val type: String
                      ,@SerializedName("desc") val desc: String
                      ,@SerializedName("width") @get:JvmName("width") val width: String
                      ,@SerializedName("height") @get:JvmName("height") val height: String
                      ,@SerializedName("url") @get:JvmName("url") val url: String
) : Parcelable {
    fun getWidth() = width
    fun getHeight() = height
    fun getUrl() = url
    /**
     * Reads the five strings in the order writeToParcel writes them: type, desc, width, height,
     * url.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(desc)
        parcel.writeString(width)
        parcel.writeString(height)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttachMentBean> {
        override fun createFromParcel(parcel: Parcel): AttachMentBean {
            return AttachMentBean(parcel)
        }

        override fun newArray(size: Int): Array<AttachMentBean?> {
            return arrayOfNulls(size)
        }
    }
}
