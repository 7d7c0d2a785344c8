/*
 * Declares Retrofit search endpoints for users by nickname and news by title, each paged by id.
 */
package com.renvavik.bmw.api

import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.Result
import com.renvavik.login.entity.UserInfo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * These paths lack a leading slash, so Retrofit resolves them relative to the base URL's path
 * rather than the host root used by the other interfaces.
 */
interface SearchApi {
    /**
     * 搜索校友
     */
    @GET("search/so/nickname")
    fun searchUsers(
            @Query("id") id: String,	//(int）页码（默认不传第一页）
            @Query("nickname") title: String//：	(string) 名称
    ):Observable<Result<CommonListBean<UserInfo>>>

    /**
     * 搜索新闻
     */
    @GET("search/so/title")
    fun searchNews(
            @Query("id") id: String, //(int）页码（默认不传第一页）
            @Query("title") title: String  //：	(string) 名称
    ):Observable<Result<CommonListBean<PostBean>>>
}
