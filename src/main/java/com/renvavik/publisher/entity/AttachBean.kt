/*
 * Parcelable attachment with a type code, a description and a selected media Item; writeToParcel
 * and the parcel constructor must keep the same field order.
 */
package com.renvavik.publisher.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.renvavik.multimedia.photoselector.entity.Item

class AttachBean() : Parcelable {
    @Expose
    var type: Int = 0

    @Expose
    var desc: String = ""

    /**
     * The setter is renamed on the JVM so that the explicit setAttach below does not clash with
     * it.
     */
    @Expose
    @set:JvmName("attachValue") var attach: Item? = null
    fun setAttach(attach: Item?) { this.attach = attach }

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        desc = parcel.readString()
        // Item's class loader is needed for Android to rebuild the nested Parcelable.
        attach = parcel.readParcelable(Item::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(desc)
        parcel.writeParcelable(attach, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttachBean> {
        override fun createFromParcel(parcel: Parcel): AttachBean {
            return AttachBean(parcel)
        }

        override fun newArray(size: Int): Array<AttachBean?> {
            return arrayOfNulls(size)
        }
    }
}
