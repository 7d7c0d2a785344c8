/*
 * Wraps a CommonApi proxy so callers get open configuration, comments, reports and version checks
 * without touching Retrofit. Each method forwards its arguments unchanged and returns the proxy's
 * Observable.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.CommonApi
import com.renvavik.bmw.business.common.bean.CommentDetailBean
import com.renvavik.bmw.business.common.bean.VersionUpdateBean
import com.renvavik.bmw.entity.OpenConfigBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory

import io.reactivex.Observable

import retrofit2.http.Query

class CommonService {

    /**
     * Each CommonService instance builds its own proxy at construction, through create on whatever
     * BaseRetrofitFactory.createClass() returns.
     */
    private val commonService: CommonApi =
            BaseRetrofitFactory.createClass().create(CommonApi::class.java)

    /**
     * This property has no backing field, so every read calls getOpenConfig again and hands back a
     * fresh Observable.
     */
    val openConfig: Observable<Result<CommonListBean<OpenConfigBean>>>
        get() = commonService.getOpenConfig()

    /**
     * Passes id and count through in that order; id may be null, but count may not.
     */
    fun getCommentList(@Query("id") id: String?, @Query("count") count: String): Observable<Result<CommonListBean<CommentDetailBean>>> {
        return commonService.getCommentList(id, count)
    }

    fun addComment(id: String?, to_uid: String?, parentid: String?, content: String?): Observable<Result<EmptyBean>> {
        return commonService.addComment(id, to_uid, parentid, content)
    }

    fun report(typeid: String?, contentid: String?, categoryid: String?, content: String?):
            Observable<Result<EmptyBean>> {
        return commonService.report(typeid, contentid, categoryid, content)
    }

    fun reportQuestion(id: String?, status: String?):
            Observable<Result<EmptyBean>> {
        return commonService.reportQuestion(id, status)
    }

    fun versionUpdate(): Observable<Result<VersionUpdateBean>> {
        return commonService.versionUpdate()
    }

}
