/*
 * Thin wrapper that forwards each call to a LoginApi proxy built once in its init block, adding no
 * threading, caching or error handling, so callers subscribe to and schedule the returned
 * Observables themselves. Only two methods do more than pass arguments through: getAccessToken
 * fills in fixed WeChat app credentials and the grant type, and getWxUserinfo reorders its
 * arguments.
 */
package com.renvavik.login.api.service

import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.login.api.LoginApi
import com.renvavik.login.entity.BindInfoBean
import com.renvavik.login.entity.ExistBindBean
import com.renvavik.login.entity.ResetPhoneBean
import com.renvavik.login.entity.UserResultBean
import com.renvavik.login.entity.WechatEntity

import io.reactivex.Observable

class LoginService {
    private val mNewsService: LoginApi

    fun loginWithMobile(mobile : String): Observable<Result<UserResultBean>?> {
        return mNewsService.login(mobile)
    }
    fun modifyUserInfo(map : Map<String ,String>): Observable<Result<UserResultBean>?> {
        return mNewsService.modifyUserInfo(map)
    }
    fun bindMobile(mobile : String): Observable<Result<EmptyBean>?> {
        return mNewsService.bindPhone(mobile)
    }
    fun logout(): Observable<Result<EmptyBean>?> {
        return mNewsService.logout()
    }

    // 查询手机是否绑定
    fun phoneIsBind(mobile: String): Observable<Result<ExistBindBean>?> {
        return mNewsService.phoneIsBind(mobile)
    }

    //微信授权登录
    //---------------------------------------------------------------

    //通过code获取access_token
    fun getAccessToken( code : String): Observable<WechatEntity?> {
        // The access-token exchange always sends the same app id and secret strings with grant
        // type authorization_code; only the code varies per call.
        return mNewsService.getWxAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code")
    }


    //根据微信登录的openuid登录
    fun loginWithWx(map :Map<String,String>): Observable<Result<UserResultBean>?> {
        return mNewsService.loginWithWx(map)
    }

    //动态获取用户信息
    fun getWxUserinfo( openId: String, token: String): Observable<WechatEntity?> {
        // Parameters arrive as openId, token, but LoginApi expects access_token first, so they are
        // swapped here.
        return mNewsService.getWxUserinfo(token, openId)
    }

    fun wxIsBind(uid: String): Observable<Result<ExistBindBean>?> {
        return mNewsService.wxIsBind(uid)
    }

    fun nickIsExist(nick:String): Observable<Result<ExistBindBean>?> {
        return mNewsService.nickIsExist(nick)
    }

    //通过openuid和昵称绑定
    fun bindWxNickName(openuid: String, nickname: String): Observable<Result<BindInfoBean>?> {
        return mNewsService.bindWxNickName(openuid, nickname)
    }

    //重置手机号
    fun resetPhone(mobile : String): Observable<Result<ResetPhoneBean>?> {
        return mNewsService.resetPhone(mobile)
    }

    init {
        // Assigned in init rather than at declaration; the proxy comes from whatever
        // BaseRetrofitFactory.createClass() returns when this service is constructed.
        mNewsService = BaseRetrofitFactory.createClass().create(LoginApi::class.java)
    }
}
