/*
 * Declares Retrofit endpoints for the local-services section: bus, car and coach listings, barter
 * goods, rentals, houses for sale, marketplaces, community events with their reports and content,
 * store goods categories and lawyer case entry. List calls return a CommonListBean page, detail
 * calls return a single bean, and delete or submit calls return an EmptyBean, each inside Result.
 * Rental, house-sale and store details all parse into HouseBean, so one screen model can show any
 * of them.
 */
package com.renvavik.bmw.api

import com.renvavik.bmw.entity.BusBean
import com.renvavik.bmw.entity.CarBean
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.entity.CoachBean
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.bmw.entity.HouseBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.publisher.entity.EventBean
import com.renvavik.publisher.entity.EventReportBean

import io.reactivex.Observable

import okhttp3.FormBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ConvenientApi {
    /**
     * GET
     * 同城---公交
     */
    @GET("/bm/bm/bus")
    fun getBusList(
            @Query("id") id: String//	(int）页码（默认不传第一页）
    ): Observable<Result<CommonListBean<BusBean>>>

    /**
     * GET
     * 删除我的发布
     */
    @GET("/cas/pub/car_del")
    fun carDelete(
            @Query("id") id: String//：[是]  (int）信息id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 公交、摩托车、教练车
     */
    @GET("/bm/content/car")
    fun getCarDetail(
            @Query("id") id: String//(string) 请求id
    ): Observable<Result<CarBean>>

    /**
     * GET
     * 同城-公交类型通用（公交版本接口）
     */
    @GET("/bm/bm/car")
    fun getCarList(
            @Query("id") id: String//	(int）页码 global_id
    ): Observable<Result<CommonListBean<CarBean>>>


    /**
     * GET
     * 同城---教练车(汽车版本接口)
     */
    @GET("/bm/bm/coach")
    fun getCoachList(
            @Query("id") id: String//	(int）页码
    ): Observable<Result<CommonListBean<CoachBean>>>

    /**
     * GET
     * 删除事件
     */
    @GET("/bm/event/delete")
    fun eventDelete(
            @Query("eventid") id: String//：(int）事件id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 事件列表
     */
    @GET("/bm/event/get_list")
    fun getEventsList(
            @Query("id") id: String//	(int）页码
    ): Observable<Result<CommonListBean<EventBean>>>

    /**
     * POST
     * 事件举报接口
     */
    @POST("/bm/event/report")
    fun eventReport(
            @Body body: FormBody?
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 举报列表
     */
    @GET("/bm/event/report_list")
    fun getReportList(
            @Query("eventid") id: String,//	(int）事件id
            @Query("page") page: String//： (int）页码（默认不传第一页）
    ): Observable<Result<CommonListBean<EventReportBean>>>


    /**
     * GET
     * 删除事件内容
     */
    @GET("/bm/event/del_content")
    fun eventDeleteContent(
            @Query("contentid") id: String//：(int）内容id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 事件主页面
     */
    @GET("/bm/event/detail")
    fun getEventDetail(
            @Query("eventid") id: String//：(int）事件id
    ): Observable<Result<EventBean>>

    /**
     * GET
     * 事件内容列表
     */
    @GET("/bm/event/content_list")
    fun getContentList(
            @Query("eventid") id: String,//：(int）事件id
            @Query("page") page: Int//： (int） 上一页（第一页不传）
    ): Observable<Result<CommonListBean<CircleBean>>>

    /**
     * GET
     * 删除我的发布
     */
    @GET("/cas/pub/goods_del")
    fun goodsDelete(
            @Query("id") id: String//：[是]  (int）信息id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 待售商品
     */
    @GET("/bm/content/goods")
    fun getGoodsDetail(
            @Query("id") id: String//(string) 请求id
    ): Observable<Result<GoodsBean>>

    /**
     * GET
     * 同城-以物换物
     */
    @GET("/bm/bm/goods")
    fun getGoodsList(
            @Query("id") id: String//	(int）页码
    ): Observable<Result<CommonListBean<GoodsBean>>>

    /**
     * GET
     * 同城-代驾系列通用
     */
    @GET("/bm/bm/rente")
    fun getRentList(
            @Query("id") id: String//	(int）页码
    ): Observable<Result<CommonListBean<HouseBean>>>

    /**
     * GET
     * 删除我的发布
     */
    @GET("/cas/pub/rente_del")
    fun rentehouseDelete(
            @Query("id") id: String//：[是]  (int）信息id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 租房部分(待租和待售共用）
     */
    @GET("/bm/content/house_rent")
    fun getRenteDetail(
            @Query("id") id: String//(string) 请求id
    ): Observable<Result<HouseBean>>

    /**
     * GET
     * 删除我的发布
     */
    @GET("/cas/pub/house_sell_del")
    fun houseSellDelete(
            @Query("id") id: String//：[是]  (int）信息id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 待售信息部分
     */
    @GET("/bm/content/house_sell")
    fun gethouseDetail(
            @Query("id") id: String//(string) 请求id
    ): Observable<Result<HouseBean>>

    /**
     * GET
     * 同城-租房子部分
     */
    @GET("/bm/bm/house_sell")
    fun gethouseSellList(
            @Query("id") id: String//	(int）页码
    ): Observable<Result<CommonListBean<HouseBean>>>


    /**
     * POST
     * 添加商品分类
     */
    @POST("/bm/store/add_goods_cat")
    fun addStoreCatId(
            @Body body: FormBody?
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 删除我的发布
     */
    @GET("/cas/pub/store_del")
    fun storeDelete(
            @Query("id") id: String//：[是]  (int）信息id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 卖场部分
     */
    @GET("/bm/content/house_store")
    fun getStoreDetail(
            @Query("id") id: String//(string) 请求id
    ): Observable<Result<HouseBean>>

    /**
     * GET
     * 同城-卖厂部分
     */
    @GET("/bm/bm/store")
    fun getStoreSellList(
            @Query("id") id: String//	(int）接口id
    ): Observable<Result<CommonListBean<HouseBean>>>


    /**
     * POST
     * 录入律师信息
     */
    @POST("/bm/lawyer/case_save")
    fun caseSave(
            @Body body: FormBody?
    ): Observable<Result<EmptyBean>>
}
