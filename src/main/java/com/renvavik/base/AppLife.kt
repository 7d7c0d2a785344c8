/*
 * Publishes whether the whole app process is in the foreground or background: initLife registers
 * the singleton with ProcessLifecycleOwner, and that owner's start and stop events post to state.
 */
package com.renvavik.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

class AppLife private constructor() : LifecycleObserver {
    enum class AppLifeState {
        BACKGROUND,
        FOREGROUND
    }

    /**
     * Built once, on the first read of instance, through JVM class initialization.
     */
    private object Holder {
        val instance = AppLife()
    }

    companion object {
        val instance: AppLife
            get() = Holder.instance
    }

    /**
     * Empty until the first event; postValue delivers on the main thread and keeps only the latest
     * of rapid posts.
     */
    val state = MutableLiveData<AppLifeState>()

    // app moved to foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        state.postValue(AppLifeState.FOREGROUND)
    }

    // app moved to background
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        state.postValue(AppLifeState.BACKGROUND)
    }

    /**
     * 初始化监听
     */
    fun initLife() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
}
