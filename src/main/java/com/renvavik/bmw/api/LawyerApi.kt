/*
 * Declares Retrofit endpoints for legal consultation: posting a case question, listing lawyers and
 * consultations, fetching a recommended lawyer, reading and sending case comments, and deleting a
 * case. Paged lists carry page or id plus a count, and each call yields a cold Observable of
 * Result.
 */
package com.renvavik.bmw.api

import com.renvavik.bmw.entity.ConsultBean
import com.renvavik.bmw.entity.ConsultDetailsBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.publisher.entity.LawyerBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getConsultComment and getConsultDetails call the same route. The second also sends count and
 * parses each item as ConsultDetailsBean instead of ConsultBean, so the method chosen sets the
 * parse shape. postConsult leaves out catid when it is null. getLawyerList leaves out page when it
 * is null, which its note ties to the first page, and is_gold is 1 for gold lawyers and 0
 * otherwise. delCase removes a case through a GET with case_id.
 */
interface LawyerApi {
    /**
     * POST方式
     * 发起案件律师咨询问
     */
    @POST("/bm/lawyer/consult")
    fun postConsult(
            @Query("content") content: String,//	[是] 输入案件内容
            @Query("catid") catid: Int?//：案件分类id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 律师列表
     */
    @GET("/bm/lawyer/get_list")
    fun getLawyerList(
            @Query("page") page: String?,//： (int）上一页（第一页不传）
            @Query("count") count: String,//： (int）每页数量
            @Query("is_gold") is_gold: String//	(int）是否金牌(1是，0否)
    ): Observable<Result<CommonListBean<LawyerBean>>>

    /**
     * GET
     * 咨询列表
     */
    @GET("/bm/lawyer/consult_list")
    fun getConsultList(
            @Query("page") page: String,//	(int）上页id
            @Query("count") count: String//	(int）每页数量
    ): Observable<Result<CommonListBean<ConsultBean>>>

    /***
     * GET
     * 推荐律师
     */
    @GET("/bm/lawyer/get_info")
    fun getLawyerDetailsList(
            @Query("lawyerid") lawyerid: String//： lawyerid:表示登陆用户的最上联级律师id
    ): Observable<Result<LawyerBean>>


    /***
     * GET
     * 案件评论
     */
    @GET("/bm/bm/get_consult_comment")
    fun getConsultComment(
            @Query("id") id: String,//	(int）全局id
            @Query("cid") cid: String//	(string) 案件id
    ): Observable<Result<CommonListBean<ConsultBean>>>

    /***
     * GET
     * 案件详情评论
     */
    @GET("/bm/bm/get_consult_comment")
    fun getConsultDetails(
            @Query("id") id: String,//	(int）全局id
            @Query("cid") cid: String,//	(string) 案件id
            @Query("count") count: String//：(int）每页数量
    ): Observable<Result<CommonListBean<ConsultDetailsBean>>>

    /***
     * POST
     * 发表评论
     */
    @POST("/cas/comment/send_consult_comment")
    fun sendConsultComment(
            @Query("id") id: String,//	[是] (int) 案件id
            @Query("to_uid") to_uid: String,//	[是]  (int) 回复的楼层用户id。
            @Query("content") content: String//	[是] 发表评论或回复的内容
    ): Observable<Result<EmptyBean>>

    /**
     * 删除法律问题
     */
    @GET("/bm/lawyer/del_case")
    fun delCase(
            @Query("case_id") id: String//：[是]  (int）信息id
    ): Observable<Result<EmptyBean>>
}
