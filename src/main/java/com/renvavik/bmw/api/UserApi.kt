/*
 * Declares user profile reads as Retrofit GET calls: user info, the support contact, sign-in
 * status, and per-user lists of posts, follows, favorites, rentals, house and store sales, cars
 * and goods. Every call returns an Observable of Result, and list endpoints wrap their items in
 * CommonListBean. Most list calls take a uid plus an id, but getCollectList takes only an id.
 */
package com.renvavik.bmw.api

import com.renvavik.bmw.entity.CarBean
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.bmw.entity.HouseBean
import com.renvavik.bmw.entity.PostBean
import com.renvavik.bmw.entity.SignResult
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.Result
import com.renvavik.login.entity.UserInfo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paths without a leading slash resolve relative to the base URL's path, while those starting with
 * / replace that path from the host root. The two styles here therefore reach the same server path
 * only when the base URL has no path segment.
 */
interface UserApi {

    /**
     * 获取用户信息
     */
    @GET("cas/user/get_user_info")
    fun getUserInfo(@Query("uid") id: String): Observable<Result<UserInfo>>


    /**
     * 获取客服信息
     */
    @GET("bm/bm/contact")
    fun getContact(): Observable<Result<UserInfo>>

    /**
     * 获取个人属性列表
     */
    @GET("cas/person/news")
    fun getPersonNews(@Query("uid") uid: String, @Query("id") id: String): Observable<Result<CommonListBean<PostBean>>>

    @GET("cas/signed/is_signed")
    fun isSigned(): Observable<Result<SignResult>>

    //关注列表
    @GET("cas/idol/get_follow_list")
    fun getFollowList(@Query("uid") uid: String, @Query("id") id: String): Observable<Result<CommonListBean<UserInfo>>>

    //收藏列表
    @GET("cas/favorite/get_news_list")
    fun getCollectList(@Query("id") id: String): Observable<Result<CommonListBean<PostBean>>>

    //地下房租列表
    @GET("cas/person/rente")
    fun getRentList(@Query("id") id: String, @Query("uid") uid: String): Observable<Result<CommonListBean<HouseBean>>>

    //二手房列表
    @GET("/cas/person/house_sell")
    fun gethouseSellList(@Query("id") id: String, @Query("uid") uid: String): Observable<Result<CommonListBean<HouseBean>>>

    //门店列表
    @GET("/cas/person/store")
    fun getStoreSellList(@Query("id") id: String, @Query("uid") uid: String): Observable<Result<CommonListBean<HouseBean>>>

    //二手车列表
    @GET("/cas/person/car")
    fun getCarList(@Query("id") id: String, @Query("uid") uid: String): Observable<Result<CommonListBean<CarBean>>>

    //二手货列表
    @GET("/cas/person/goods")
    fun getGoodsList(@Query("id") id: String, @Query("uid") uid: String): Observable<Result<CommonListBean<GoodsBean>>>

}
