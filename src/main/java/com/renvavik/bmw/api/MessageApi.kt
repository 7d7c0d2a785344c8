/*
 * Declares Retrofit endpoints for private messages and the blacklist: conversation lists, message
 * history, deleting one message or a whole conversation, sending, unread-dot state, and adding,
 * listing or removing blocked users. Each call yields a cold Observable of Result.
 */
package com.renvavik.bmw.api

import com.renvavik.bmw.business.home.entity.ChatDetailBean
import com.renvavik.bmw.business.home.entity.ChatHistoryBean
import com.renvavik.bmw.business.home.entity.RedCircleBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.login.entity.UserInfo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The Kotlin default values of null on getMyMsgList and getMyMsgListDetail let callers skip those
 * arguments; Retrofit then omits the null query parameters, which the notes use for the first
 * page. getMyMsgListDetail pages by last id in the direction given by orient, top or bottom.
 * deleteAllMessage sends its lastId argument as the id query, which its note describes as a user
 * id. sendMessage's role is 0 for a member and 1 for a merchant, and it is always sent because it
 * is non-null. Sending and deleting go through GET routes.
 */
interface MessageApi {
    /**
     * POST
     * 消息列表
     */
    @POST("/cas/private_letter/get_list")
    fun getMyMsgList(
            @Query("page") type: String? = null//	(int) 最后id (第一页填空)
    ): Observable<Result<CommonListBean<ChatHistoryBean>>>

    /**
     * GET
     * 查看我的私信列表
     */
    @GET("/cas/private_letter/get_msg_list")
    fun getMyMsgListDetail(
            @Query("page") type: String?,//	页码
            @Query("id") id: String?,//：(int）最后id（上拉刷新、下拉加载各一个 （第一页填空）
            @Query("receive_uid") receive_uid: String? = null,//	[是] 对方id
            @Query("orient") orient: String? = null//	[是]发送端 top上 bottom下
    ): Observable<Result<CommonListBean<ChatDetailBean>>>

    /**
     * GET
     * 删除私信（一条）
     */
    @GET("/cas/private_letter/del_private_msg")
    fun deleteOneMessage(
            @Query("id") id: String?//	[是]  (int）私信id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 删除私信（会话）
     */
    @GET("/cas/private_letter/del_private_letter")
    fun deleteAllMessage(
            @Query("id") lastId: String?//	[是]  (int）用户id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 发送私信
     */
    @GET("/cas/private_letter/send")
    fun sendMessage(
            @Query("role") type: String,//	[是] 角色 0会员 1商家
            @Query("receive_uid") uid: String?,//： [是] （int） 接收者用户id（可以为0，不传）
            @Query("msg") msg: String?//    [是]  私信内容
    ): Observable<Result<EmptyBean>>

    /**
     * POST
     * 消息小红点显示
     */
    @POST("/cas/user/unread_msg")
    fun getUnreadMsg(
    ): Observable<Result<RedCircleBean>>


    /**
     * 黑名单模块-----------------------------------------------------------------------------------
     */

    /**
     * GET
     * 黑名单列表
     */
    @GET("/cas/black/black_list")
    fun getBlackList(
            @Query("id") id: String?,//   （int） 最后id 第一页为空
            @Query("count") count: String?//   （int，默认10条）
    ): Observable<Result<CommonListBean<UserInfo>>>

    /**
     * GET
     *
     * 添加黑名单
     */
    @GET("/cas/black/add_black")
    fun addBlackList(
            @Query("black_uid") uid: String?//	  (int) （用户uid）
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     *
     * 取消黑名单
     */
    @GET("/cas/black/cancel_black")
    fun removeBlackList(
            @Query("black_uid") uid: String?//	  (int) （用户uid）
    ): Observable<Result<EmptyBean>>
}
