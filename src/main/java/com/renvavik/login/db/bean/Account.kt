package com.renvavik.login.db.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * @property isBindPhone 0未绑定，1已绑定
 * @property isBindWx 0未绑定，1已绑定
 *
 */
@Entity(tableName = "account")
data class Account(
    @PrimaryKey var uid: String,
    var accesstoken: String,
    var isLogin: Int = 1,
    var isBindPhone: Int = 1,
    var isBindWx: Int = 1,
    var nickname: String? = "",
    var avatar: String? = "",
    var gender: String? = "",
    var year: String? = "",
    var month: String? = "",
    var firstlogintime: String? = "",
    var constellation: String? = "",
    var posts_total: String? = "",
    var integral: String? = "",
    var circle_total: String? = "",
    var favorite_total: String? = "",
    var follow_total: String? = "",
    var login_method: String? = "",
    var intro: String? = "",
    var status: String? = "",
    var createip: String? = "",
    var updatetime: String? = "",
    var createtime: String? = "",
    var auth: String? = ""
)
