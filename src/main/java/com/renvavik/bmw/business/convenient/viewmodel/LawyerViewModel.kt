/*
 * Loads paged lists of lawyers, consults and consult messages, fetches one lawyer's details, and
 * sends consults, comments and case deletions through LawyerService, posting each outcome to its
 * own MutableLiveData for the UI to observe. Every request is subscribed on the RxJava io
 * scheduler and observed on the Android main thread through subscribeExt. All three paged lists
 * share one cursor, indexId, which each successful non-empty page sets to the id of its last item.
 * Refresh methods request page "0" and load-more methods send the current cursor, so mixing loads
 * of different lists hands one list's cursor to another.
 */
package com.renvavik.bmw.business.convenient.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.LawyerService
import com.renvavik.bmw.entity.ConsultBean
import com.renvavik.bmw.entity.ConsultDetailsBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.utils.subscribeExt
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.LawyerBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LawyerViewModel(application: Application) : AndroidViewModel(application) {

    private var mService = LawyerService()

    /**
     * Each list LiveData receives the page's items on success, an empty list when the server
     * reports a non-success result, and null when the request errors.
     */
    val mLawyerListLiveData = MutableLiveData<MutableList<LawyerBean>>()
    val mConsultBeanLiveData = MutableLiveData<MutableList<ConsultBean>>()
    val mLawyerBeanLiveData = MutableLiveData<LawyerBean>()
    /**
     * True only when the server reports success; any other result or an error posts false.
     */
    val mPostConsultLiveData = MutableLiveData<Boolean>()
    val mPostConsultCommentLiveData = MutableLiveData<Boolean>()
    val mConsultDetailsBeanLiveData = MutableLiveData<List<ConsultDetailsBean>>()
    //删除案例
    val mDelCaseLiveData = MutableLiveData<Int>()


    // id of the last loaded item, used as the paging cursor
    var indexId: String = "0"
    /**
     * Remembers the filter given to refresh so loadMore asks for the same filter; until refresh is
     * called, loadMore sends "2".
     */
    var isGold: String = "2"
    /**
     * Set by refreshConsultDetails and reused by loadMoreConsultDetails, so details paging needs a
     * refresh first to target the right consult.
     */
    var consultDetailId: String = "0"

    /**
     * Sends page "0" explicitly; indexId itself only changes once the response arrives.
     */
    fun refresh(is_gold: String) {
        isGold = is_gold
        getLawyerList("0", is_gold)
    }

    fun loadMore() {
        getLawyerList(indexId, isGold)
    }

    //获取列表数据
    private fun getLawyerList(page: String, is_gold: String) {
        // Page size is fixed at "20" for this and the other paged requests.
        mService.getLawyerList(page, "20", is_gold)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt(
                        onNext = { result: Result<CommonListBean<LawyerBean>> ->
                            if (result.result == RequestConfig.SUCCESS) {
                                result.data?.let {
                                    // If a page ends with an item whose id is "57", indexId
                                    // becomes "57" and the next loadMore sends "57"; an empty page
                                    // leaves the cursor as it was, so a further loadMore repeats
                                    // the same request.
                                    indexId = if (it.list.size > 0) it.list[it.list.lastIndex].id else indexId
                                    mLawyerListLiveData.postValue(it.list)
                                }
                            } else {
                                // An empty list here, versus null from onError, lets observers
                                // tell a rejected request from a failed one.
                                mLawyerListLiveData.postValue(ArrayList<LawyerBean>())
                            }
                        },
                        onError = { it ->
                            mLawyerListLiveData.postValue(null)
                            it.printStackTrace()
                        }
                )

    }

    /**
     * Calls the one-parameter getLawyerList overload, which requests getConsultList, not the
     * lawyer list.
     */
    fun refreshConsult() {
        getLawyerList("0")
    }

    fun loadMoreConsult() {
        getLawyerList(indexId)
    }

    //获取列表数据
    private fun getLawyerList(page: String) {
        mService.getConsultList(page, "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt(
                        onNext = { result: Result<CommonListBean<ConsultBean>> ->
                            if (result.result == RequestConfig.SUCCESS) {
                                result.data?.let {
                                    // Writes the same indexId used by the lawyer and details
                                    // lists.
                                    indexId = if (it.list.size > 0) it.list[it.list.lastIndex].id else indexId
                                    mConsultBeanLiveData.postValue(it.list)
                                }
                            } else {
                                mConsultBeanLiveData.postValue(ArrayList<ConsultBean>())
                            }
                        },
                        onError = { it ->
                            mConsultBeanLiveData.postValue(null)
                            it.printStackTrace()
                        }
                )
    }

    //获取律师详情数据
    fun getLawyerDetailsList(lawyerId: String) {
        // Not paged, so indexId is left alone.
        mService.getLawyerDetailsList(lawyerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt(
                        onNext = { result: Result<LawyerBean> ->
                            if (result.result == RequestConfig.SUCCESS) {
                                // Posts data even when it is null. A failed request posts null
                                // from onError.
                                mLawyerBeanLiveData.postValue(result.data)
                            } else {
                                // A non-success result posts null, the same value an error posts.
                                mLawyerBeanLiveData.postValue(null)
                            }
                        },
                        onError = { it ->
                            mLawyerBeanLiveData.postValue(null)
                            it.printStackTrace()
                        }
                )
    }

    fun postConsult(content: String, catid: Int) {
        // Single-shot request; only a success result posts true.
        mService.postConsult(content, catid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt(
                        onNext = { result: Result<EmptyBean> ->
                            if (result.result == RequestConfig.SUCCESS) {
                                mPostConsultLiveData.postValue(true)
                            } else {
                                mPostConsultLiveData.postValue(false)
                            }
                        },
                        onError = { it ->
                            mPostConsultLiveData.postValue(false)
                            it.printStackTrace()
                        }
                )
    }

    fun refreshConsultDetails(id: String) {
        // Stores the id first so later loadMoreConsultDetails calls page the same consult.
        consultDetailId = id
        getConsultDetails(consultDetailId, "0")
    }

    fun loadMoreConsultDetails() {
        // Uses the shared indexId, which is only this thread's cursor if no other list was loaded
        // since the last details response.
        getConsultDetails(consultDetailId, indexId)
    }

    //获取律师详情 留言列表
    private fun getConsultDetails(id: String, page: String) {
        mService.getConsultDetails(id, page, "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt(
                        onNext = { result: Result<CommonListBean<ConsultDetailsBean>> ->
                            if (result.result == RequestConfig.SUCCESS) {
                                result.data?.let {
                                    // Same last-item cursor rule as the lawyer list, applied to
                                    // the message thread.
                                    indexId = if (it.list.size > 0) it.list[it.list.lastIndex].id else indexId
                                    mConsultDetailsBeanLiveData.postValue(it.list)
                                }
                            } else {
                                // Unlike the lawyer and consult lists, a non-success result also
                                // shows the server's message as a toast when one is present.
                                result.msg?.let { ToastUtils.show(it) }
                                mConsultDetailsBeanLiveData.postValue(ArrayList<ConsultDetailsBean>())
                            }
                        },
                        onError = { it ->
                            mConsultDetailsBeanLiveData.postValue(null)
                            it.printStackTrace()
                        }
                )
    }

    //评论
    fun postConsultComment(id: String, to_uid: String, content: String) {
        // Posts true on success; on a non-success result the server message is toasted before
        // false is posted.
        mService.postConsultComment(id, to_uid, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt(
                        onNext = { result: Result<EmptyBean> ->
                            if (result.result == RequestConfig.SUCCESS) {
                                mPostConsultCommentLiveData.postValue(true)
                            } else {
                                result.msg?.let { ToastUtils.show(it) }
                                mPostConsultCommentLiveData.postValue(false)
                            }
                        },
                        onError = { it ->
                            mPostConsultCommentLiveData.postValue(false)
                            it.printStackTrace()
                        }
                )
    }

    //删除案例
    fun delCase(caseId: String, position: Int) {
        // The caller's position is carried through the request and echoed back on success, so the
        // observer knows which row was deleted.
        mService.delCase(caseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt(
                        onNext = { result: Result<EmptyBean> ->
                            if (result.result == RequestConfig.SUCCESS) {
                                // Posting the original position lets the observer remove that item
                                // without reloading the list.
                                mDelCaseLiveData.postValue(position)
                            } else {
                                result.msg?.let { ToastUtils.show(it) }
                                // -1 marks a failed deletion for both a non-success result and an
                                // error.
                                mDelCaseLiveData.postValue(-1)
                            }
                        },
                        onError = { it ->
                            mDelCaseLiveData.postValue(-1)
                            it.printStackTrace()
                        }
                )

    }

}
