package com.renvavik.bmw.entity

import android.os.Parcelable
import com.renvavik.publisher.entity.PositionBean
import kotlinx.android.parcel.Parcelize

/**
 * An interview invitation: for which position, to which resume, when and where.
 * invite_status is the answer state; times are in seconds.
 */
@Parcelize
data class InterviewInvitationBean(
    val id: String = "",
    val position: PositionBean? = null,
    val resume: PositionBean? = null,
    val invite_time: String = "",
    val address: String = "",
    val mobile: String = "",
    val notice: String = "",
    var invite_status: String = "",
    val createtime: String = ""
) : Parcelable
