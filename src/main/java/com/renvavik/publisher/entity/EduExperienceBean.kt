/*
 * Parcelable education record with profession, start time, xueli and school name, all nullable
 * strings that start as null.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable

class EduExperienceBean() : Parcelable{
    var profession : String ?= null
    var startTime : String ?= null
    var xueli : String ?= null
    var schoolName: String ?= null
    /**
     * Fields are read in the exact order writeToParcel writes them; a new field must go in the
     * same position in both places.
     */
    constructor(parcel: Parcel) : this() {
        profession = parcel.readString()
        startTime = parcel.readString()
        xueli = parcel.readString()
        schoolName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profession)
        parcel.writeString(startTime)
        parcel.writeString(xueli)
        parcel.writeString(schoolName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android calls this CREATOR to rebuild passed instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<EduExperienceBean> {
        override fun createFromParcel(parcel: Parcel): EduExperienceBean {
            return EduExperienceBean(parcel)
        }

        override fun newArray(size: Int): Array<EduExperienceBean?> {
            return arrayOfNulls(size)
        }
    }
}
