/*
 * Moves a titled list of package goods through an Android Parcel, and CREATOR rebuilds it with the
 * parcel constructor, which reads the fields in the order writeToParcel wrote them.
 */
package com.renvavik.bmw.entity

import android.os.Parcel
import android.os.Parcelable

data class StorePackageGoodsBean(val goods: ArrayList<StorePackageInnerGoodsBean>, val title: String) : Parcelable {
    /**
     * The goods list is read first and the title second; a null from either read throws at the
     * non-null assertion, because both properties are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(StorePackageInnerGoodsBean.CREATOR)!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(goods)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StorePackageGoodsBean> {
        override fun createFromParcel(parcel: Parcel): StorePackageGoodsBean {
            return StorePackageGoodsBean(parcel)
        }

        override fun newArray(size: Int): Array<StorePackageGoodsBean?> {
            return arrayOfNulls(size)
        }
    }
}
