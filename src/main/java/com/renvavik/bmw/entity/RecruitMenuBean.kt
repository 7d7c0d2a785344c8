/*
 * Describes a menu item by name, type and icon number, and parcels these three fields for passing
 * between Android components.
 */
package com.renvavik.bmw.entity

import android.os.Parcel
import android.os.Parcelable

class RecruitMenuBean :Parcelable {
    var name: String
    var type: Int = 0
    var icon: Int = 0

    /**
     * Reads the fields in writeToParcel's order. A null name in the parcel throws through !!.
     */
    constructor(parcel: Parcel) {
        name = parcel.readString()!!
        type = parcel.readInt()
        icon = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(type)
        parcel.writeInt(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecruitMenuBean> {
        override fun createFromParcel(parcel: Parcel): RecruitMenuBean {
            return RecruitMenuBean(parcel)
        }

        override fun newArray(size: Int): Array<RecruitMenuBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Builds an item directly. name has no default value, so each constructor must assign it.
     */
    constructor(name: String, type: Int, icon: Int) {
        this.name = name
        this.type = type
        this.icon = icon
    }
}
