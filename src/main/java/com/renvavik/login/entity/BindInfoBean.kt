/*
 * Mutable holder of an open uid and nickname, both null by default.
 */
package com.renvavik.login.entity

class BindInfoBean {

    var openuid: String? = null
    var open_nickname: String? = null

}
