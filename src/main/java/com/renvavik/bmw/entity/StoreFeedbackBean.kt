/*
 * Carries one store feedback entry together with the posting user's UserInfo. It parcels the entry
 * as five strings followed by the nested Parcelable user.
 */
package com.renvavik.bmw.entity

import android.os.Parcel
import android.os.Parcelable
import com.renvavik.login.entity.UserInfo

class StoreFeedbackBean(
        val id: String,
        val store_id: String,
        val uid: String,
        val content: String,
        val createtime: String,
        val user: UserInfo
) : Parcelable {
    /**
     * The user is read last, using UserInfo's class loader, which matches the writeParcelable call
     * at the end of writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(UserInfo::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(store_id)
        parcel.writeString(uid)
        parcel.writeString(content)
        parcel.writeString(createtime)
        // writeParcelable stores the class name before the contents, and readParcelable needs that
        // name to rebuild the UserInfo.
        parcel.writeParcelable(user, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreFeedbackBean> {
        override fun createFromParcel(parcel: Parcel): StoreFeedbackBean {
            return StoreFeedbackBean(parcel)
        }

        override fun newArray(size: Int): Array<StoreFeedbackBean?> {
            return arrayOfNulls(size)
        }
    }
}
