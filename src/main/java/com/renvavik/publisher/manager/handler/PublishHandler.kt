/*
 * Sends a post draft to the news service as one step in a chain of IHandler objects, reporting
 * each state change through the init callback with this handler and a PublishMessage. startHandle
 * reports RUNNING, checks the network, calls pubNews and, on a result of 1, passes the same draft
 * and callback to next; any other outcome reports ERROR. cancel and doNextHandle lock on this
 * handler, so a cancel either lands before the hand-off, which then finds no next, or after it.
 */
package com.renvavik.publisher.manager.handler

import com.renvavik.common.utils.NetWorkUtil
import com.renvavik.common.utils.subscribeExt
import com.renvavik.publisher.api.NewsService
import com.renvavik.publisher.app.PublisherApp
import com.renvavik.publisher.entity.draft.IPublishDraft
import com.renvavik.publisher.entity.draft.PostDraft

import io.reactivex.schedulers.Schedulers

class PublishHandler(
        private val draft: IPublishDraft,
        private val minProgress: Int = 0,
        private val maxProgress: Int = 1,
        var next: IHandler?
) : IHandler{
    //是否被取消
    private var isCanceled = false
    private val mPostService = NewsService()

    override fun startHandle(postDraft: IPublishDraft, init: (IHandler, PublishMessage) -> Unit) {

        //loading
        init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.RUNNING))

        // Without a connection the chain stops here with ERROR and the service is never called.
        if (!NetWorkUtil.isNetWorkConnected(PublisherApp.instance)) {
            init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.ERROR))
            return
        }

        if (postDraft is PostDraft) {
            // Only a PostDraft carries the typeId and mPostName this call uses; both scheduler
            // calls use the io pool, so the callbacks below, and the next handler's startHandle,
            // run off the caller's thread.
            val observable = mPostService.pubNews(postDraft.typeId, postDraft.mPostName, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
            observable.subscribeExt({ result ->
                if (result.result == 1) {
                    doNextHandle(postDraft, init)
                } else {
                    init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.ERROR))
                }
            }, { t ->
                init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.ERROR))
            }
            )
        } else {
            init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.ERROR))
        }

    }

    private fun doNextHandle(postDraft: IPublishDraft, init: (IHandler, PublishMessage) -> Unit) {
        synchronized(this) {
            // Since isLast returns false here, a null next reports CANCELED when cancel has run
            // and ERROR otherwise; this path never reports SUCCESS.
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
