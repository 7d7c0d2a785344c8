package com.renvavik.bmw.wxapi

import android.app.Application
import android.content.Context
import com.renvavik.common.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Holds the WeChat API. The login code comes back through WXEntryActivity as a WXCodeEvent.
 */
object WXManager {
    var wxapi: IWXAPI? = null

    fun init(application: Application) {
        wxapi = WXAPIFactory.createWXAPI(application, WXAPPID, true)
        wxapi?.registerApp(WXAPPID)
    }

    /**
     * Asks WeChat for a login code; without the WeChat app it only tells the user so.
     */
    fun loginByWX(context: Context) {
        val api = wxapi ?: WXAPIFactory.createWXAPI(context.applicationContext, WXAPPID, true).also { wxapi = it }
        if (!api.isWXAppInstalled) {
            ToastUtils.toast("未安装微信或微信版本过低", context)
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_login"
        api.sendReq(req)
    }
}
