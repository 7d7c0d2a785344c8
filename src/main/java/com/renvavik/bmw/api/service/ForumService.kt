/*
 * Fronts ForumApi for forum circle posts: listing, commenting, liking, unliking, and deleting
 * posts and comments. Methods forward their arguments unchanged, except the two list calls, which
 * append a fixed value.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.ForumApi
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.entity.CommentBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory

import io.reactivex.Observable

class ForumService {

    private val mForumService: ForumApi =
            BaseRetrofitFactory.createClass().create(ForumApi::class.java)

    fun getCircleList(id: String?): Observable<Result<CommonListBean<CircleBean>>> {
        // Adds the string "20" as the second argument, so callers cannot change it and every
        // request sends that same value.
        return mForumService.getCircleList(id, "20")
    }

    /**
     * to_uid is the only non-null parameter here.
     */
    fun sendCircleComment(id: String?, to_uid: String, content: String?):
            Observable<Result<CommentBean>> {
        return mForumService.sendCircleComment(id, to_uid, content)
    }

    fun circleLike(id: String?): Observable<Result<EmptyBean>> {
        return mForumService.circleLike(id)
    }

    fun circleCancelLike(id: String?):
            Observable<Result<EmptyBean>> {
        return mForumService.circleCancelLike(id)
    }

    fun delCircle(id: String?):
            Observable<Result<EmptyBean>> {
        return mForumService.delCircle(id)
    }

    fun delCircleComment(id: String?):
            Observable<Result<EmptyBean>> {
        return mForumService.delCircleComment(id)
    }

    fun getPersonCircleList(uid: String?, id: String?): Observable<Result<CommonListBean<CircleBean>>> {
        // Forwards to getPersonCircle with uid and id in that order, followed by the same fixed
        // "20".
        return mForumService.getPersonCircle(uid, id, "20")
    }


}
