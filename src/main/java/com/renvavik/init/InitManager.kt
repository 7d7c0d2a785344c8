/*
 * Coordinates a one-shot startup: addTask collects tasks, run() hands them to an InitProcessor on
 * a background thread, and listeners are notified when the processor's state LiveData reaches
 * FINISH. The manager is its own LifecycleOwner. It moves to STARTED on construction so its
 * observer can receive values, and to DESTROYED when done, which detaches the observer. The
 * processor's state object is the lock around started, ranEmpty and the task checks. run() is
 * meant to be called once, after tasks are added; with no tasks it notifies listeners at once.
 */
package com.renvavik.init

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class InitManager : LifecycleOwner {

    var lifecycleRegister: LifecycleRegistry = LifecycleRegistry(this)
    private val tasks = ArrayList<Task>()
    private var initProcessor: InitProcessor
    private var mViewModelStore = ViewModelStore()
    private val listeners = ArrayList<IInitListener>()
    private var started = false
    private var ranEmpty = false

    init {
        lifecycleRegister.currentState = Lifecycle.State.CREATED
        val factory = ViewModelProvider.NewInstanceFactory()
        val model = ViewModelProvider(ViewModelStore(), factory).get(
            InitProcessor::class.java
        )
        initProcessor = model
        // LiveData only delivers to observers whose owner is at least STARTED, so this is what
        // lets the FINISH post reach the observer in run().
        lifecycleRegister.currentState = Lifecycle.State.STARTED
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegister
    }

    fun getViewModelStore(): ViewModelStore {
        return mViewModelStore
    }


    fun run() {
        // With no tasks, listeners are called directly on the calling thread, and ranEmpty makes
        // later registrations fire immediately.
        if (tasks.size == 0) {
            synchronized(initProcessor.state) {
                ranEmpty = true
            }
            for (i in listeners) {
                i.onInitFinish()
            }
            listeners.clear()
            lifecycleRegister.currentState = Lifecycle.State.DESTROYED
            return
        }
        synchronized(initProcessor.state) {
            started = true
        }

        // LiveData.observe must be called on the main thread, so run() must be too; the callback
        // then also runs on the main thread.
        initProcessor.state.observe(this, Observer {
            if (it != null && it == InitStateEnum.FINISH) {
                // 通知listener
                for (i in listeners) {
                    i.onInitFinish()
                }
                listeners.clear()
                tasks.clear()
                lifecycleRegister.currentState = Lifecycle.State.DESTROYED
                mViewModelStore.clear()
            }
        })

        BgDispatcher.dispatch {
            initProcessor.run(tasks)
        }
    }

    // 注册初始化完成监听
    fun registerInitListener(listener: IInitListener): Boolean {
        synchronized(initProcessor.state) {
            // A listener that registers after completion is posted to the main thread and false is
            // returned; otherwise it waits in listeners and true is returned.
            if (initProcessor.state.value == InitStateEnum.FINISH || ranEmpty) {
                UiDispatcher.dispatch {
                    listener.onInitFinish()
                }
                return false
            }
            listeners.add(listener)
            return true
        }
    }

    // 动态添加任务
    fun addTask(task: Task): Boolean {
        synchronized(initProcessor.state) {
            // Tasks are accepted only before run(); the state stays null until run()'s first post
            // reaches the main thread, so `started` tells.
            if (initProcessor.state.value == null && !started) {
                tasks.add(task)
                return true
            }

            if (initProcessor.state.value == InitStateEnum.INIT) {
                tasks.add(task)
                return true
            }
            return false
        }
    }

    val isFinish: Boolean @JvmName("isFinishValue") get() = isFinish()
    fun isFinish(): Boolean {
        synchronized(initProcessor.state) {
            return initProcessor.state.value == InitStateEnum.FINISH
        }
    }
}
