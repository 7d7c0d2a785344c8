package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A coach departure. area is the boarding point as "lon,lat".
 */
@Parcelize
data class CoachBean(
    val id: String = "",
    val type: String = "",
    val start: String = "",
    val end: String = "",
    val starttime: String = "",
    val price: String = "",
    val mileage: String = "",
    val area: String = ""
) : Parcelable
