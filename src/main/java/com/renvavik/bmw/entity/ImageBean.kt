package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A picture with its size in pixels (as numeric strings, "" when unknown).
 */
@Parcelize
data class ImageBean(
    val width: String = "",
    val height: String = "",
    val type: String = "",
    val url: String = ""
) : Parcelable
