/*
 * Declares follow, unfollow and daily sign-in as POST calls without a body, each answering with an
 * empty Result.
 */
package com.renvavik.bmw.api

import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result

import io.reactivex.Observable

import retrofit2.http.POST
import retrofit2.http.Query

interface UserActionApi {
    //添加/取消关注用户
    @POST("/cas/idol/follow")
    fun followUser(@Query("auid") id: String): Observable<Result<EmptyBean>>

    /**
     * Like followUser, this sends the user id as the auid query parameter.
     */
    @POST("/cas/idol/cancel_follow")
    fun unFollowUser(@Query("auid") id: String): Observable<Result<EmptyBean>>

    //签到
    @POST("/cas/signed/signed")
    fun daySign(): Observable<Result<EmptyBean>>

}
