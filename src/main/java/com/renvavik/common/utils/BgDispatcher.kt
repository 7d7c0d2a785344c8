/*
 * Runs blocks off the caller's thread on one shared cached pool, which spawns threads as needed
 * and gives tasks no ordering.
 */
package com.renvavik.common.utils

import java.util.concurrent.Executors

object BgDispatcher {

    private val mCachedThreads = Executors.newCachedThreadPool()

    fun dispatch(block: () -> Unit) {
        mCachedThreads.execute {
            block()
        }
    }

    fun dispatch(runnable: Runnable) {
        mCachedThreads.execute(runnable)
    }
}
