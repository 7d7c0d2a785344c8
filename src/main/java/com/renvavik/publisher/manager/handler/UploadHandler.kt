/*
 * Uploads a draft's picture attachments in parallel and moves on to the next handler only once all
 * of them have succeeded. Each picture gets a PicUploadHandler dispatched through BgDispatcher,
 * sharing one CountDownLatch and owning one slot in a progress array; each progress callback
 * recomputes an overall figure scaled between minProgress and maxProgress and reports it as
 * RUNNING. startHandle blocks its thread on the latch, then either hands the constructor's draft
 * to next or reports ERROR with the last overall progress.
 */
package com.renvavik.publisher.manager.handler

import com.renvavik.common.utils.BgDispatcher
import com.renvavik.publisher.entity.draft.IPublishDraft
import com.renvavik.publisher.entity.draft.IUploadAttachmentDraft
import com.renvavik.publisher.entity.draft.PicAttachmentDraft

import java.util.concurrent.CountDownLatch

class UploadHandler(
        private val draft: IPublishDraft,
        private val minProgress: Int = 0,
        private val maxProgress: Int = 1,
        var next: IHandler?
) : IHandler {

    //是否被取消
    private var isCanceled = false

    override fun startHandle(postDraft: IPublishDraft, init: (IHandler, PublishMessage) -> Unit) {
        //loading
        init.invoke(this, PublishMessage(minProgress, PublishMessage.PublishState.RUNNING))
        // Uploads the draft given to the constructor, not the postDraft argument, and it is that
        // draft that later reaches next.
        doUpload(draft, init)
    }


    /**
     * 上传
     */
    private fun doUpload(draft: IPublishDraft, init: (IHandler, PublishMessage) -> Unit) {
        // A draft without an upload attachment has nothing to send and goes straight to the next
        // handler.
        val uploadDraft = draft.uploadDraft ?: run {
            doNextHandler(draft, init)
            return
        }
        when (uploadDraft.uploadType) {
            IUploadAttachmentDraft.UploadAttachmentType.PIC -> {
                uploadDraft as PicAttachmentDraft
                // An empty list jumps progress to maxProgress and moves on; returning here also
                // keeps getTotalProgress from dividing by a zero size.
                if (uploadDraft.picList.isEmpty()) {
                    init.invoke(this, PublishMessage(maxProgress, PublishMessage.PublishState.RUNNING))
                    doNextHandler(draft, init)
                    return
                }
                // The latch count equals the picture count, so await returns only after it has
                // been counted down that many times.
                val doneSignal = CountDownLatch(uploadDraft.picList.size)
                val progressArray = Array(uploadDraft.picList.size) { 0f }
                val uploadHandlers = mutableListOf<PicUploadHandler>()
                uploadDraft.picList.forEachIndexed { index, imageItem ->
                    val picUploadHandler = PicUploadHandler(index, doneSignal, imageItem) { position, progress ->
                        progressArray[position] = progress
                        init.invoke(this, PublishMessage(getTotalProgress(progressArray), PublishMessage.PublishState.RUNNING))
                    }
                    uploadHandlers.add(picUploadHandler)
                    BgDispatcher.dispatch(picUploadHandler)
                }
                //等待所有图片上传结束(成功或失败)
                doneSignal.await()
                //检测单张图片是否全部上传成功
                var uploadSuccess = true
                // One failed picture makes uploadSuccess false for good, since each result is
                // combined with &&.
                for (handler in uploadHandlers) {
                    handler.isUploadSuccess()
                    uploadSuccess = uploadSuccess && handler.isUploadSuccess()
                }
                //拿到上传之后的数据继续下一步执行
                if (uploadSuccess) {
                    doNextHandler(draft, init)
                } else {
                    init.invoke(this, PublishMessage(getTotalProgress(progressArray), PublishMessage.PublishState.ERROR))
                }
            }
            else -> {}
        }


    }

    private fun getTotalProgress(progressArray: Array<Float>): Int {
        val step = maxProgress - minProgress
        var average = 0f
        progressArray.forEach {
            average += it
        }
        average /= progressArray.size
        // Treats each entry as a percent from 0 to 100: with minProgress 20, maxProgress 60 and
        // entries 100 and 50, the average is 75 and the result is 75 / 100 * 40 + 20 = 50.
        return (average / 100f * step + minProgress).toInt()
    }

    private fun doNextHandler(draft: IPublishDraft, init: (IHandler, PublishMessage) -> Unit) {
        synchronized(this) {
            // isLast is false, so a missing next reports CANCELED after cancel and ERROR
            // otherwise; the lock is the same one cancel takes.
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
                next?.startHandle(draft, init)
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
