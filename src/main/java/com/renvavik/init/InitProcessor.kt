/*
 * Runs a batch of tasks and reports progress through the state LiveData, posting RUNNING and then
 * FINISH. FINISH is posted once every task has counted down the shared latch or 60 seconds have
 * passed. Each task runs on the background pool or on the main thread, depending on its
 * onBackground flag.
 */
package com.renvavik.init

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class InitProcessor : ViewModel() {

    val state = MutableLiveData<InitStateEnum>()

    fun run(tasks: ArrayList<Task>) {
        if (tasks.size == 0) {
            synchronized(state) {
                state.postValue(InitStateEnum.FINISH)
            }
            return
        }
        synchronized(state) {
            state.postValue(InitStateEnum.RUNNING)
        }

        val doneSignal = CountDownLatch(tasks.size)
        for (task in tasks) {
            task.setDoneSignal(doneSignal)
            if (task.onBackground) {
                BgDispatcher.dispatch(task)
            } else {
                UiDispatcher.dispatch(task)
            }
        }

        // This blocks the calling thread. If the wait times out it returns false, and FINISH is
        // still posted, even with tasks still running.
        doneSignal.await(60L, TimeUnit.SECONDS)
        synchronized(state) {
            state.postValue(InitStateEnum.FINISH)
        }
    }

}
