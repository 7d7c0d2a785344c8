/*
 * Parcelable wrapper for the is_exist string that Gson fills from the JSON key of the same name,
 * defaulting to "0".
 */
package com.renvavik.login.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ExistBindBean(
    @SerializedName("is_exist") var is_exist:String = "0"
): Parcelable{
    /**
     * Exposed to Java as isExistCall; it returns the stored string unchanged.
     */
    @JvmName("isExistCall") fun is_exist() = is_exist

    /**
     * Restores the single string written by writeToParcel.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(is_exist)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExistBindBean> {
        override fun createFromParcel(parcel: Parcel): ExistBindBean {
            return ExistBindBean(parcel)
        }

        override fun newArray(size: Int): Array<ExistBindBean?> {
            return arrayOfNulls(size)
        }
    }

}
