/*
 * Closes a publish handler chain. It reports maxProgress as running, then, with no successor,
 * reports SUCCESS at maxProgress. Because isLast returns true, a null next leads to SUCCESS
 * whether or not cancel has run. If a successor is supplied, it is started with the same draft and
 * callback under the handler's lock.
 */
package com.renvavik.publisher.manager.handler

import com.renvavik.publisher.entity.draft.IPublishDraft
import com.renvavik.publisher.manager.handler.PublishMessage.PublishState

class FinishHandler(
    private val draft: IPublishDraft,
    private val minProgress: Int = 99,
    private val maxProgress: Int = 100,
    var next: IHandler?
) : IHandler {

    private var isCanceled = false

    override fun startHandle(
        postDraft: IPublishDraft,
        init: (IHandler, PublishMessage) -> Unit
    ) {
        // Both reports use maxProgress, so minProgress is not reported by this handler.
        init(this, PublishMessage(progress = maxProgress, state = PublishState.RUNNING))
        doNextHandle(postDraft, init)
    }

    private fun doNextHandle(
        postDraft: IPublishDraft,
        init: (IHandler, PublishMessage) -> Unit
    ) {
        // This shares the monitor with cancel, so next cannot be cleared between the null check
        // and the forward call.
        synchronized(this) {
            if (next == null) {
                if (isLast()) {
                    init(
                        this,
                        PublishMessage(progress = maxProgress, state = PublishState.SUCCESS)
                    )
                } else {
                    if (isCanceled) {
                        init(
                            this,
                            PublishMessage(progress = maxProgress, state = PublishState.CANCELED)
                        )
                    } else {
                        init(
                            this,
                            PublishMessage(progress = maxProgress, state = PublishState.ERROR)
                        )
                    }
                }
            } else {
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
        return true
    }

}
