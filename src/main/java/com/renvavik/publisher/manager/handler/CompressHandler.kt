/*
 * Compresses the draft's picture attachments as one stage in a chain of publish handlers, then
 * hands control to the next handler. Progress and state go out through the init callback, from
 * minProgress up to maxProgress. Each picture is compressed on BgDispatcher, and a shared latch
 * makes the calling thread wait up to 60 seconds before forwarding. cancel and doNextHandler lock
 * the same monitor, so a cancel either happens before the hand-off and ends the chain with
 * CANCELED, or after it.
 */
package com.renvavik.publisher.manager.handler

import com.renvavik.common.utils.BgDispatcher
import com.renvavik.publisher.entity.draft.IPublishDraft
import com.renvavik.publisher.entity.draft.IUploadAttachmentDraft
import com.renvavik.publisher.entity.draft.PicAttachmentDraft
import com.renvavik.publisher.manager.handler.PublishMessage.PublishState

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CompressHandler(
    private val draft: IPublishDraft,
    private val minProgress: Int = 0,
    private val maxProgress: Int = 1,
    var next: IHandler?
) : IHandler {

    /**
     * Set only by cancel and read when next is null, to choose CANCELED over ERROR.
     */
    private var isCanceled = false

    override fun startHandle(
        postDraft: IPublishDraft,
        init: (IHandler, PublishMessage) -> Unit
    ) {
        init(this, PublishMessage(progress = minProgress, state = PublishState.RUNNING))
        // The constructor's draft is used and forwarded here, not the postDraft argument.
        val uploadDraft = draft.uploadDraft
        if (uploadDraft == null) {
            doNextHandler(draft, init)
            return
        }
        when (uploadDraft.uploadType) {
            IUploadAttachmentDraft.UploadAttachmentType.PIC -> {
                uploadDraft as PicAttachmentDraft
                if (uploadDraft.picList.isEmpty()) {
                    init(this, PublishMessage(progress = maxProgress, state = PublishState.RUNNING))
                    doNextHandler(draft, init)
                } else {
                    // The latch count equals the number of pictures, and each PicCompressHandler
                    // gets the latch with its picture.
                    val doneSignal = CountDownLatch(uploadDraft.picList.size)
                    uploadDraft.picList.forEach {
                        BgDispatcher.dispatch(PicCompressHandler(doneSignal, it))
                    }
                    // maxProgress is reported once all jobs are dispatched, before the wait.
                    init(this, PublishMessage(progress = maxProgress, state = PublishState.RUNNING))
                    // This returns once the count reaches zero or after 60 seconds. The boolean
                    // result is ignored, so the chain goes on after a timeout too.
                    doneSignal.await(60, TimeUnit.SECONDS)
                    doNextHandler(draft, init)
                }
            }
            else -> {}
        }
    }

    private fun doNextHandler(draft: IPublishDraft, init: (IHandler, PublishMessage) -> Unit) {
        synchronized(this) {
            if (next == null) {
                // isLast is false here, so a missing next ends the chain as CANCELED or ERROR,
                // never SUCCESS.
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
                next?.startHandle(draft, init)
            }
        }
    }

    override fun cancel(){
        synchronized(this) {
            next = null
            isCanceled = true
        }
    }

    override fun isLast(): Boolean {
        return false
    }
}
