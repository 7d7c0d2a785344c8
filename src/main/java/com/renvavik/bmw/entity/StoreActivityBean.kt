package com.renvavik.bmw.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A store's promotion: a short tag and its text.
 */
data class StoreActivityBean(
    var id: String = "",
    var tag: String = "",
    var content: String = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(tag)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Kotlin callers can pass the companion itself as the creator.
     */
    companion object CREATOR : Parcelable.Creator<StoreActivityBean> {
        override fun createFromParcel(parcel: Parcel): StoreActivityBean {
            return StoreActivityBean(parcel)
        }

        override fun newArray(size: Int): Array<StoreActivityBean?> {
            return arrayOfNulls(size)
        }
    }
}
