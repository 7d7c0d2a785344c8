package com.renvavik.publisher.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A case published by a lawyer; catid is the 1-based case type.
 */
@Parcelize
data class LawyerCaseBean(
    val id: String = "",
    val uid: String = "",
    val catid: String = "",
    val title: String = "",
    val content: String = ""
) : Parcelable
