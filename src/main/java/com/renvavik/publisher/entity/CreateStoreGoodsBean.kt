/*
 * Parcelable carrying a store_id and catid pair between components; the parcel constructor reads
 * the two strings back in the order writeToParcel writes them, so swapping either side would swap
 * the ids.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable

class CreateStoreGoodsBean(var store_id: String, var catid: String): Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(store_id)
        parcel.writeString(catid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateStoreGoodsBean> {
        override fun createFromParcel(parcel: Parcel): CreateStoreGoodsBean {
            return CreateStoreGoodsBean(parcel)
        }

        override fun newArray(size: Int): Array<CreateStoreGoodsBean?> {
            return arrayOfNulls(size)
        }
    }
}
