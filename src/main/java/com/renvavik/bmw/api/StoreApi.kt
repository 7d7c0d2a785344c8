/*
 * Declares the store endpoints as a Retrofit interface, where each method maps to one HTTP call
 * and yields an Observable of Result wrapping the parsed payload. Reads such as store lists,
 * details, feedback and categories go out as GET requests with @Query parameters. Most writes do
 * too, so actions like setting status or deleting goods travel in the URL; only adding goods and
 * adding packages send a FormBody in a POST body. Every path starts with a slash, which Retrofit
 * resolves from the host root rather than appending to any path in the base URL.
 */
package com.renvavik.bmw.api

import com.renvavik.bmw.entity.StoreBean
import com.renvavik.bmw.entity.StoreDetailsBean
import com.renvavik.bmw.entity.StoreFeedbackBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.publisher.entity.StoreTypeBean

import io.reactivex.Observable

import okhttp3.FormBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface StoreApi {

    //获取所有门店列表
    @GET("/bm/store/all_list")
    fun getAllStoreList(@Query("page") page: String,
                        @Query("count") count: String,
                        @Query("type") type: Int,
                        @Query("dt") dt: Int,
                        @Query("street_name") street_name: String):
            Observable<Result<CommonListBean<StoreBean>>>

    //获取我的门店列表
    @GET("/bm/store/get_list")
    fun getStoreFoodList(@Query("page") page: String,
                         @Query("count") count: String,
                         @Query("type") type: Int,
                         @Query("dt") dt: Int,
                         @Query("street_name") street_name: String):
            Observable<Result<CommonListBean<StoreBean>>>

    //获取门店详情
    @GET("/bm/store/detail")
    fun getStoreDetails(@Query("store_id") store_id: String): Observable<Result<StoreDetailsBean>>


    //获取商家留言
    @GET("/bm/store/feedback_list")
    fun getStoreFeedbackList(@Query("id") id: String,
                             @Query("count") count: String,
                             @Query("store_id") store_id: String):
            Observable<Result<CommonListBean<StoreFeedbackBean>>>

    //设置门店状态
    @GET("/bm/store/set_status")
    fun setStoreStatus(@Query("store_id") store_id: String?, @Query("status") status: String?): Observable<Result<EmptyBean>>

    //添加门店分类
    @GET("/bm/store/add_goods_cat")
    fun addStoreCatId(@Query("store_id") store_id: String, @Query("name") name: String): Observable<Result<EmptyBean>>

    //删除门店分类
    @GET("/bm/store/del_catid")
    fun delStoreCatId(@Query("store_id") store_id: String?, @Query("catid") catid: String?): Observable<Result<EmptyBean>>

    //添加门店商品
    @POST("/bm/store/add_goods")
    fun addStoreGoods(@Body body: FormBody?): Observable<Result<EmptyBean>>

    //删除门店商品
    @GET("/bm/store/del_goods")
    fun delStoreGoods(@Query("store_id") store_id: String?, @Query("goods_id") goods_id: String?): Observable<Result<EmptyBean>>

    //添加门店套餐
    @POST("/bm/store/add_package")
    fun addStorePackage(@Body body: FormBody?): Observable<Result<EmptyBean>>

    //删除门店套餐
    @GET("/bm/store/del_package")
    fun delStorePackage(@Query("store_id") store_id: String?, @Query("package_id") package_id: String?): Observable<Result<EmptyBean>>

    //获取门店分类
    @GET("/bm/store/get_cat")
    fun getStoreCat(): Observable<Result<StoreTypeBean>>


    //添加商家活动
    @GET("/bm/store/add_activity")
    fun addStoreActivity(@Query("store_id") store_id: String?, @Query("tag") tag: String?, @Query("content") content: String?):
            Observable<Result<EmptyBean>>

    //删除商家活动
    @GET("/bm/store/del_activity")
    fun delStoreActivity(@Query("store_id") store_id: String?, @Query("id") id: String?): Observable<Result<EmptyBean>>

    //添加商家留言
    @GET("/bm/store/add_feedback")
    fun addStoreFeedback(@Query("store_id") store_id: String?, @Query("content") content: String?):
            Observable<Result<EmptyBean>>

}
