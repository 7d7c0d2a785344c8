package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One station of a bus line; select marks the highlighted station.
 */
@Parcelize
data class SiteBean(
    val site: String = "",
    var select: Boolean = false
) : Parcelable {
    /** The same flag, under the name the station list writes. */
    var isSelect: Boolean
        get() = select
        @JvmName("setIsSelect")
        set(value) {
            select = value
        }
}
