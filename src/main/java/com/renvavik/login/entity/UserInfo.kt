package com.renvavik.login.entity

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A user as the server returns it (login answer "userinfo", user centre, post authors, search).
 * Counters are numeric strings; gender "1" male; auth is the verification level;
 * is_follow "1" when the current user follows this user. isBlacklist is local state of the
 * black-list screen. id is the row id of follow / black lists (their paging cursor).
 */
@Parcelize
data class UserInfo(
    val uid: String = "",
    val mobile: String? = "",
    val nickname: String? = "",
    val avatar: String? = "",
    val gender: String? = "",
    val year: String? = "",
    val month: String? = "",
    val day: String? = "",
    val constellation: String? = "",
    val firstlogintime: String? = "",
    val posts_total: String? = "",
    val integral: String? = "",
    val circle_total: String? = "",
    val favorite_total: String? = "",
    val follow_total: String? = "",
    val login_method: String? = "",
    val intro: String? = "",
    val status: String? = "",
    val createip: String? = "",
    val updatetime: String? = "",
    val createtime: String? = "",
    val auth: String? = "",
    val auth_info: String? = "",
    var is_follow: String? = "",
    val email: String? = "",
    val bind_unit: List<BindUnit>? = null,
    val id: String? = null
) : Parcelable {

    /**
     * The short form: the same fields without email.
     */
    constructor(
        uid: String, mobile: String?, nickname: String?, avatar: String?, gender: String?,
        year: String?, month: String?, day: String?, constellation: String?,
        firstlogintime: String?, posts_total: String?, integral: String?, circle_total: String?,
        favorite_total: String?, follow_total: String?, login_method: String?, intro: String?,
        status: String?, createip: String?, updatetime: String?, createtime: String?,
        auth: String?, auth_info: String?, is_follow: String?, bind_unit: List<BindUnit>?
    ) : this(
        uid, mobile, nickname, avatar, gender, year, month, day, constellation, firstlogintime,
        posts_total, integral, circle_total, favorite_total, follow_total, login_method, intro,
        status, createip, updatetime, createtime, auth, auth_info, is_follow, "", bind_unit, null
    )

    @IgnoredOnParcel
    var isBlacklist: Boolean = false

    @JvmName("isFollowCall")
    fun is_follow(): String? = is_follow
}
