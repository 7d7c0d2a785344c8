package com.renvavik.login.entity

/**
 * WeChat's OAuth answers (access token, then user info), read directly, not in the Result envelope.
 */
data class WechatEntity(
    val access_token: String = "",
    val openid: String = "",
    val unionid: String = "",
    val nickname: String = "",
    val headimgurl: String = "",
    val sex: String = ""
)
