package com.renvavik.bmw.business.home.entity

import android.os.Parcelable
import com.renvavik.publisher.db.bean.Draft
import com.renvavik.publisher.entity.AttachMentBean
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.PositionCompany
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One chat message. msg is the JSON attachment list; msgContext is its parsed form.
 * itemType, sendStatus, sendSuccess and draft are local state of the chat screen.
 */
@Parcelize
data class ChatDetailBean(
    var id: String = "",
    var pid: String = "",
    var send_uid: String? = null,
    var send_nickname: String? = null,
    var send_avatar: String? = null,
    var send_auth: String? = null,
    var send_company: PositionCompany? = null,
    var send_resume: PositionBean? = null,
    var msg: String? = null,
    var createtime: String? = null
) : Parcelable {
    @IgnoredOnParcel
    var msgContext: List<AttachMentBean>? = null
    @IgnoredOnParcel
    var itemType: Int = 0
    @IgnoredOnParcel
    var sendStatus: Int = 0
    @IgnoredOnParcel
    var sendSuccess: Boolean = false
    @IgnoredOnParcel
    var draft: Draft? = null
}
