/*
 * Posts work to the main thread through one Handler on the main Looper. Posts run in order, and
 * delayed ones run after at least the given milliseconds.
 */
package com.renvavik.common.utils

import android.os.Handler
import android.os.Looper

object UiDispatcher {

    private val mHandler = Handler(Looper.getMainLooper())

    fun dispatch(block: () -> Unit) {
        mHandler.post {
            block()
        }
    }

    fun dispatchDelay(runnable: Runnable, ms: Long) {
        mHandler.postDelayed(runnable, ms)
    }

    fun dispatchDelay(block: () -> Unit, ms: Long) {
        mHandler.postDelayed({
            block()
        }, ms)
    }

    fun dispatch(runnable: Runnable) {
        mHandler.post(runnable)
    }

}
