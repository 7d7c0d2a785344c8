/*
 * Carries one charge record as six text fields and lets Android pass it between components by
 * flattening it into a Parcel and rebuilding it from one. writeToParcel and the Parcel constructor
 * must keep the same field order, since a Parcel has no field names.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable

data class RecruitChargeBean(
    val amount: String,
    val createtime: String,
    val gold: String,
    val id: String,
    val uid: String,
    val refresh_num: String
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Each !! throws
     * NullPointerException when a read yields null, for example if the reader and writer orders
     * drift apart.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(createtime)
        parcel.writeString(gold)
        parcel.writeString(id)
        parcel.writeString(uid)
        parcel.writeString(refresh_num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecruitChargeBean> {
        override fun createFromParcel(parcel: Parcel): RecruitChargeBean {
            return RecruitChargeBean(parcel)
        }

        override fun newArray(size: Int): Array<RecruitChargeBean?> {
            return arrayOfNulls(size)
        }
    }

}
