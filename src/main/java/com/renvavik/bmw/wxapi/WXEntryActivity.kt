/*
 * Receives WeChat SDK callbacks and turns a successful login authorization into an event. onCreate
 * and onNewIntent hand each intent to the shared IWXAPI, which calls back onResp. The activity
 * finishes after any response, so it stays open only while a callback is delivered.
 */
package com.renvavik.bmw.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.renvavik.common.base.BaseActivity
import com.renvavik.login.event.WXCodeEvent
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {
    private var wxapi: IWXAPI?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxapi = WXManager.wxapi
        // The app must be registered with WXAPPID before handleIntent can route the result to this
        // handler.
        wxapi!!.registerApp(WXAPPID)
        wxapi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current for the new delivery.
        setIntent(intent)
        wxapi!!.handleIntent(intent, this)
    }
    override fun onReq(baseReq: BaseReq) {}

    override fun onResp(resp: BaseResp?) {
        //微信登录返回会走这里
        if (resp!!.type == 1) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    finish()
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    finish()
                }
                BaseResp.ErrCode.ERR_OK -> {
                    val authResp = resp as SendAuth.Resp
                    val code = authResp.code
                    Log.e("code", code.toString())
                    // The auth code reaches the login flow only through this WXCodeEvent on the
                    // default EventBus.
                    EventBus.getDefault().post(WXCodeEvent(code))
                    finish()
                }
            }
        } else when (resp.type) {
            BaseResp.ErrCode.ERR_OK -> {
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
            }
        }
        finish()
    }


}
