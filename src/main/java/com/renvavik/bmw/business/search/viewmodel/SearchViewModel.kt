/*
 * Loads paged search results for posts and users through SearchService on an IO thread and
 * publishes each page to mFeedList or mUserList on the main thread. The refresh calls start from
 * cursor "0", and the loadMore calls continue from indexId, which each successful non-empty page
 * sets to its last item's id. The feed and user paths share that one cursor, so a loadMore
 * continues from whichever kind of page arrived last.
 */
package com.renvavik.bmw.business.search.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.SearchService
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.Result
import com.renvavik.common.utils.subscribeExt
import com.renvavik.login.entity.UserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchViewModel(application: Application) : AndroidViewModel(application) {
    private var mService = SearchService()
    val mFeedList: MutableLiveData<List<PostBean>> = MutableLiveData()
    val mUserList: MutableLiveData<List<UserInfo>> = MutableLiveData()

    /**
     * This is the paging cursor. It starts at "0", refresh passes "0" without resetting it, and
     * only a successful response carrying data replaces it.
     */
    var indexId: String = "0"

    fun refresh(keyWord: String) {
        getNewsList("0", keyWord)
    }

    fun loadMore(keyWord: String) {
        getNewsList(indexId, keyWord)
    }

    private fun getNewsList(index: String, keyWord: String) {
     mService.getNewsList(index,keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt(
                        { result: Result<CommonListBean<PostBean>> ->
                            if (result.result == RequestConfig.SUCCESS) {
                                // A success with null data posts nothing, so observers keep their
                                // previous list; otherwise the page is posted even when it is
                                // empty.
                                result.data?.let { data ->
                                    indexId = if (data.list.size > 0) {
                                        data.list.last().id
                                    } else {
                                        indexId
                                    }
                                    mFeedList.postValue(data.list)
                                }
                            } else {
                                mFeedList.postValue(arrayListOf())
                            }
                        },
                        {
                            // Errors and non-success results both post an empty list, so observers
                            // see the same value for a failure as for no results.
                            it.printStackTrace()
                            mFeedList.postValue(arrayListOf())
                        })
    }

    //用户列表
    fun refreshUser(keyWord: String) {
        getUserList("0", keyWord)
    }
        fun loadMoreUser(keyWord: String) {
        getUserList(indexId, keyWord)
    }

    private fun getUserList(index: String, keyWord: String) {
        mService.getUserList(index,keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt(
                        { result: Result<CommonListBean<UserInfo>> ->
                            if (result.result == RequestConfig.SUCCESS) {
                                // This uses the same paging as the feed, but the cursor comes from
                                // the last user's uid and overwrites any post id stored there.
                                result.data?.let { data ->
                                    indexId = if (data.list.size > 0) {
                                        data.list.last().uid
                                    } else {
                                        indexId
                                    }
                                    mUserList.postValue(data.list)
                                }
                            } else {
                                mUserList.postValue(arrayListOf())
                            }
                        },
                        {
                            it.printStackTrace()
                            mUserList.postValue(arrayListOf())
                        })
    }
}
