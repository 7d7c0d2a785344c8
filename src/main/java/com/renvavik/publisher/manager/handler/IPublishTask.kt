/*
 * Describes a publish job by identifier, draft and current state, with start and cancel. cancel
 * returns a boolean result.
 */
package com.renvavik.publisher.manager.handler

import com.renvavik.publisher.entity.draft.IPublishDraft
import com.renvavik.publisher.manager.handler.PublishMessage.PublishState

interface IPublishTask {

    val taskId: String

    val publishDraft: IPublishDraft

    val publishState: PublishState

    fun cancel() : Boolean

    fun start()
}
