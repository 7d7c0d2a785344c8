/*
 * Parcelable pair of nullable id and name strings.
 */
package com.renvavik.login.entity

import android.os.Parcel
import android.os.Parcelable

class BindUnit(var id: String?, var name: String?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BindUnit> {
        override fun createFromParcel(parcel: Parcel): BindUnit {
            return BindUnit(parcel)
        }

        override fun newArray(size: Int): Array<BindUnit?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the two strings in the order writeToParcel writes them, id then name; changing one
     * order without the other swaps the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
