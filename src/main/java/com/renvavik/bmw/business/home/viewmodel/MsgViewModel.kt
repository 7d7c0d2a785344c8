/*
 * Holds the messaging screen's state and wraps each MessageService request in the same pattern:
 * the work runs on the io scheduler, results are delivered on the main thread, and each outcome is
 * posted to a LiveData field or passed to a caller-supplied Consumer. List-type LiveData use null
 * to mean failure and an empty list to mean success with no rows. The only state kept between
 * calls is indexId, the paging cursor that getBlackList updates and loadMoreBlackList reads.
 */
package com.renvavik.bmw.business.home.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.MessageService
import com.renvavik.bmw.business.home.entity.ChatDetailBean
import com.renvavik.bmw.business.home.entity.ChatHistoryBean
import com.renvavik.bmw.business.home.entity.RedCircleBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.login.entity.UserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 消息
 *
 */
class MsgViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every request in this class goes through this one instance, so replacing it redirects all of
     * them.
     */
    var messageService = MessageService()

    val mUnreadLiveData = MutableLiveData<Int>()
    /**
     * Fed by getMyMsgList: a list or empty list on success, null on a failed result or error.
     */
    val mMsgListLiveData = MutableLiveData<List<ChatHistoryBean>>()
    /**
     * The JvmName renames the property's generated getter so it does not clash on the JVM with the
     * explicit getMMsgDetailListLiveData function below, which has the same name and signature;
     * the same pairing is repeated for the next three properties.
     */
    @get:JvmName("mMsgDetailListLiveData")
    val mMsgDetailListLiveData = MutableLiveData<MutableList<ChatDetailBean>>()
    /**
     * Returns the same instance as the property, so observers registered through either name see
     * the same values.
     */
    fun getMMsgDetailListLiveData() = mMsgDetailListLiveData
    @get:JvmName("mAddBlackListLiveData")
    val mAddBlackListLiveData = MutableLiveData<Boolean>()
    fun getMAddBlackListLiveData() = mAddBlackListLiveData
    @get:JvmName("mRemoveBlackListLiveData")
    val mRemoveBlackListLiveData = MutableLiveData<Boolean>()
    fun getMRemoveBlackListLiveData() = mRemoveBlackListLiveData
    @get:JvmName("mDeleteOneMsgLiveData")
    val mDeleteOneMsgLiveData = MutableLiveData<Boolean>()
    fun getMDeleteOneMsgLiveData() = mDeleteOneMsgLiveData
    @get:JvmName("mDeleteAllMsgLiveData")
    val mDeleteAllMsgLiveData = MutableLiveData<Boolean>()
    fun getMDeleteAllMsgLiveData() = mDeleteAllMsgLiveData
    /**
     * Holds one page of blocked users from getBlackList, or null when the request fails.
     */
    val mBlackListArrayLiveData = MutableLiveData<List<UserInfo>>()
    /**
     * Fed by getUnReadMsg with the response data, or null on failure.
     */
    val mRedCircleBeanLiveData = MutableLiveData<RedCircleBean>()


    /**
     * Paging cursor for the black list: "0" requests the first page, and after each non-empty page
     * it holds the last user's uid.
     */
    var indexId: String? = "0"

    /**
     * 获取消息列表
     *
     */
    fun getMyMsgList(type: String) {
        // A successful response whose data is null posts nothing, so observers only hear about
        // that case by its absence.
        messageService.getMyMsgList(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    it.data?.run {
                        // Posting an empty list instead of null lets the observer tell "no
                        // messages" apart from a failed request.
                        if (list == null) {
                            mMsgListLiveData.postValue(arrayListOf())
                        } else {
                            mMsgListLiveData.postValue(list)
                        }
                    }
                } else {
                    mMsgListLiveData.postValue(null)
                }
            }, {
                it.printStackTrace()
                mMsgListLiveData.postValue(null)
            })
    }

    /**
     * 获取消息详情
     *
     *
     * @param type 类型
     * @param receive_uid 用户ID
     */
    fun getMyMsgDetailList(type: String, id: String?, receive_uid: String, orient: String) {
        // id, receive_uid and orient are passed to the service unchanged; the result handling
        // mirrors getMyMsgList, posting into the detail LiveData.
        messageService.getMyMsgListDetail(type, id, receive_uid, orient)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    it.data?.run {
                        if (list == null) {
                            mMsgDetailListLiveData.postValue(arrayListOf())
                        } else {
                            mMsgDetailListLiveData.postValue(list)
                        }
                    }
                } else {
                    mMsgDetailListLiveData.postValue(null)
                }
            }, {
                it.printStackTrace()
                mMsgDetailListLiveData.postValue(null)
            })
    }

    /**
     * 获取未读消息
     */
    fun getUnReadMsg() {
        messageService.getUnreadMsg()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                // The whole response data object is posted as is, and a null data field posts
                // nothing.
                if (it.result == RequestConfig.SUCCESS) {
                    it.data?.run {
                        mRedCircleBeanLiveData.postValue(this)
                    }
                } else {
                    mRedCircleBeanLiveData.postValue(null)
                }
            }, {
                it.printStackTrace()
                mRedCircleBeanLiveData.postValue(null)
            })
    }


    /**
     * 发送信息
     *
     * @param type 类型
     * @param uid 接收方Uid
     * @param msg 信息内容
     */
    fun sendMessage(
        type: String,
        uid: String?,
        msg: String?,
        action: Consumer<Boolean>
    ) {
        // Reports the outcome through action instead of LiveData, so each caller gets its own
        // answer.
        messageService.sendMessage(type, uid, msg)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    action.accept(true)
                } else {
                    // Only result code 5002 shows a toast before false is reported; other failure
                    // codes and errors report false without one.
                    if (it.result == 5002) {
                        ToastUtils.toast("对方已经把您拉进黑名单")
                    }
                    action.accept(false)
                }
            }, {
                it.printStackTrace()
                action.accept(false)
            })
    }

    /**
     * Sends one request per non-null message, all started at once, so responses can arrive in any
     * order. failure runs once for each message that fails, and success runs when a response finds
     * every entry marked sent. For example, with three messages, the first two successes see 1/3
     * and 2/3 sent, and only the third triggers success.
     */
    fun sendMessageList(
        type: String,
        uid: String?,
        msgList: List<ChatDetailBean?>?,
        success: Consumer<Void>,
        failure: Consumer<ChatDetailBean>
    ) {
        msgList?.filterNotNull()?.forEach { msg ->
            messageService.sendMessage(type, uid, msg.msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({
                    if (it.result == RequestConfig.SUCCESS) {
                        // The flag is set on the caller's bean before the check, so the check
                        // counts this response too.
                        msg.sendSuccess = true
                        if (isAllSendSuccess(msgList)) {
                            // Consumer<Void> has no value to carry, so null is passed.
                            success.accept(null)
                        }
                    } else {
                        // The caller's bean is updated with status 2 before it is handed to
                        // failure, so failure sees the changed bean.
                        msg.sendStatus = 2
                        failure.accept(msg)
                    }
                }, {
                    it.printStackTrace()
                    msg.sendStatus = 2
                    failure.accept(msg)
                })
        }
    }

    /**
     * Counts entries whose sendSuccess is true and compares the count with the full list size. For
     * example, flags [true, false, true] give 2 ≠ 3, so it returns false. An empty list returns
     * true because 0 == 0.
     */
    fun isAllSendSuccess(msgList: List<ChatDetailBean?>): Boolean {
        var sendSuccessSize = 0
        msgList.forEach {
            if (it?.sendSuccess == true)
                sendSuccessSize++
        }
        return sendSuccessSize == msgList.size
    }

    /**
     * 加入黑名单
     *
     * @param uid 拉黑对象用户ID
     */
    fun addBlackList(uid: String?) {
        // Posts true only for a SUCCESS result, and false for any other result or an error.
        messageService.addBlackList(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    mAddBlackListLiveData.postValue(true)
                } else {
                    mAddBlackListLiveData.postValue(false)
                }
            }, {
                it.printStackTrace()
                mAddBlackListLiveData.postValue(false)
            })
    }

    /**
     * 移除黑名单
     */
    fun removeBlackList(uid: String?) {
        // Posts true only for a SUCCESS result, and false for any other result or an error.
        messageService.removeBlackList(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    mRemoveBlackListLiveData.postValue(true)
                } else {
                    mRemoveBlackListLiveData.postValue(false)
                }
            }, {
                it.printStackTrace()
                mRemoveBlackListLiveData.postValue(false)
            })
    }

    /**
     * 删除一条消息
     * @param id 被删除对象uid
     */
    fun deleteOneMessage(id: String?) {
        // Posts true only for a SUCCESS result, and false for any other result or an error.
        messageService.deleteOneMessage(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    mDeleteOneMsgLiveData.postValue(true)
                } else {
                    mDeleteOneMsgLiveData.postValue(false)
                }
            }, {
                it.printStackTrace()
                mDeleteOneMsgLiveData.postValue(false)
            })
    }

    /**
     * 删除全部消息
     */
    fun deleteAllMessage(id: String?) {
        // Posts true only for a SUCCESS result, and false for any other result or an error.
        messageService.deleteAllMessage(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    mDeleteAllMsgLiveData.postValue(true)
                } else {
                    mDeleteAllMsgLiveData.postValue(false)
                }
            }, {
                it.printStackTrace()
                mDeleteAllMsgLiveData.postValue(false)
            })
    }

    /**
     * Starts again from the first page by passing cursor "0" directly; indexId is only overwritten
     * when the response has rows.
     */
    fun refreshBlackList() {
        getBlackList("0")
    }

    fun loadMoreBlackList() {
        // Continues from the cursor left by the previous successful page.
        getBlackList(indexId)
    }

    /**
     * 获取黑名单列表
     */
    private fun getBlackList(id: String?) {
        // The page size is fixed at "20" and sent as a string.
        messageService.getBlackList(id, "20")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    // For example, if a page ends with uid "u20", the next loadMoreBlackList asks
                    // for the rows after "u20". An empty page leaves indexId unchanged, so the
                    // next request repeats the same cursor.
                    it.data?.run {
                        // Remember the last uid as the paging cursor for the next page
                        this@MsgViewModel.indexId = if (list.size > 0) list[list.lastIndex].uid else this@MsgViewModel.indexId
                        // The page is posted whether or not it has rows.
                        mBlackListArrayLiveData.postValue(list)
                    }
                } else {
                    mBlackListArrayLiveData.postValue(null)
                }
            }, {
                it.printStackTrace()
                mBlackListArrayLiveData.postValue(null)
            })
    }

}
