/*
 * Declares Retrofit endpoints for shared actions: reporting content, marking a feedback question
 * solved, version checks, posting and listing comments, and reading the open-feature config. Each
 * method returns a cold RxJava Observable, so no request is sent until it is subscribed, and every
 * response is wrapped in the shared Result type.
 */
package com.renvavik.bmw.api

import com.renvavik.bmw.business.common.bean.CommentDetailBean
import com.renvavik.bmw.business.common.bean.VersionUpdateBean
import com.renvavik.bmw.entity.OpenConfigBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every parameter goes into the URL query string, even on POST routes. Retrofit leaves nullable
 * arguments that are passed as null out of the query. Paths start with a slash, so they replace
 * any path in the base URL. addComment targets the same route as NewsApi.sendNewsComment but reads
 * the reply as EmptyBean. getCommentList pages by the last id seen.
 */
interface CommonApi {
    /**
     * POST方式
     * 用户举报接口
     */
    @POST("/cas/report/report")
    fun report(
            @Query("typeid") typeid: String?,
            @Query("contentid") contentid: String?,
            @Query("categoryid") categoryid: String?,
            @Query("content") content: String?
    ): Observable<Result<EmptyBean>>

    /**
     * POST方式
     * 问题反馈——解决/没有解决
     */
    @POST("/cas/user/solve")
    fun reportQuestion(
            @Query("id") id: String?,
            @Query("status") status: String?
    ): Observable<Result<EmptyBean>>


    /**
     * POST方式
     * 获取版本号接口
     */
    @POST("/bm/bm/version")
    fun versionUpdate(): Observable<Result<VersionUpdateBean>>

    /**
     * POST
     * 发表评论
     */
    @POST("/cas/comment/send_news_comment")
    fun addComment(
            @Query("id") id: String?,//	[是] (int) 文章id
            @Query("to_uid") to_uid: String?,//	[是]  (int) 回复的楼层用户id。
            @Query("parentid") parentid: String?,//	[是] (int) 被回复的楼层ID。发表的新楼层，parentid为0
            @Query("content") content: String?//	[是] 发表评论或回复的内容
    ): Observable<Result<EmptyBean>>

    /**
     * 限制开放开关
     */
    @GET("/common/open/config")
    fun getOpenConfig(): Observable<Result<CommonListBean<OpenConfigBean>>>

    /**
     * 消息列表
     */
    @POST("/cas/comment/my_comment_list")
    fun getCommentList(
            @Query("id") id: String?,//	[是] (int） 最后id
            @Query("count") count: String//，	[是] （int） 每页条数（默认不传10条）
    ): Observable<Result<CommonListBean<CommentDetailBean>>>
}
