/*
 * Singleton that queues post-publishing tasks and runs at most one at a time, dispatched onto
 * BgDispatcher. Each PublishTask reports its state back through handleCallback. Any final state
 * frees the running slot, starts the next queued task, and then tells every registered
 * IPublishCallback. currentTask and waitingQueue are both guarded by the waitingQueue lock, and
 * the listener set by its own lock. It also holds shared input, attachment and commit-data lists
 * that callers set and read.
 */
package com.renvavik.publisher.manager

import com.renvavik.common.utils.BgDispatcher
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.entity.AttachMentBean
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.entity.draft.PostDraft
import com.renvavik.publisher.manager.handler.IPublishTask
import com.renvavik.publisher.manager.handler.PublishMessage
import com.renvavik.publisher.manager.handler.PublishTask

class PublishManager private constructor() {

    interface IPublishCallback {
        fun publishBegin(task: IPublishTask)
        /**
         * publishState is the final state, which may be SUCCESS, ERROR or CANCELED.
         */
        fun publishEnd(task: IPublishTask, publishState: PublishMessage.PublishState)
        fun publishProgress(task: IPublishTask, progress: Int)

    }

    companion object {

        @JvmStatic
        fun getInstance(): PublishManager = Holder.instance

        const val SUMMARY_LIMIT = 275
        const val FEED_MAX_LENGTH = 1000
    }

    var holderInfo = ArrayList<PublisherInputBean>()

    /**
     * The JvmName renames the generated setter so the explicit setAttachMentBeans below does not
     * clash with it on the JVM. inputData and commitDataList use the same pattern.
     */
    @set:JvmName("attachMentBeansValue") var attachMentBeans = ArrayList<AttachMentBean>()
    fun setAttachMentBeans(data: ArrayList<AttachMentBean>) { attachMentBeans = data }

    @set:JvmName("inputDataValue") var inputData = ArrayList<PublisherInputBean>()
    fun setInputData(data: ArrayList<PublisherInputBean>) { inputData = data }

    private object Holder {
        val instance = PublishManager()
    }

    /**
     * A LinkedHashSet ignores duplicate registrations and notifies listeners in registration
     * order.
     */
    private val callbacks = LinkedHashSet<IPublishCallback>()

    /**
     * Read and written only while holding the waitingQueue lock.
     */
    private var currentTask: IPublishTask? = null

    private val waitingQueue = mutableListOf<IPublishTask>()

    fun registPublishCallback(callback: IPublishCallback) {
        synchronized(callbacks) {
            callbacks.add(callback)
        }
    }

    fun unRegistPublishCallback(callback: IPublishCallback) {
        synchronized(callbacks) {
            callbacks.remove(callback)
        }
    }

    fun publishPost(postDraft: PostDraft) {
        // The task reports every state change back through this lambda, so handleCallback drives
        // the queue.
        val postTask = PublishTask(postDraft, { taskInfo, publishMessage ->
            handleCallback(taskInfo, publishMessage)
        })
        synchronized(waitingQueue) {
            waitingQueue.add(postTask)
            // tryPublish relies on the caller holding the waitingQueue lock, as here.
            tryPublish()
        }
    }

    private fun handleCallback(taskInfo: IPublishTask, publishMessage: PublishMessage) {
        when (publishMessage.state) {
            PublishMessage.PublishState.START -> notifyPublishBegin(taskInfo)
            PublishMessage.PublishState.RUNNING -> notifyPublishProgress(taskInfo, publishMessage.progress)
            PublishMessage.PublishState.SUCCESS -> notifyPublishSuccess(taskInfo, publishMessage)
            // Errors and cancellations take the same path as success, so a failed task still
            // releases the slot and the queue keeps moving.
            PublishMessage.PublishState.ERROR -> notifyPublishSuccess(taskInfo, publishMessage)
            PublishMessage.PublishState.CANCELED -> notifyPublishSuccess(taskInfo, publishMessage)
            else -> {}
        }

    }

    private fun notifyPublishSuccess(taskInfo: IPublishTask, publishMessage: PublishMessage) {
        // The next task is dispatched before listeners hear publishEnd for this one, so a listener
        // may get publishBegin for the next task first.
        synchronized(waitingQueue) {
            currentTask = null
            tryPublish()
        }

        synchronized(callbacks) {
            // Listeners run while the callbacks lock is held. A listener that registers or
            // unregisters from inside a notification would change the set during iteration.
            callbacks.forEach {
                it.publishEnd(taskInfo, publishMessage.state)
            }
        }
    }

    private fun notifyPublishProgress(taskInfo: IPublishTask, progress: Int) {
        synchronized(callbacks) {
            callbacks.forEach {
                it.publishProgress(taskInfo, progress)
            }
        }
    }

    private fun notifyPublishBegin(taskInfo: IPublishTask) {
        synchronized(callbacks) {
            callbacks.forEach {
                it.publishBegin(taskInfo)
            }
        }
    }

    // Starts the most recently queued task when nothing is running
    private fun tryPublish() {
        // Taking from the end makes the queue last-in-first-out. For example, with A running and B
        // then C queued, C starts after A ends.
        if (currentTask == null && waitingQueue.size != 0) {
            currentTask = waitingQueue.removeAt(waitingQueue.size - 1)
            currentTask?.apply {
                // start() runs on the dispatcher, so the lock is not held while the task works.
                BgDispatcher.dispatch {
                    start()
                }
            }
        }
    }

    @set:JvmName("commitDataListValue") var commitDataList: ArrayList<PostDataBean> = ArrayList()
    fun setCommitDataList(data: ArrayList<PostDataBean>) { commitDataList = data }

    fun putEventHoldInfo(bean: PublisherInputBean) {
        // Appends with no lock, unlike the queue and the callbacks.
        holderInfo.add(bean)

    }
}
