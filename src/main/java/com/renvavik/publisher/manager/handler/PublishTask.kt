/*
 * Wraps one draft as a publish task whose id is the draft's draftId. start builds a HandlerQueue
 * from this task and draft and runs it with the init callback; before start, publishState is INIT
 * and cancel returns false.
 */
package com.renvavik.publisher.manager.handler

import com.renvavik.publisher.entity.draft.IPublishDraft

class PublishTask<T : IPublishDraft>(
        private val postDraft: T,
        private val init: (IPublishTask, PublishMessage) -> Unit) : IPublishTask {

    override val taskId: String
        get() = postDraft.draftId

    private var handlerQueue: HandlerQueue? = null

    override val publishState: PublishMessage.PublishState
        get() = handlerQueue?.publishState ?: PublishMessage.PublishState.INIT

    override val publishDraft: IPublishDraft
        get() = postDraft


    override fun start() {
        handlerQueue = HandlerQueueBuilder.buildQueue(this, postDraft)
        handlerQueue!!.start(postDraft, init)
    }

    override fun cancel(): Boolean {
        return handlerQueue?.cancel() ?: false
    }


}
