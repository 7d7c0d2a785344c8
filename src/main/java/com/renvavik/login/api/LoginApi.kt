/*
 * Retrofit interface describing the login module's HTTP calls, each returned as an RxJava
 * Observable. The relative /cas paths resolve against the base URL of whichever Retrofit instance
 * builds the proxy and wrap their payloads in Result. The three WeChat OAuth calls instead use
 * absolute URLs and return a bare WechatEntity. Arguments travel as URL query parameters, even on
 * POST requests.
 */
package com.renvavik.login.api

import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.login.entity.BindInfoBean
import com.renvavik.login.entity.ExistBindBean
import com.renvavik.login.entity.ResetPhoneBean
import com.renvavik.login.entity.UserResultBean
import com.renvavik.login.entity.WechatEntity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface LoginApi {

    //手机号登录
    @POST("/cas/login/mobile_login")
    fun login(@Query("mobile") mobile: String): Observable<Result<UserResultBean>?>

    //修改用户信息
    @POST("/cas/user/modify_user_info")
    fun modifyUserInfo(@QueryMap infos: Map<String, String>): Observable<Result<UserResultBean>?>

    /**
     * Same endpoint as resetPhone; only the expected response body type differs, EmptyBean here.
     */
    @POST("/cas/user/change_mobile")
    fun bindPhone(@Query("mobile") mobile: String): Observable<Result<EmptyBean>?>

    @POST("/cas/user/logout")
    fun logout(): Observable<Result<EmptyBean>?>


    // 查询手机是否绑定
    @POST("/cas/login/exist_mobile")
    fun phoneIsBind(@Query("mobile") mobile: String): Observable<Result<ExistBindBean>?>

    // 更新用户手机号
    @POST("/cas/user/change_mobile")
    fun resetPhone(@Query("mobile") mobile: String): Observable<Result<ResetPhoneBean>?>

    /**
     * An absolute URL in the annotation makes Retrofit ignore the base URL for this call; the
     * caller supplies grant_type.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    fun getWxAccessToken(@Query("appid") appid: String,
                         @Query("secret") secret: String,
                         @Query("code") code: String,
                         @Query("grant_type") grant_type: String): Observable<WechatEntity?>

    /**
     * 刷新 AccessToken
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/refresh_token")
    fun refreshWxAccessToken(@Query("appid") appid: String,
                             @Query("grant_type") grant_type: String,
                             @Query("refresh_token") refresh_token: String): Observable<WechatEntity?>

    //获取微信信息
    @GET("https://api.weixin.qq.com/sns/userinfo")
    fun getWxUserinfo(@Query("access_token") access_token: String?,
                      @Query("openid") openid: String?): Observable<WechatEntity?>

    //根据微信的openuid登录
    @POST("/cas/login/open_login")
    fun loginWithWx(@QueryMap infos: Map<String, String>): Observable<Result<UserResultBean>?>

    //判断微信BindUid是否绑定
    @POST("/cas/login/is_bind_open")
    fun wxIsBind(@Query("openuid") openuid: String?): Observable<Result<ExistBindBean>?>

    // 判断用户名是否存在
    @POST("/cas/login/exist_nickname")
    fun nickIsExist(@Query("nickname") nickname: String?): Observable<Result<ExistBindBean>?>


    //通过openuid和昵称绑定
    @POST("/cas/user/open_bind")
    fun bindWxNickName(@Query("openuid") openuid: String?, @Query("nickname") nickname: String?): Observable<Result<BindInfoBean>?>

}
