/*
 * Holds a company's account summary and makes it Parcelable so it can travel in Intents or
 * Bundles: a nested company info object, then four integer counters, then five text fields.
 * writeToParcel emits the nested object first, then the ints, then the strings, and the Parcel
 * constructor reads them back in that same sequence. Adding or reordering a field means changing
 * both places together.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable

data class RecruitCompanyBean(
        @get:JvmName("company") val company: RecruitCompanyInfoBean,
        val gold: Int,
        val pub_position_num: Int,
        val vip_endtime: Int,
        val vip_level: Int,
        val vip_name: String,
        val refresh_num: String,
        val free_refresh_num: String,
        val free_gold: String,
        val position: String
) : Parcelable {
    /**
     * The JvmName annotation renames the generated getter to company(), which frees the name
     * getCompany for this explicit function, so Java callers can use either name.
     */
    fun getCompany() = company
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<RecruitCompanyInfoBean>(RecruitCompanyInfoBean::class.java.classLoader)!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(company, flags)
        parcel.writeInt(gold)
        parcel.writeInt(pub_position_num)
        parcel.writeInt(vip_endtime)
        parcel.writeInt(vip_level)
        parcel.writeString(vip_name)
        parcel.writeString(refresh_num)
        parcel.writeString(free_refresh_num)
        parcel.writeString(free_gold)
        parcel.writeString(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecruitCompanyBean> {
        override fun createFromParcel(parcel: Parcel): RecruitCompanyBean {
            return RecruitCompanyBean(parcel)
        }

        override fun newArray(size: Int): Array<RecruitCompanyBean?> {
            return arrayOfNulls(size)
        }
    }

}
