/*
 * Loads a user's profile and two cursor-paged lists, posts and users, from UserService. It fetches
 * on an IO thread and delivers on the main thread through LiveData. Each refresh asks for index
 * "0", and each load-more sends indexId, taken from the last item of the previous non-empty batch.
 * indexId is one field shared by both lists, so whichever list last returned items decides the
 * next cursor for either one. Rejected or failed list requests still post an empty list, so
 * observers always receive a value.
 */
package com.renvavik.bmw.business.user.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.UserService
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.login.entity.UserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserCenterViewModel(application: Application) : AndroidViewModel(application) {

    private var mService = UserService()
    val mUserInfo = MutableLiveData<UserInfo>()
    val mFeedList = MutableLiveData<List<PostBean>>()
    val mUserList = MutableLiveData<List<UserInfo>>()

    /**
     * Paging cursor. It starts at "0" and changes only when a successful batch is non-empty, never
     * when refresh is called.
     */
    var indexId = "0"

    /**
     * Does nothing for a null auid. A successful reply posts its data, and a rejected one toasts
     * the server message if there is one. A transport error toasts a fixed message and posts
     * nothing.
     */
    fun getUserInfo(auid: String?) {
        auid?.let {
            val subscribe = mService.getUserInfo(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            subscribe.subscribeExt({ result ->
                if (result.result == RequestConfig.SUCCESS) {
                    mUserInfo.postValue(result.data)
                } else {
                    result.msg?.let {
                        ToastUtils.toast(it, getApplication())
                    }
                }
            }, { throwable ->
                throwable.printStackTrace()
                ToastUtils.toast("网络异常", getApplication())
            })
        }
    }

    fun refresh(id: String) {
        getNewsList("0", id)
    }

    fun loadMore(id: String) {
        getNewsList(indexId, id)
    }

    private fun getNewsList(index: String, id: String) {
        val subscribe = mService.getNewsList(id, index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // A success with null data posts nothing. A success with an empty list posts it but keeps
        // indexId, and any rejection or error posts an empty list. For example, a batch whose last
        // item has id "57" makes the next loadMore request index "57".
        subscribe.subscribeExt({ result ->
            if (result.result == RequestConfig.SUCCESS) {
                result.data?.let {
                    if (it.list.size > 0) {
                        indexId = it.list[it.list.lastIndex].id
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

    fun refreshUser(id: String) {
        getUserList("0", id)
    }

    fun loadMoreUser(id: String) {
        getUserList(indexId, id)
    }

    private fun getUserList(index: String, id: String) {
        val subscribe = mService.getUserList(id, index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribe.subscribeExt({ result ->
            if (result.result == RequestConfig.SUCCESS) {
                result.data?.let {
                    // The cursor is the last user's id, or its uid when id is null or empty. An
                    // empty batch keeps the previous indexId.
                    indexId =  if (it.list.size > 0) {
                        val userInfo = it.list[it.list.lastIndex]
                        if (!TextUtils.isEmpty(userInfo.id)) {
                            userInfo.id!!
                        }else {
                            userInfo.uid
                        }
                    }else{
                        indexId
                    }
                    mUserList.postValue(it.list)
                }
            } else {
                mUserList.postValue(arrayListOf())
            }
        }, { throwable ->
            throwable.printStackTrace()
            mUserList.postValue(arrayListOf())
        })
    }
}
