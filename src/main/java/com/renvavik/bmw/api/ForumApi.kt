/*
 * Declares Retrofit endpoints for the community section: listing posts, listing one user's posts,
 * deleting a post, liking and unliking it, and sending or deleting comments on it. Each call
 * yields a cold Observable of Result.
 */
package com.renvavik.bmw.api

import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.entity.CommentBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In getCircleList and getPersonCircle, an id below 0 returns the raw data with deleted posts
 * included. An id above 0 filters out deleted posts and pages from that id. Like and cancel-like
 * are separate routes, so the caller must track the current state to choose one. sendCircleComment
 * returns the created CommentBean rather than an EmptyBean, and its to_uid is non-null, so it is
 * always sent.
 */
interface ForumApi {
    /**
     * GET
     * 社区列表
     */
    @GET("/bm/bm/circle")
    fun getCircleList(
            @Query("id") id: String?,//：  (int）全局id，备注：当id小于0时，返回原数据，不过滤"已删除"数据; 当id大于0时，过滤已删除的数据，有分页。
            @Query("count") count: String//： (int）每页显示数量。
    ): Observable<Result<CommonListBean<CircleBean>>>

    /**
     * POST
     * 删除社区帖子(不分页)
     */
    @POST("/cas/pub/del_circle")
    fun delCircle(
            @Query("id") id: String?//：(int）帖子id
    ): Observable<Result<EmptyBean>>

    /**
     * POST
     * 帖子点赞
     */
    @POST("/cas/like/circle_like")
    fun circleLike(
            @Query("id") id: String?//(int）帖子id
    ): Observable<Result<EmptyBean>>

    /**
     * POST
     * 帖子取消点赞
     */
    @POST("/cas/like/circle_cancel_like")
    fun circleCancelLike(
            @Query("id") id: String?//(int）帖子id
    ): Observable<Result<EmptyBean>>

    /**
     * POST
     * 发表评论
     */
    @POST("/cas/comment/send_circle_comment")
    fun sendCircleComment(
            @Query("id") id: String?,//	[是] (int) 帖子id
            @Query("to_uid") to_uid: String,//	[是]  (int) 回复的楼层用户id。
            @Query("content") content: String?//	[是] 发表评论或回复的内容
    ): Observable<Result<CommentBean>>

    /**
     * POST
     * 删除评论
     */
    @POST("/cas/comment/del_circle_comment")
    fun delCircleComment(
            @Query("id") id: String?//    [是]  (int） 帖子楼层id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 社区列表
     */
    @GET("/cas/person/circle")
    fun getPersonCircle(
            @Query("uid") uid: String?,//	[是]被查看人的社区id
            @Query("id") id: String?,//：  (int）全局id，备注：当id小于0时，返回原数据，不过滤"已删除"数据; 当id大于0时，过滤已删除的数据，有分页。
            @Query("count") count: String//： (int）每页显示数量。
    ): Observable<Result<CommonListBean<CircleBean>>>
}
