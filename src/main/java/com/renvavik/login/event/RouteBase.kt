/*
 * Wraps ARouter navigation to fixed route paths: each function builds a path, attaches any extras
 * and navigates at once, holding no state, so calls need no order.
 */
package com.renvavik.login.event

import com.alibaba.android.arouter.launcher.ARouter
import com.renvavik.login.fragment.ResetPhoneFragment

object RouteBase {

    /**
     * 跳转登录
     */
    fun toLogin() {
        ARouter.getInstance().build("/account/login").navigation()
    }

    /**
     * 跳转绑定手机页面
     */
    fun toBindPhone() {
        ARouter.getInstance().build("/account/bindPhone").navigation()
    }

    /**
     * 跳转修改手机号
     */
    fun toResetPhone(type:Int) {
        // The type value travels under ResetPhoneFragment.TYPE, so the target screen must read
        // that key.
        ARouter.getInstance().build("/account/resetPhone").withInt(ResetPhoneFragment.TYPE,type).navigation()
    }

    /**
     * 跳转WebView
     */
    fun toWebView(url: String, title: String?) {
        // The nullable title is passed as given beside the URL.
        ARouter.getInstance().build("/common/webview").withString("web_url", url)
            .withString("title", title).navigation()
    }
}
