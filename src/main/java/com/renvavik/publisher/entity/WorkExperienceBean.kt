/*
 * Holds one work experience entry as four optional text fields that start null and are filled in
 * after construction, and parcels them in a fixed order.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable

class WorkExperienceBean() : Parcelable {
    var startTime: String? = null
    var workDuty: String? = null
    var endTime: String? = null
    var workName: String? = null

    /**
     * Assigns fields in the same order writeToParcel writes them; readString returns null where a
     * null was written, so unset fields survive the round trip as null.
     */
    constructor(parcel: Parcel) : this() {
        startTime = parcel.readString()
        workDuty = parcel.readString()
        endTime = parcel.readString()
        workName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startTime)
        parcel.writeString(workDuty)
        parcel.writeString(endTime)
        parcel.writeString(workName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkExperienceBean> {
        override fun createFromParcel(parcel: Parcel): WorkExperienceBean {
            return WorkExperienceBean(parcel)
        }

        override fun newArray(size: Int): Array<WorkExperienceBean?> {
            return arrayOfNulls(size)
        }
    }
}
