/*
 * Groups two lists of StoreCatBean, cat and sub_cat, and parcels them as typed lists, so each
 * element is written through its own writeToParcel and rebuilt with StoreCatBean.CREATOR.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable

class StoreTypeBean(var cat: ArrayList<StoreCatBean>, var sub_cat: ArrayList<StoreCatBean>) : Parcelable {

    /**
     * Reads the lists in the same cat-then-sub_cat order they were written; the !! fails if a list
     * was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(StoreCatBean.CREATOR)!!,
        parcel.createTypedArrayList(StoreCatBean.CREATOR)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(cat)
        parcel.writeTypedList(sub_cat)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreTypeBean> {
        override fun createFromParcel(parcel: Parcel): StoreTypeBean {
            return StoreTypeBean(parcel)
        }

        override fun newArray(size: Int): Array<StoreTypeBean?> {
            return arrayOfNulls(size)
        }
    }
}
