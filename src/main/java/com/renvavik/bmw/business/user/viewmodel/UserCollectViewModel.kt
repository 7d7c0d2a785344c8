/*
 * Pages collected posts from UserService.getCollectList into mFeedList, fetching on an IO thread
 * and delivering on the main thread. refresh always sends "0", while loadMore sends indexId, the
 * fid of the last item in the previous non-empty batch.
 */
package com.renvavik.bmw.business.user.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.UserService
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserCollectViewModel(application: Application) : AndroidViewModel(application) {

    private var mService = UserService()
    val mFeedList = MutableLiveData<List<PostBean>>()

    var indexId = "0"

    fun refresh() {
        getNewsList("0")
    }

    fun loadMore() {
        getNewsList(indexId)
    }

    private fun getNewsList(index: String) {
        val subscribe = mService.getCollectList(index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Rejections and errors post an empty list, and null data posts nothing. An empty list is
        // posted without moving the cursor. For example, a last item with fid "30" makes the next
        // loadMore send "30".
        subscribe.subscribeExt({ result ->
            if (result.result == RequestConfig.SUCCESS) {
                result.data?.let {
                    if (it.list.size > 0) {
                        indexId = it.list[it.list.lastIndex].fid
                    }
                    mFeedList.postValue(it.list)
                }
            } else {
                mFeedList.postValue(arrayListOf())
            }
        }, { throwable ->
            throwable.printStackTrace()
            mFeedList.postValue(arrayListOf())
        })
    }

}
