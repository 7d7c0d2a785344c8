package com.renvavik.bmw.entity

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A comment on an article. Replies (parentid set, not "0") are listed in child of their comment;
 * to_nickname names the user replied to. isEx is the local expanded state of the replies.
 */
@Parcelize
data class NewsCommentBean(
    val id: String = "",
    val parentid: String = "",
    val uid: String = "",
    var nickname: String = "",
    val avatar: String = "",
    val auth: String = "",
    var to_nickname: String = "",
    val content: String = "",
    val createtime: String = "",
    var child: ArrayList<NewsCommentBean> = arrayListOf()
) : Parcelable {
    @IgnoredOnParcel
    var isEx: Boolean = false
}
