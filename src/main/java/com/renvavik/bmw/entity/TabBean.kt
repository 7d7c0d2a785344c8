/*
 * Moves a tab's id, title and listorder strings through an Android Parcel, and CREATOR rebuilds
 * the tab by reading them in the order writeToParcel writes them.
 */
package com.renvavik.bmw.entity

import android.os.Parcel
import android.os.Parcelable

open class TabBean  constructor(var id:String, var title:String, var listorder:String) : Parcelable {

    /**
     * The parcel must hold three non-null strings at its current position, since any null read
     * throws at the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(listorder)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TabBean> {
        override fun createFromParcel(parcel: Parcel): TabBean {
            return TabBean(parcel)
        }

        override fun newArray(size: Int): Array<TabBean?> {
            return arrayOfNulls(size)
        }
    }
}
