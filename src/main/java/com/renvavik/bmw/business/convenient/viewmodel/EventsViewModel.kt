/*
 * Loads event entries page by page through ConvenientService into mEventsList. refresh fetches
 * from cursor "0", and loadMore fetches from indexId, which each non-empty page advances to the id
 * of its last item. Requests run on the IO scheduler and are observed on the main thread.
 */
package com.renvavik.bmw.business.convenient.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.ConvenientService
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt
import com.renvavik.publisher.entity.EventBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class EventsViewModel(application: Application) : AndroidViewModel(application) {

    private var mService = ConvenientService()
    val mDelete = MutableLiveData<Boolean>()
    val mEventsList = MutableLiveData<List<EventBean>>()
    val mEventDetail = MutableLiveData<EventBean>()
    var indexId = "0"

    fun refresh() {
        getEventList("0")
    }

    fun loadMore() {
        getEventList(indexId)
    }

    private fun getEventList(index: String) {
        val observable = mService.getEventsList(index)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                it.data?.run {
                    mEventsList.postValue(it.data?.list)
                    // An empty page keeps the previous cursor, so loadMore retries from the same
                    // point.
                    indexId = if (list.size > 0) {
                        list[list.lastIndex].id
                    } else {
                        indexId
                    }
                }
            } else {
                // A non-success result posts an empty list, but a stream error posts null, so
                // observers of mEventsList must handle a null value.
                mEventsList.postValue(ArrayList())
            }
        }, {
            mEventsList.postValue(null)
            it.printStackTrace()
        })
    }
}
