/*
 * Wraps a NewsApi object with one method per news request: tabs, banner, notices, ads, paged post
 * lists, post detail and comments, favoriting, commenting and deleting. Each method forwards its
 * arguments unchanged and returns the API's Observable without subscribing, mapping or adding
 * threading, so error handling and scheduling are left to the caller.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.NewsApi
import com.renvavik.bmw.entity.AdsBean
import com.renvavik.bmw.entity.BannersBean
import com.renvavik.bmw.entity.NewsCommentBean
import com.renvavik.bmw.entity.NoticesBean
import com.renvavik.bmw.entity.PostBean
import com.renvavik.bmw.entity.TabBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory

import io.reactivex.Observable

import java.util.HashMap

class NewsService {

    /**
     * Built once per NewsService instance from BaseRetrofitFactory.createClass(), and every method
     * below shares this one API object.
     */
    private val mNewsService: NewsApi = BaseRetrofitFactory.createClass().create(NewsApi::class.java)

    fun getTabList(): Observable<Result<CommonListBean<TabBean>>> {
        return mNewsService.getNewsTab()
    }

    fun getBanner(): Observable<Result<BannersBean>> {
        return mNewsService.getBanner()
    }

    fun getNotice(): Observable<Result<NoticesBean>> {
        return mNewsService.getNotice()
    }

    fun getAds(): Observable<Result<AdsBean>> {
        return mNewsService.getAds()
    }

    /**
     * tid and minId are passed on in the same order, and the paging value stays a String that is
     * never parsed here.
     */
    fun getNewsList(tid:String,minId: String): Observable<Result<CommonListBean<PostBean>>> {
        return mNewsService.getNewsList(tid,minId)
    }

    fun getNewsTopList(): Observable<Result<CommonListBean<PostBean>>> {
        return mNewsService.getNewsTopList()
    }

    fun getNewsDetail(id: String): Observable<Result<PostBean>> {
        return mNewsService.getNewsDetail(id)
    }

    fun getNewsDetailCommentList(id: String, index: String): Observable<Result<CommonListBean<NewsCommentBean>>> {
        return mNewsService.getNewsDetailCommentList(id, index)
    }

    fun favoriteNews(id: String): Observable<Result<EmptyBean>> {
        return mNewsService.favoriteNews(id)
    }

    fun unFavoriteNews(id: String): Observable<Result<EmptyBean>> {
        return mNewsService.unFavoriteNews(id)
    }

    fun sendNewsComment(maps: HashMap<String, String>): Observable<Result<NewsCommentBean>> {
        return mNewsService.sendNewsComment(maps)
    }

    /**
     * This method is named delComment but calls delNewsComment on the API, so a search for the API
     * name will not find this wrapper.
     */
    fun delComment(id: String): Observable<Result<NewsCommentBean>> {
        return mNewsService.delNewsComment(id)
    }

    fun deleteNews(id: String): Observable<Result<EmptyBean>> {
        return mNewsService.deleteNews(id)
    }

}
