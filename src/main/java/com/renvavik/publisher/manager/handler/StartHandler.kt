/*
 * Reports START at maxProgress, checks for a network connection and, if one is present, passes the
 * draft and callback straight to next without other work. With no connection it reports ERROR and
 * the chain ends. cancel clears next under this handler's lock, so a later hand-off finds no next
 * and reports CANCELED instead of calling another handler.
 */
package com.renvavik.publisher.manager.handler

import com.renvavik.common.utils.NetWorkUtil
import com.renvavik.publisher.app.PublisherApp
import com.renvavik.publisher.entity.draft.IPublishDraft

class StartHandler(
        private val draft: IPublishDraft,
        private val minProgress: Int = 0,
        private val maxProgress: Int = 1,
        var next: IHandler?
) : IHandler {

    //是否被取消
    private var isCanceled = false

    override fun startHandle(postDraft: IPublishDraft, init: (IHandler, PublishMessage) -> Unit) {
        //loading
        init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.START))
        if (!NetWorkUtil.isNetWorkConnected(PublisherApp.instance)) {
            init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.ERROR))
            return
        }
        // Runs on the caller's thread; unlike PublishHandler there is no scheduler switch before
        // the next handler starts.
        doNextHandle(postDraft, init)
    }

    private fun doNextHandle(postDraft: IPublishDraft, init: (IHandler, PublishMessage) -> Unit) {
        synchronized(this) {
            // isLast is false, so reaching here without a next reports CANCELED after cancel and
            // ERROR otherwise, never SUCCESS.
            if (next == null) {
                //如果没有下一个了，就算是结束了
                if (isLast()) {
                    init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.SUCCESS))
                } else if (isCanceled) {
                    init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.CANCELED))
                } else {
                    init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.ERROR))
                }
            } else {
                //如果有下一个，那就执行
                next?.startHandle(postDraft, init)
            }
        }
    }

    override fun cancel() {
        synchronized(this) {
            next = null
            isCanceled = true
        }
    }

    override fun isLast(): Boolean {
        return false
    }
}
