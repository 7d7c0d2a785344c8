package com.renvavik.login.entity

/**
 * 更换手机号模型
 */
class ResetPhoneBean{

    //旧手机号
    var old_mobile: String? = null
    //新手机号
    var new_mobile: String? = null

}
