package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The category of a post.
 */
@Parcelize
data class CategoryBean(
    val id: String = "",
    val title: String = ""
) : Parcelable
