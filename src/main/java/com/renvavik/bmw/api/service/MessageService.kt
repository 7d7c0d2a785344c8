/*
 * Fronts MessageApi for private messaging: the unread count, conversation lists and their details,
 * sending, deleting single or all messages, and managing the blacklist. Each method forwards its
 * arguments unchanged to the proxy method of the same name and returns its Observable. The meaning
 * of parameters such as type and orient is therefore left to the server.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.MessageApi
import com.renvavik.bmw.business.home.entity.ChatDetailBean
import com.renvavik.bmw.business.home.entity.ChatHistoryBean
import com.renvavik.bmw.business.home.entity.RedCircleBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.login.entity.UserInfo

import io.reactivex.Observable

class MessageService {
    /**
     * Created when MessageService is constructed and shared by all of its methods.
     */
    private val messageService: MessageApi =
            BaseRetrofitFactory.createClass().create(MessageApi::class.java)

    /**
     * 获取消息未读数量
     */
    fun getUnreadMsg(): Observable<Result<RedCircleBean>> {
        return messageService.getUnreadMsg()
    }

    /**
     * 获取消息列表
     */
    fun getMyMsgList(type: String): Observable<Result<CommonListBean<ChatHistoryBean>>> {
        return messageService.getMyMsgList(type)
    }

    /**
     * 获取消息列表详情
     */
    fun getMyMsgListDetail(type: String, id: String?, receive_uid: String, orient: String):
            Observable<Result<CommonListBean<ChatDetailBean>>> {
        // Only id may be null; type, receive_uid and orient are always supplied.
        return messageService.getMyMsgListDetail(type, id, receive_uid, orient)
    }

    /**
     * 发送消息
     */
    fun sendMessage(type: String, uid: String?, msg: String?):
            Observable<Result<EmptyBean>> {
        return messageService.sendMessage(type, uid, msg)
    }


    /**
     * 加入黑名单
     */
    fun addBlackList(uid: String?):
            Observable<Result<EmptyBean>> {
        return messageService.addBlackList(uid)
    }


    /**
     * 删除黑名单
     */
    fun removeBlackList(uid: String?):
            Observable<Result<EmptyBean>> {
        return messageService.removeBlackList(uid)
    }

    /**
     * 删除单条消息
     */
    fun deleteOneMessage(id: String?):
            Observable<Result<EmptyBean>> {
        return messageService.deleteOneMessage(id)
    }

    /**
     * 删除全部消息
     */
    fun deleteAllMessage(lastId: String?):
            Observable<Result<EmptyBean>> {
        // Sends only lastId, and nothing else in the call identifies which messages it clears.
        return messageService.deleteAllMessage(lastId)
    }

    /**
     * 黑名单列表
     */
    fun getBlackList(id: String?, count: String?):
            Observable<Result<CommonListBean<UserInfo>>> {
        // Both id and count are nullable and are passed through as given.
        return messageService.getBlackList(id, count)
    }


}
