/*
 * Posts blocks or runnables to a Handler on the main looper, either immediately or after a delay
 * in milliseconds, so they run later on the main thread.
 */
package com.renvavik.init

import android.os.Handler
import android.os.Looper

object UiDispatcher {
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    fun dispatch(block: () -> Unit) {
        mHandler.post { block() }
    }

    fun dispatch(runnable: Runnable) {
        mHandler.post(runnable)
    }

    fun dispatchDelay(runnable: Runnable, ms: Long) {
        mHandler.postDelayed(runnable, ms)
    }

    fun dispatchDelay(block: () -> Unit, ms: Long) {
        mHandler.postDelayed({ block() }, ms)
    }
}
