/*
 * Runs one picture's upload and turns its callbacks into state that a waiting thread can read. The
 * shared CountDownLatch is counted down on completion or on failure, so a thread awaiting it knows
 * the upload has ended; it can then read isUploadSuccess and remoteUrl. Progress is reported with
 * the picture's index, so one callback can serve a whole list.
 */
package com.renvavik.publisher.manager.handler

import com.renvavik.oss.upload.IUploadTaskCallback
import com.renvavik.oss.upload.UploadManager
import com.renvavik.publisher.entity.draft.PicItemDraft
import java.util.concurrent.CountDownLatch

/**
 * Uploads one picture of a draft, reports its progress (0..100) by position and counts down when it
 * ends, successfully or not.
 */
class PicUploadHandler(private val index: Int,
                       private val doneSignal: CountDownLatch,
                       private val item: PicItemDraft,
                       private val progress: (Int, Float) -> Unit) : Runnable {
    @Volatile
    private var success = false
    var remoteUrl: String? = null
        private set

    fun isUploadSuccess(): Boolean = success

    override fun run() {
        UploadManager.getInstance().upload(item.path, object : IUploadTaskCallback {
            override fun onUploadTaskProgress(objKey: String?, currentProgress: Float) {
                progress(index, currentProgress)
            }

            override fun onUploadTaskCompleted(objKey: String?, remoteRelPath: String?) {
                // remoteUrl and success are written before countDown, so a thread returning from
                // await on the latch sees both values.
                remoteUrl = remoteRelPath
                success = true
                doneSignal.countDown()
            }

            override fun onUploadTaskFailed(objKey: String?, errCode: Int) {
                doneSignal.countDown()
            }
        })
    }
}
