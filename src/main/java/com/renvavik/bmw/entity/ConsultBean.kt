package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A legal consultation: catid is the 1-based case reason, comments the reply count,
 * createtime in seconds.
 */
@Parcelize
data class ConsultBean(
    val id: String = "",
    val uid: String = "",
    val catid: String = "",
    val content: String = "",
    val comments: String = "",
    val createtime: String = ""
) : Parcelable
