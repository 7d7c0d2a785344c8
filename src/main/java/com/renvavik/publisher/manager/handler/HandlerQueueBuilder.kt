/*
 * Builds the handler chain for a PostDraft, back to front, because each constructor takes its
 * successor. The order is Start, Compress, Upload, Publish, Finish, with progress bands 0–1, 1–2,
 * 2–97, 97–99 and 99–100. Any other draft type yields null.
 */
package com.renvavik.publisher.manager.handler

import com.renvavik.publisher.entity.draft.IPublishDraft
import com.renvavik.publisher.entity.draft.PostDraft

object HandlerQueueBuilder {

    fun <T : IPublishDraft> buildQueue(publishTask: PublishTask<T>, postDraft: T): HandlerQueue? {
        return when(postDraft) {
            is PostDraft -> {
                val finishHandler =
                    FinishHandler(postDraft, 99, 100, null)
                val publishHandler = PublishHandler(postDraft, 97, 99, finishHandler)
                val uploadHandler = UploadHandler(postDraft, 2, 97, publishHandler)
                val compressHandler = CompressHandler(postDraft, 1, 2, uploadHandler)
                val startHandler = StartHandler(postDraft, 0, 1, compressHandler)
                HandlerQueue(publishTask, startHandler)
            }
            else -> null
        }
    }
}
