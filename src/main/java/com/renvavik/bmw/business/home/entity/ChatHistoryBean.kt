package com.renvavik.bmw.business.home.entity

import android.os.Parcelable
import com.renvavik.publisher.entity.AttachMentBean
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.PositionCompany
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One conversation of the message list: the other side and the last message.
 * msg is the JSON attachment list; msgContext is its parsed form, filled by the adapters.
 */
@Parcelize
data class ChatHistoryBean(
    val uid: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val auth: String? = null,
    val msg: String? = null,
    val unread: String? = null,
    val createtime: Long = 0,
    val resume: PositionBean? = null,
    val com_reg: PositionCompany? = null
) : Parcelable {
    @IgnoredOnParcel
    var msgContext: List<AttachMentBean>? = null
}
