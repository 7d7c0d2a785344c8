package com.renvavik.publisher.manager.handler

import com.renvavik.publisher.entity.draft.IPublishDraft

/**
 * Runs a task's handler chain (start → compress → upload → publish → finish) and keeps the last
 * state it reported; every report is passed on to the task's listener.
 */
class HandlerQueue(private val publishTask: IPublishTask, private val firstHandler: IHandler) {
    @Volatile
    var publishState: PublishMessage.PublishState = PublishMessage.PublishState.INIT
        private set

    fun start(postDraft: IPublishDraft, init: (IPublishTask, PublishMessage) -> Unit) {
        firstHandler.startHandle(postDraft) { _, message ->
            publishState = message.state
            init(publishTask, message)
        }
    }

    fun cancel(): Boolean {
        if (publishState == PublishMessage.PublishState.SUCCESS || publishState == PublishMessage.PublishState.ERROR) {
            return false
        }
        firstHandler.cancel()
        publishState = PublishMessage.PublishState.CANCELED
        return true
    }
}
