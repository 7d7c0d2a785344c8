/*
 * Wraps one key and value text pair and makes it Parcelable; StoreTypeBean parcels lists of these
 * through the CREATOR below.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * This is not a data class, so two instances with the same key and value are unequal under equals
 * and use identity-based hashCode.
 */
class StoreCatBean(val key: String, val value: String) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreCatBean> {
        override fun createFromParcel(parcel: Parcel): StoreCatBean {
            return StoreCatBean(parcel)
        }

        override fun newArray(size: Int): Array<StoreCatBean?> {
            return arrayOfNulls(size)
        }
    }

}
