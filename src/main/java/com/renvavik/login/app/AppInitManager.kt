/*
 * Process-wide singleton that hands task registration, listener registration, running and
 * completion checks to one InitManager, so every caller works with the same InitManager.
 */
package com.renvavik.login.app

import com.renvavik.init.IInitListener
import com.renvavik.init.InitManager
import com.renvavik.init.Task

/**
 * 启动管理器
 */
class AppInitManager private constructor() {
    private val mInitManager = InitManager()
    fun addTask(task: Task): Boolean {
        return mInitManager.addTask(task)
    }
    fun addListener(listener: IInitListener): Boolean {
        return mInitManager.registerInitListener(listener)
    }
    fun run() {
        mInitManager.run()
    }
    val isFinish: Boolean
        get() = mInitManager.isFinish

    /**
     * The holder object is initialised on first access to instance, which creates the singleton
     * lazily.
     */
    private object Holder {
        val INSTANCE = AppInitManager()
    }

    companion object {
        val instance: AppInitManager
            get() = Holder.INSTANCE
    }
}
