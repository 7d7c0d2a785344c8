/*
 * Runs blocks or runnables on one shared cached thread pool, which reuses idle threads and creates
 * new ones when all are busy.
 */
package com.renvavik.init

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object BgDispatcher {
    private val mCachedThreads: ExecutorService = Executors.newCachedThreadPool()
    fun dispatch(block: () -> Unit) {
        mCachedThreads.execute { block() }
    }

    fun dispatch(runnable: Runnable) {
        mCachedThreads.execute(runnable)
    }
}
