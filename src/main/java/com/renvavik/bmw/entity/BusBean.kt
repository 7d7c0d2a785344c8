package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A bus line: its ends, service hours, fare, interval and stations.
 */
@Parcelize
data class BusBean(
    val id: String = "",
    val name: String = "",
    val start: String = "",
    val end: String = "",
    val starttime: String = "",
    val endtime: String = "",
    val price: String = "",
    val frequen: String = "",
    val sites: ArrayList<SiteBean>? = null
) : Parcelable
