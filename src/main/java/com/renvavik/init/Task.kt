/*
 * The base class for an initialization step. Subclasses implement start(); run() calls start() and
 * then counts down the latch that InitProcessor set, even if start() throws.
 */
package com.renvavik.init

import java.util.concurrent.CountDownLatch

abstract class Task(taskName: String = "task",  onBackground: Boolean = true) : Runnable {
    /**
     * This must be set through setDoneSignal before run(), or the lateinit access throws.
     */
    private lateinit var doneSignal: CountDownLatch
    val taskName: String
    val onBackground: Boolean

    init {
        this.taskName = taskName
        this.onBackground = onBackground
    }


    fun setDoneSignal(doneSignal: CountDownLatch) {
        this.doneSignal = doneSignal
    }

    override fun run() {
        try {
            start()
        } finally {
            doneSignal.countDown()
        }
    }

    abstract fun start()
}
