/*
 * Declares the publish module's Retrofit endpoints. Most of them POST a FormBody as the raw
 * request body and return an Observable of Result, where EmptyBean marks calls whose response data
 * is not used. By Retrofit's URL rules, paths that start with "/" resolve from the host root, and
 * the others resolve relative to the base URL's path. The contact call is a POST with no body,
 * while feedback and store categories are GET requests.
 */
package com.renvavik.publisher.api

import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.publisher.entity.ContactBean
import com.renvavik.publisher.entity.StoreTypeBean
import io.reactivex.Observable
import okhttp3.FormBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PublishApi {

    /**
     * The leading slash makes this path ignore any path segment in the base URL.
     */
    @POST("/cas/pub/news")
    fun pubNews(@Body body: FormBody): Observable<Result<EmptyBean>>

    /**
     * NewsService.pubNews uses this path only when an edit id is present.
     */
    @POST("/cas/pub/news_edit")
    fun pubNewsEdit(@Body body: FormBody): Observable<Result<EmptyBean>>

    // 发布门店 店铺转让
    @POST("cas/pub/store")
    fun pubStore(@Body body: FormBody): Observable<Result<EmptyBean>>

    // 出租
    @POST("cas/pub/rente")
    fun pubRente(@Body body: FormBody): Observable<Result<EmptyBean>>

    // 房屋出售
    @POST("cas/pub/house_sell")
    fun pubHource(@Body body: FormBody): Observable<Result<EmptyBean>>

    // 二手车
    @POST("cas/pub/car")
    fun pubCar(@Body body: FormBody): Observable<Result<EmptyBean>>

    // 闲置交易
    @POST("cas/pub/goods")
    fun pubGoods(@Body body: FormBody): Observable<Result<EmptyBean>>

    // 反馈意见
    @GET("cas/feedback/feedback")
    fun pubIdea(@Query("content") content: String, @Query("images") images: String): Observable<Result<EmptyBean>>

    //发布活动
    @POST("bm/event/publish")
    fun pubEvent(@Body body: FormBody): Observable<Result<EmptyBean>>

    //发布律师约见
    @POST("bm/lawyer/save")
    fun pubLawyer(@Body body: FormBody): Observable<Result<EmptyBean>>

    /**
     * 聊一聊/话题 发布
     */
    @POST("/cas/pub/circle")
    fun pubCircle(@Body body: FormBody): Observable<Result<EmptyBean>>

    /**
     * This posts to the same path as pubCircle but sends each field as a URL query parameter, so
     * the request has no form body.
     */
    @POST("/cas/pub/circle")
    fun pubCircle1(@Query("content") content: String, @Query("images") images: String,
                   @Query("lat") lat: String, @Query("lon") lon: String, @Query("location") location: String, @Query("url") url: String): Observable<Result<EmptyBean>>


    //获取联系方式
    @POST("bm/bm/manager")
    fun getContactInfo(): Observable<Result<ContactBean>>

    //发布内容
    @POST("bm/event/publish_content")
    fun pubContent(@Body body: FormBody): Observable<Result<EmptyBean>>

    //发布商品
    @POST("bm/store/add_goods")
    fun addStoreGoods(@Body body: FormBody): Observable<Result<EmptyBean>>

    //商家入驻
    @POST("bm/store/save")
    fun storeCheckIn(@Body body: FormBody): Observable<Result<EmptyBean>>

    //发布律所服务
    @POST("bm/lawyer/legal_service_save")
    fun pubLegalServiceSave(@Body body: FormBody): Observable<Result<EmptyBean>>

    //发布职位
    @POST("bm/recruit/publish")
    fun pubPosition(@Body body: FormBody): Observable<Result<EmptyBean>>

    //商品类型
    @GET("/bm/store/get_cat")
    fun getStoreCat(): Observable<Result<StoreTypeBean>>

    //发布简历
    @POST("bm/recruit/publish_resume")
    fun publishResume(@Body body: FormBody): Observable<Result<EmptyBean>>

    //公司注册
    @POST("cas/pub/com_reg")
    fun publishCompanyReg(@Body body: FormBody): Observable<Result<EmptyBean>>

}
