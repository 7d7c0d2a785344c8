package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One like on a moment: who gave it.
 */
@Parcelize
data class LikesBean(
    var uid: String? = null,
    var nickname: String? = null
) : Parcelable
