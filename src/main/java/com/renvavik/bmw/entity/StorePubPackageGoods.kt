package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One goods line of a package being published: name, unit price and count as typed.
 * tag is the list row the line is being edited in (not sent).
 */
@Parcelize
data class StorePubPackageGoods(
    var name: String? = "",
    var price: String? = "",
    var num: String? = ""
) : Parcelable {
    @IgnoredOnParcel
    @Transient
    var tag: Int = -1
}
