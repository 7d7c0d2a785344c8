/*
 * Backs a comment screen with three LiveData channels: a paged comment list, the outcome of
 * sending a comment, and a flag read from the version-update response. The list pages like the
 * other view models here: refresh queries from cursor "0", and loadMore queries from indexId,
 * which each non-empty page advances to its last item's id. Each request runs on the IO scheduler
 * and is observed on the main thread.
 */
package com.renvavik.bmw.business.convenient.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.CommonService
import com.renvavik.bmw.business.common.bean.CommentDetailBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class CommentViewModel(application: Application) : AndroidViewModel(application) {

    private var mService = CommonService()
    val mCommentListLiveData = MutableLiveData<MutableList<CommentDetailBean>>()
    val mCommentSendLiveData = MutableLiveData<Boolean>()
    val mXiaoMiVerifyingLiveData = MutableLiveData<Boolean>()
    var indexId: String? = "0"

    fun refresh() {
        getCommentList("0")
    }

    fun loadMore() {
        getCommentList(indexId)
    }

    private fun getCommentList(index: String?) {
        val observable = mService.getCommentList(index, "20")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                it.data?.run {
                    // The cursor is updated before the page is posted. An empty page leaves it
                    // unchanged: after a page ending in id "57", an empty next page keeps "57".
                    indexId = if (list.size > 0) {
                        list[list.lastIndex].id
                    } else {
                        indexId
                    }
                    mCommentListLiveData.postValue(list)
                }
            } else {
                // A non-success result posts an empty list, while a stream error below posts null,
                // so observers can tell a failed request from an empty one.
                mCommentListLiveData.postValue(ArrayList())
            }
        }, {
            mCommentListLiveData.postValue(null)
            it.printStackTrace()
        })
    }

    /**
     * Sends a comment; the outcome is posted to [mCommentSendLiveData].
     */
    fun addComment(id: String?, to_uid: String?, parentid: String?, content: String?) {
        val observable = mService.addComment(id, to_uid, parentid, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeExt({
            // A non-success result and a stream error both post false.
            if (it.result == RequestConfig.SUCCESS) {
                mCommentSendLiveData.postValue(true)
            } else {
                mCommentSendLiveData.postValue(false)
            }
        }, {
            mCommentSendLiveData.postValue(false)
            it.printStackTrace()
        })

    }

    // Posts true when the channel's xiaomi_switch is "1"
    fun versionUpdate() {
        val observable = mService.versionUpdate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                // If the response has no data or no android section, nothing is posted, and
                // observers keep their previous value. TextUtils.equals yields false for a null
                // xiaomi_switch.
                it.data?.run {
                    android?.run {
                        mXiaoMiVerifyingLiveData.postValue(TextUtils.equals(xiaomi_switch, "1"))
                    }
                }
            } else {
                mXiaoMiVerifyingLiveData.postValue(false)
            }
        }, {
            mXiaoMiVerifyingLiveData.postValue(false)
            it.printStackTrace()
        })
    }
}
