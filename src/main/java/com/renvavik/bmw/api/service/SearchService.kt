/*
 * Forwards keyword searches to SearchApi and returns either a list of posts or a list of users as
 * the API's Observable. Each method passes id and keyWord unchanged and in the same order.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.SearchApi
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.login.entity.UserInfo

import io.reactivex.Observable

class SearchService {

    private val mSearchService: SearchApi = BaseRetrofitFactory.createClass().create(SearchApi::class.java)

    fun getNewsList(id: String, keyWord: String): Observable<Result<CommonListBean<PostBean>>> {
        return mSearchService.searchNews(id, keyWord)
    }

    fun getUserList(id: String, keyWord: String): Observable<Result<CommonListBean<UserInfo>>> {
        return mSearchService.searchUsers(id, keyWord)
    }

}
