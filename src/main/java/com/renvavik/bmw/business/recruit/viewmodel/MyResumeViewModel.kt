/*
 * Loads and updates a job seeker's recruiting data through RecruitService and publishes each
 * outcome to a LiveData that screens observe. Every call runs its request on the IO scheduler,
 * observes on the main thread, and hands a result callback and an error callback to subscribeExt.
 * The list loaders share one convention: they post a list on success, an empty list when the
 * server reports a non-success result, and null when the request errors. Paging state is shared
 * across screens. mPage serves the three page-numbered lists and indexId serves the three cursor
 * lists, so a refresh must come before loadMore calls on the same list.
 */
package com.renvavik.bmw.business.recruit.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.RecruitService
import com.renvavik.bmw.business.recruit.RecruitCompanyManager
import com.renvavik.bmw.entity.InterviewInvitationBean
import com.renvavik.bmw.entity.ResumeRegInfoBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.RecruitChargeBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyResumeViewModel(application: Application) : AndroidViewModel(application){

    /**
     * One service instance per ViewModel, and every request in this class goes through it.
     */
    private var service = RecruitService()

    /**
     * The JvmName makes the generated getter's JVM name myResumeData. This keeps it from clashing
     * with the explicit getMyResumeData function below, so Java callers can use either. The same
     * pairing repeats for the other annotated properties.
     */
    @get:JvmName("myResumeData")
    val myResumeData = MutableLiveData<MutableList<PositionBean>?>()
    fun getMyResumeData() = myResumeData
    /**
     * Receives pages of received resumes. Null marks a failed request, and an empty list marks a
     * non-success reply.
     */
    val receiveResumeData = MutableLiveData<MutableList<PositionBean>?>()
    @get:JvmName("deleteLiveData")
    val deleteLiveData = MutableLiveData<Int>()
    fun getDeleteLiveData() = deleteLiveData
    @get:JvmName("deliverLiveData")
    val deliverLiveData = MutableLiveData<Int>()
    fun getDeliverLiveData() = deliverLiveData

    @get:JvmName("resumeRegInfoLiveData")
    val resumeRegInfoLiveData = MutableLiveData<ResumeRegInfoBean>()
    fun getResumeRegInfoLiveData() = resumeRegInfoLiveData
    @get:JvmName("resumeStatusLiveData")
    val resumeStatusLiveData = MutableLiveData<Boolean>()
    fun getResumeStatusLiveData() = resumeStatusLiveData

    val viewListLiveData = MutableLiveData<MutableList<PositionBean>>()
    // 已收到邀请消息列表
    val receiveInviteListLiveData = MutableLiveData<MutableList<InterviewInvitationBean>>()

    val deliverResumeData = MutableLiveData<MutableList<PositionBean>?>()
    val favoriteResumeData = MutableLiveData<MutableList<PositionBean>?>()
    val chargeRecordLiveData = MutableLiveData<MutableList<RecruitChargeBean>?>()

    /**
     * Holds the chosen status as an integer on success, or -1 otherwise. invitationLiveData
     * carries the updated item, or null, alongside it.
     */
    val acceptOrRefuseLiveData = MutableLiveData<Int>()
    val invitationLiveData = MutableLiveData<InterviewInvitationBean>()

    /**
     * Cursor for the view, position and charge lists. It holds the id of the last item received
     * and is sent as the start point of the next page. The value "0" asks for the first page.
     */
    var indexId = "0"
    /**
     * Page size sent with every paged request.
     */
    var count = "20"
    /**
     * Next page number for the received-resume, invite and delivered-resume lists. It only
     * advances after a page arrives with data.
     */
    var mPage = 1

    fun getResumeList() {
        subscribeExt(service.getMyResumeList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        // A successful reply with null data posts nothing, so observers keep their
                        // previous value.
                        it.data?.let { commonListBean ->
                            myResumeData.postValue(commonListBean.list.toMutableList())
                        }
                    } else {
                        myResumeData.postValue(mutableListOf())
                    }
                } },{
                    myResumeData.postValue(null)
                    it.printStackTrace()
                })
    }

    fun refresh() {
        // Restarting at page 1 discards whatever page the shared counter had reached, including
        // progress made by the invite or delivered-resume lists.
        mPage = 1
        getReceiveResumeList(mPage)
    }

    fun loadMore() {
        // Requests mPage as it stands. If the previous request failed, the counter was not
        // advanced, so this repeats that page.
        getReceiveResumeList(mPage)
    }

    private fun getReceiveResumeList(page: Int) {
        subscribeExt(service.getReceiveResumeList(page.toString(), count).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        // For example, refresh requests page 1, and once it succeeds mPage becomes
                        // 2, so the next loadMore asks for page 2. The counter moves even when the
                        // returned list is empty.
                        it.data?.let { commonListBean ->
                            mPage++
                            receiveResumeData.postValue(commonListBean.list.toMutableList())
                        }
                    } else {
                        receiveResumeData.postValue(mutableListOf())
                    }
                } },{
                    receiveResumeData.postValue(null)
                    it.printStackTrace()
                })
    }

    fun delete(positionId: String, position: Int) {
        subscribeExt(service.deleteResume(positionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        // Posting the caller's position lets the observer remove that row without
                        // reloading the list.
                        deleteLiveData.postValue(position)
                    } else {
                        // The server's message, when present, is shown before the failure code is
                        // posted.
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        deleteLiveData.postValue(-1)
                    }
                } }, {
                    deleteLiveData.postValue(-1)
                    it.printStackTrace()
                })
    }

    fun deliver(positionId: String?, resumeId: String?) {
        subscribeExt(service.deliver(positionId, resumeId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        deliverLiveData.postValue(RequestConfig.SUCCESS)
                    } else {
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        deliverLiveData.postValue(it.result)
                    }
                } }, {
                    deliverLiveData.postValue(-1)
                    it.printStackTrace()
                })
    }

    fun getRegInfo(){
        subscribeExt(service.getRegInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        // The manager singleton keeps a copy of the registration info. It is set
                        // to null on rejection or error, so the copy always matches what this
                        // LiveData last posted.
                        RecruitCompanyManager.getInstance().setMResumeRegInfoBean(it.data)
                        resumeRegInfoLiveData.postValue(it.data)
                    } else {
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        RecruitCompanyManager.getInstance().setMResumeRegInfoBean(null)
                        resumeRegInfoLiveData.postValue(null)
                    }
                } }, {
                    RecruitCompanyManager.getInstance().setMResumeRegInfoBean(null)
                    resumeRegInfoLiveData.postValue(null)
                    it.printStackTrace()
                })
    }

    fun resumeStatus(status: String?, resumeid: String?) {
        subscribeExt(service.resumeStatus(status, resumeid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), {
            // Only success or failure is reported, and the server's result code is not passed on.
            if (it.result == RequestConfig.SUCCESS) {
                resumeStatusLiveData.postValue(true)
            } else {
                it.msg?.let {
                    ToastUtils.show(it)
                }
                resumeStatusLiveData.postValue(false)
            }
        }, {
            resumeStatusLiveData.postValue(false)
            it.printStackTrace()
        })
    }

    /**
     * Refreshing sends "0" but does not reset indexId itself. indexId is overwritten only when the
     * first page arrives non-empty, so an empty first page leaves the old cursor in place.
     */
    fun refreshGetViewList() = getViewList("0")

    fun loadMoreGetViewList() = getViewList(indexId)

    private fun getViewList(id: String) {
        subscribeExt(service.getViewList(id, count).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                , { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let { commonListBean ->
                            indexId = if (commonListBean.list.isNotEmpty()) commonListBean.list.last().fid.toString() else indexId
                            viewListLiveData.postValue(commonListBean.list.toMutableList())
                        }
                    } else {
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        viewListLiveData.postValue(mutableListOf())
                    }
                } }, {
                    viewListLiveData.postValue(null)
                    it.printStackTrace()
                })
    }

    fun refreshInvite() {
        // Shares mPage with the received and delivered resume lists, so switching between them
        // needs a refresh first.
        mPage = 1
        getInviteList(mPage)
    }

    fun loadMoreInvite() {
        getInviteList(mPage)
    }

    private fun getInviteList(page: Int) {
        subscribeExt(service.getList(page.toString(), count).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let { commonListBean ->
                            mPage++
                            receiveInviteListLiveData.postValue(commonListBean.list.toMutableList())
                        }
                    } else {
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        receiveInviteListLiveData.postValue(mutableListOf())
                    }
                } }, {
                    receiveInviteListLiveData.postValue(null)
                    it.printStackTrace()
                })
    }

    fun refreshDeliverResumeList() {
        mPage = 1
        getDeliverResumeList(mPage)
    }

    fun loadMoreDeliverResumeList() {
        getDeliverResumeList(mPage)
    }

    private fun getDeliverResumeList(page: Int) {
        subscribeExt(service.getDeliverResumeList(page.toString(), count).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                , { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let { commonListBean ->
                            mPage++
                            deliverResumeData.postValue(commonListBean.list.toMutableList())
                        }
                    } else {
                        deliverResumeData.postValue(mutableListOf())
                    }
                } }, {
                    deliverResumeData.postValue(null)
                    it.printStackTrace()
                })
    }

    /**
     * These results go to favoriteResumeData, and this list shares indexId with the view and
     * charge lists.
     */
    fun refreshPositionList() = getPositionList("0")

    fun loadMorePositionList() = getPositionList(indexId)

    private fun getPositionList(id: String) {
        subscribeExt(service.getPositionList(id, count).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let { commonListBean ->
                            indexId = if (commonListBean.list.isNotEmpty()) commonListBean.list.last().fid.toString() else indexId
                            favoriteResumeData.postValue(commonListBean.list.toMutableList())
                        }
                    } else {
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        favoriteResumeData.postValue(mutableListOf())
                    }
                } }, {
                    favoriteResumeData.postValue(null)
                    it.printStackTrace()
                })
    }

    fun refreshChargeList() = getChargeList("0")

    fun loadMoreChargeList() = getChargeList(indexId)

    private fun getChargeList(id: String) {
        subscribeExt(service.getRechargeList(id, count).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let { commonListBean ->
                            indexId = if (commonListBean.list.isNotEmpty()) commonListBean.list.last().id.toString() else indexId
                            chargeRecordLiveData.postValue(commonListBean.list.toMutableList())
                        }
                    } else {
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        chargeRecordLiveData.postValue(mutableListOf())
                    }
                } }, {
                    chargeRecordLiveData.postValue(null)
                    it.printStackTrace()
                })
    }

    /**
     * status must be a numeric string, because it is parsed with toInt on success. item is changed
     * in place before it is posted, so any list holding the same object shows the new status.
     */
    fun setInviteStatus(item: InterviewInvitationBean, id: String, status: String) {
        subscribeExt(service.setInviteStatus(id, status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                { it.let {
                    if (it.result == RequestConfig.SUCCESS) {
                        acceptOrRefuseLiveData.postValue(status.toInt())
                        item.invite_status = status
                        invitationLiveData.postValue(item)
                    } else {
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        acceptOrRefuseLiveData.postValue(-1)
                        // Null tells the observer that no invitation changed.
                        invitationLiveData.postValue(null)
                    }
                } }, {
                    acceptOrRefuseLiveData.postValue(-1)
                    invitationLiveData.postValue(null)
                    it.printStackTrace()
                })
    }

}
