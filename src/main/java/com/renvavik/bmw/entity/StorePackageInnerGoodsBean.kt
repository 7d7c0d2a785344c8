/*
 * Moves one goods entry (name, num and price, all kept as strings) through an Android Parcel; the
 * package bean passes this CREATOR to rebuild its typed goods list.
 */
package com.renvavik.bmw.entity

import android.os.Parcel
import android.os.Parcelable

data class StorePackageInnerGoodsBean(val  name : String ,val  num : String, val  price : String ) : Parcelable {
    /**
     * The three strings come back in the order writeToParcel writes them, name then num then
     * price, and any null read throws at the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(num)
        parcel.writeString(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StorePackageInnerGoodsBean> {
        override fun createFromParcel(parcel: Parcel): StorePackageInnerGoodsBean {
            return StorePackageInnerGoodsBean(parcel)
        }

        override fun newArray(size: Int): Array<StorePackageInnerGoodsBean?> {
            return arrayOfNulls(size)
        }
    }
}
