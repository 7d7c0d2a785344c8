package com.renvavik.publisher.manager.handler

import com.renvavik.common.utils.ImageCompressUtils
import com.renvavik.publisher.entity.draft.PicItemDraft
import java.util.concurrent.CountDownLatch

/**
 * Scales one picture of a draft down before upload; the draft then points at the scaled file.
 */
class PicCompressHandler(private val doneSignal: CountDownLatch, private val item: PicItemDraft) : Runnable {
    override fun run() {
        try {
            val scaled = ImageCompressUtils.getScaledImage(item.path)
            if (scaled != null) {
                item.path = scaled
            }
        } finally {
            doneSignal.countDown()
        }
    }
}
