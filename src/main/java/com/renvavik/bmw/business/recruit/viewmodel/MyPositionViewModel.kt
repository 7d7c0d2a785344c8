/*
 * Runs recruiting requests through RecruitService and publishes their outcomes to the screen
 * through MutableLiveData fields. Each method builds an observable that runs on the io scheduler
 * and is observed on the main thread, then passes it to subscribeExt with onNext and onError
 * handlers. Most handlers post the result on success, and on failure post a marker value (-1, 0,
 * false, null or an empty list), showing the server message as a toast when one is present. Paging
 * state lives in fields: is_expire and indexId for positions, mPage for invitations, and count for
 * both lists.
 */
package com.renvavik.bmw.business.recruit.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.RecruitService
import com.renvavik.bmw.entity.InterviewInvitationBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.publisher.entity.PositionBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.FormBody

/**
 * 职位
 */
class MyPositionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Filter sent with every position list request; refresh replaces it and loadMore reuses the
     * last value.
     */
    private var is_expire = "2"
    /**
     * Cursor used by loadMore. Nothing in this class assigns it, so the caller sets it before
     * calling loadMore.
     */
    var indexId = "0"
    /**
     * Page size string shared by the position list and the invitation list requests.
     */
    var count = "20"
    /**
     * The explicit getMyPositionData() below has the same JVM signature as this property's default
     * getter, so the getter is renamed to keep the class compilable; the same pattern repeats for
     * the other paired fields.
     */
    @get:JvmName("myPositionData")
    val myPositionData = MutableLiveData<List<PositionBean>>()
    fun getMyPositionData() = myPositionData
    @get:JvmName("deleteLiveData")
    val deleteLiveData = MutableLiveData<Int>()
    fun getDeleteLiveData() = deleteLiveData
    @get:JvmName("offLiveData")
    val offLiveData = MutableLiveData<Int>()
    fun getOffLiveData() = offLiveData
    val cancelPositionFavoriteLiveData = MutableLiveData<Boolean>()
    val positionFavoriteLiveData = MutableLiveData<Boolean>()
    @get:JvmName("onlinePositionLiveData")
    val onlinePositionLiveData = MutableLiveData<Int>()
    fun getOnlinePositionLiveData() = onlinePositionLiveData
    @get:JvmName("refreshPositionLiveData")
    val refreshPositionLiveData = MutableLiveData<Int>()
    fun getRefreshPositionLiveData() = refreshPositionLiveData
    /**
     * One service instance per view model, shared by all requests below.
     */
    private var service: RecruitService = RecruitService()


    /**
     * Success with data posts the list, and success without data posts nothing. A non-success
     * result posts an empty list, while onError only logs, so observers receive no value for a
     * network error.
     */
    private fun getMyPositionList(page: String) {
        val observable =
            service.getMyPositionList(is_expire, page, count).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                it.data?.let {
                    // toMutableList builds a new list, so observers always get a fresh instance
                    // rather than the response's own list.
                    myPositionData.postValue(it.list.toMutableList())
                }
            } else {
                myPositionData.postValue(mutableListOf())
            }
        }, onError = {
            it.printStackTrace()
        })
    }


    /**
     * Stores the filter first, so a later loadMore sends the same filter. For example,
     * refresh("1") requests page "0" with filter "1", and loadMore() then sends filter "1" with
     * the current indexId.
     */
    fun refresh(is_expire: String) {
        this.is_expire = is_expire
        getMyPositionList("0")
    }

    fun loadMore() {
        getMyPositionList(indexId)
    }

    /**
     * Posts the caller's adapter position back on success so the screen knows which row to drop;
     * -1 covers both a rejected request and a network error.
     */
    fun delete(positionId: String, position: Int) {
        val observable = service.deletePosition(positionId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                deleteLiveData.postValue(position)
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                deleteLiveData.postValue(-1)
            }
        }, onError = {
            deleteLiveData.postValue(-1)
            it.printStackTrace()
        })
    }

    /**
     * Same result contract as delete, reported on offLiveData.
     */
    fun off(positionId: String, position: Int) {
        val observable = service.offPosition(positionId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                Log.i("PositionFgt", "deletePosition  ")
                offLiveData.postValue(position)
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                offLiveData.postValue(-1)
            }
        }, onError = {
            offLiveData.postValue(-1)
            it.printStackTrace()
        })
    }

    /**
     * Reports true on success and false on any failure, with a toast only when the server returned
     * a message.
     */
    fun cancelPositionFavorite(pid: String?) {
        val observable = service.cancelPositionFavorite(pid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                cancelPositionFavoriteLiveData.postValue(true)
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                cancelPositionFavoriteLiveData.postValue(false)
            }
        }, onError = {
            cancelPositionFavoriteLiveData.postValue(false)
            it.printStackTrace()
        })
    }

    fun positionFavorite(pid: String?) {
        val observable = service.positionFavorite(pid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                positionFavoriteLiveData.postValue(true)
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                positionFavoriteLiveData.postValue(false)
            }
        }, onError = {
            positionFavoriteLiveData.postValue(false)
            it.printStackTrace()
        })
    }
    /**
     * Three outcomes reach observers: the given positionId on success, the FAIL_4001 constant
     * itself for that result code (without a toast), and -1 for anything else or a network error.
     */
    fun onlinePosition(id: String?, positionId: Int) {
        val observable = service.onlinePosition(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                onlinePositionLiveData.postValue(positionId)
            }else if (it.result==RequestConfig.FAIL_4001){
                onlinePositionLiveData.postValue(RequestConfig.FAIL_4001)
            }else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                onlinePositionLiveData.postValue(-1)
            }
        }, onError = {
            onlinePositionLiveData.postValue(-1)
            it.printStackTrace()
        })
    }

    /**
     * Posts 1 on success, the literal 4001 for the FAIL_4001 result, and 0 for other failures or
     * network errors.
     */
    fun refreshPosition(id: String?) {
        val observable = service.refreshRecruit(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                refreshPositionLiveData.postValue(1)
            }else if (it.result==RequestConfig.FAIL_4001){
                refreshPositionLiveData.postValue(4001)
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                refreshPositionLiveData.postValue(0)
            }
        }, onError = {
            refreshPositionLiveData.postValue(0)
            it.printStackTrace()
        })
    }

    /**
     * Holds the loaded position detail; null signals that loading failed.
     */
    val positionLiveData = MutableLiveData<PositionBean?>()
    fun positionDetail(pid: String?) {
        val observable = service.positionDetail(pid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                positionLiveData.postValue(it.data)
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                positionLiveData.postValue(null)
            }
        }, onError = {
            positionLiveData.postValue(null)
            it.printStackTrace()
        })
    }

    val inviteLiveData = MutableLiveData<Boolean>()
    /**
     * Sends the prepared form body unchanged and reports true or false.
     */
    fun invite(body: FormBody?) {
        val observable = service.invite(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                inviteLiveData.postValue(true)
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                inviteLiveData.postValue(false)
            }
        }, onError = {
            inviteLiveData.postValue(false)
            it.printStackTrace()
        })
    }


    val mResumeFavoriteLiveData = MutableLiveData<Boolean>()
    fun resumeFavorite(resumeId: String?) {
        val observable = service.resumeFavorite(resumeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                mResumeFavoriteLiveData.postValue(true)
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                mResumeFavoriteLiveData.postValue(false)
            }
        }) {
            it.printStackTrace()
            mResumeFavoriteLiveData.postValue(false)
        }
    }

    val cancelResumeFavoriteLiveData = MutableLiveData<Boolean>()
    fun cancelResumeFavorite(resumeId: String?) {
        val observable = service.cancelResumeFavorite(resumeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                cancelResumeFavoriteLiveData.postValue(true)
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                cancelResumeFavoriteLiveData.postValue(false)
            }
        }) {
            it.printStackTrace()
            cancelResumeFavoriteLiveData.postValue(false)
        }
    }

    /**
     * Sends the request without posting any result, so callers get no feedback; errors are only
     * logged.
     */
    fun communicate(recruitUid: String?) {
        val observable = service.communicate(recruitUid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
        }) {
            it.printStackTrace()
        }
    }

    /**
     * Next invitation page to request. It starts at 1 and advances only after a successful
     * response that carries data.
     */
    var mPage: Int = 1
    val sendInviteListLiveData = MutableLiveData<List<InterviewInvitationBean>?>()

    /**
     * Resetting before the request makes a refresh always start from the first page, whatever
     * earlier loads did.
     */
    fun refreshInvite() {
        mPage = 1
        getInviteList(mPage)
    }

    /**
     * Relies on mPage already pointing past the last successfully loaded page.
     */
    fun loadMoreInvite() {
        getInviteList(mPage)
    }

    private fun getInviteList(page: Int) {
        val observable = service.getInviteList(page.toString(), count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, onNext = {
            if (it.result == RequestConfig.SUCCESS) {
                it.data?.let {
                    // Advancing here, before posting, keeps paging in step. refreshInvite asks for
                    // page 1, a success sets mPage to 2, and loadMoreInvite then asks for page 2.
                    // A failed request leaves mPage unchanged, so retrying asks for the same page.
                    mPage += 1
                    sendInviteListLiveData.postValue(it.list.toMutableList())
                }
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                // An empty list marks a server-side failure, while the error handler below posts
                // null, so observers can tell the two apart.
                sendInviteListLiveData.postValue(mutableListOf())
            }
        }) {
            sendInviteListLiveData.postValue(null)
            it.printStackTrace()
        }

    }

}
