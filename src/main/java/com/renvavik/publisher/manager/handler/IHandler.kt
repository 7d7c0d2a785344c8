/*
 * Contract for one publish stage: start with a progress callback, cancel, and report whether it
 * ends the chain.
 */
package com.renvavik.publisher.manager.handler

import com.renvavik.publisher.entity.draft.IPublishDraft

interface IHandler {

    fun startHandle(postDraft: IPublishDraft, init: (IHandler, PublishMessage) -> Unit)

    fun cancel()

    fun isLast(): Boolean
}
