package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One comment on a moment. to_uid / to_nickname name the user replied to ("0" or empty: none).
 */
@Parcelize
data class CommentBean(
    val id: String? = null,
    val uid: String? = null,
    val nickname: String? = null,
    val to_uid: String? = null,
    val to_nickname: String? = null,
    val content: String? = null
) : Parcelable
