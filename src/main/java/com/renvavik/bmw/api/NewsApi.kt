/*
 * Declares Retrofit endpoints for the news home: banners, floating ads, scrolling notices, pinned
 * news, category tabs, paged news lists, news details, favorites and an article's comment thread.
 * Each call yields a cold Observable of Result.
 */
package com.renvavik.bmw.api

import com.renvavik.bmw.entity.AdsBean
import com.renvavik.bmw.entity.BannersBean
import com.renvavik.bmw.entity.NewsCommentBean
import com.renvavik.bmw.entity.NoticesBean
import com.renvavik.bmw.entity.PostBean
import com.renvavik.bmw.entity.TabBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * A category code from getNewsTab goes to getNewsList as typeid, with id as the paging cursor.
 * sendNewsComment turns every map entry into a query parameter, so the caller supplies the field
 * names itself, and Retrofit rejects null keys or values in that map. It shares its route with
 * CommonApi.addComment but parses the reply as NewsCommentBean, as delNewsComment also does.
 * favoriteNews and unFavoriteNews are separate routes, so the caller tracks the current state.
 */
interface NewsApi {
    /**
     * 轮播广告
     */
    @GET("/bm/index/banner")
    fun getBanner(): Observable<Result<BannersBean>>

    /**
     * 浮窗广告
     */
    @GET("/bm/index/ad")
    fun getAds(): Observable<Result<AdsBean>>

    /**
     * 滚动公告
     */
    @GET("/bm/index/notice")
    fun getNotice(): Observable<Result<NoticesBean>>

    /**
     * 置顶新闻
     */
    @GET("/bm/index/top")
    fun getNewsTopList(): Observable<Result<CommonListBean<PostBean>>>

    /**
     * GET方式
     * 新闻种类
     * 100单位
     * 200市场
     * 300媒体
     * 400惠播报
     * 500全省
     */
    @GET("/bm/index/category")
    fun getNewsTab(): Observable<Result<CommonListBean<TabBean>>>

    /**
     * 新闻列表
     */
    @GET("/bm/index/index")
    fun getNewsList(
            @Query("typeid") typeId: String,
            @Query("id") id: String
    ): Observable<Result<CommonListBean<PostBean>>>


    /**
     * GET方式
     * 新闻详情
     */
    @GET("/bm/content/news")
    fun getNewsDetail(@Query("id") id: String): Observable<Result<PostBean>>


    /**
     * POST
     * 新闻收藏
     */
    @POST("/cas/favorite/news_favorite")
    fun favoriteNews(
            @Query("id") id: String//	[是] (int) 新闻id
    ): Observable<Result<EmptyBean>>

    /**
     * POST
     * 取消收藏
     */
    @POST("/cas/favorite/cancel_news_favorite")
    fun unFavoriteNews(
            @Query("id") id: String//	[是] (int) 新闻id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 评论列表
     */
    @GET("/bm/bm/get_news_comment")
    fun getNewsDetailCommentList(
            @Query("id") id: String,//	(int）全局id
            @Query("cid") cid: String//	(string) 文章id
    ): Observable<Result<CommonListBean<NewsCommentBean>>>


    /**
     * POST
     * 发表评论
     */
    @POST("/cas/comment/send_news_comment")
    fun sendNewsComment(@QueryMap maps: HashMap<String, String>): Observable<Result<NewsCommentBean>>

    /**
     * POST
     * 删除评论
     */
    @POST("/cas/comment/del_news_comment")
    fun delNewsComment(
            @Query("id") id: String//	[是] (int) 评论id
    ): Observable<Result<NewsCommentBean>>


    /**
     * GET
     * 删除我的发布
     */
    @GET("/cas/pub/news_del")
    fun deleteNews(
            @Query("id") id: String//：[是]  (int）信息id
    ): Observable<Result<EmptyBean>>
}
