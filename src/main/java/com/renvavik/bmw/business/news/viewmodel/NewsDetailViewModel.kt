/*
 * Backs a news detail screen: each method starts a NewsService request on the io scheduler, comes
 * back to the main thread, and reports through a MutableLiveData the screen observes. Most
 * requests use nId, so setNId must be called first; deleteNews and delComment take their own id.
 * Comment paging keeps its cursor in indexId. Transport errors are only printed, except in
 * deleteNews, which also posts false. Server failures either toast msg or post an empty or null
 * value.
 */
package com.renvavik.bmw.business.news.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renvavik.bmw.api.service.NewsService
import com.renvavik.bmw.entity.NewsCommentBean
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsDetailViewModel(application: Application) : AndroidViewModel(application) {

    private var mService = NewsService()
    /**
     * The JVM setter is renamed so the generated property setter does not clash with the explicit
     * setNId(String) below, which has the same signature.
     */
    @set:JvmName("setNIdValue") var nId = ""
    fun setNId(nId: String) { this.nId = nId }
    /**
     * Id of the last comment received, sent as the index for the next page; refresh always asks
     * with "0".
     */
    var indexId = "0"
    val mFeed = MutableLiveData<PostBean?>()
    val mDelId = MutableLiveData<String?>()
    val mCommentBeans = MutableLiveData<MutableList<NewsCommentBean>>()
    val mCommentBean = MutableLiveData<NewsCommentBean>()
    val mFavoriteSuccess = MutableLiveData<Boolean>()
    val mUnFavoriteSuccess = MutableLiveData<Boolean>()
    val mDeleteNews = MutableLiveData<Boolean>()

    fun refresh() {
        getRentList("0")
    }

    fun loadMore() {
        getRentList(indexId)
    }

    /**
     * A successful page replaces mCommentBeans as a whole, with no flag saying whether it came
     * from refresh or loadMore. A non-success result posts an empty list.
     */
    private fun getRentList(index: String) {
        mService.getNewsDetailCommentList(nId, index = index).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                val commonList = it.data
                commonList?.let { list ->
                    it.data?.list?.toMutableList()?.let { postBeans ->
                        mCommentBeans.postValue(postBeans)
                    }
                    // Example: a page whose last comment has id "57" sets indexId to "57" for the
                    // next loadMore. An empty page leaves the cursor unchanged, so later loadMore
                    // calls repeat the same index.
                    indexId = if (list.list.isNotEmpty()) {
                        list.list[list.list.lastIndex].id
                    } else {
                        indexId
                    }
                }
            } else {
                mCommentBeans.postValue(arrayListOf())
            }
        }, {
            it.printStackTrace()
        })


    }


    fun getNewsDetail() {
        mService.getNewsDetail(nId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                // A successful response with no data posts nothing, while a failed result posts
                // null.
                if (it.data != null) {
                    mFeed.postValue(it.data)
                }
            } else {
                mFeed.postValue(null)
            }
        }, {
            it.printStackTrace()
        })
    }


    fun favoriteNews() {
        mService.favoriteNews(nId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                mFavoriteSuccess.postValue(true)
            } else {
                it.msg?.let { message -> ToastUtils.toast(message, getApplication()) }
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * This call deletes by the passed id, not nId, and always posts a Boolean: false on both
     * server failure and transport error.
     */
    fun deleteNews(id: String) {
        mService.deleteNews(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    mDeleteNews.postValue(true)
                } else {
                    mDeleteNews.postValue(false)
                    it.msg?.let { message -> ToastUtils.toast(message, getApplication()) }
                }
            }, {
                mDeleteNews.postValue(false)
                it.printStackTrace()
            })
    }


    fun unFavoriteNews() {
        mService.unFavoriteNews(nId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                mUnFavoriteSuccess.postValue(true)
            } else {
                it.msg?.let { message -> ToastUtils.toast(message, getApplication()) }
            }
        }, {
            it.printStackTrace()
        })
    }

    fun sendNewsComment(content: String?, parentid: String?, to_uid: String?) {
        // Null content sends nothing and posts nothing. parentid and to_uid are added only when
        // present, so a top-level comment leaves out both keys.
        if (null != content) {
            val map = HashMap<String, String>()
            map["id"] = nId
            map["content"] = content
            if (null != parentid) {
                map["parentid"] = parentid
            }
            if (null != to_uid) {
                map["to_uid"] = to_uid
            }
            mService.sendNewsComment(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    mCommentBean.postValue(it.data)
                } else {
                    it.msg?.let { message -> ToastUtils.toast(message, getApplication()) }
                }
            }, {
                it.printStackTrace()
            })

        }
    }

    fun delComment(id: String) {
        mService.delComment(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                // The deleted id is posted rather than a flag, so the observer can remove exactly
                // that comment from its list.
                mDelId.postValue(id)
            } else {
                it.msg?.let { message -> ToastUtils.toast(message, getApplication()) }
            }
        }, {
            it.printStackTrace()
        })
    }

}
