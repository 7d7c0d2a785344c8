/*
 * Loads coach entries page by page through ConvenientService into mCoachList. refresh queries from
 * cursor "0", and loadMore queries from indexId, which each non-empty page advances to its last
 * item's id. Every request subscribes on the IO scheduler and is observed on the main thread.
 */
package com.renvavik.bmw.business.convenient.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.ConvenientService
import com.renvavik.bmw.entity.CoachBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class CoachViewModel(application: Application) : AndroidViewModel(application) {

    private var mService = ConvenientService()
    val mCoachList = MutableLiveData<MutableList<CoachBean>>()
    var indexId = "0"

    fun refresh() {
        getCoachList("0")
    }

    fun loadMore() {
        getCoachList(indexId)
    }

    private fun getCoachList(index: String) {
        val observable = mService.getCoachList(index)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                it.data?.run {
                    mCoachList.postValue(it.data?.list)
                    // If the page is empty, the old cursor stays, so another loadMore repeats the
                    // same request instead of skipping ahead.
                    indexId = if (list.size > 0) {
                        list[list.lastIndex].id
                    } else {
                        indexId
                    }
                }
            } else {
                // A non-success result posts an empty list, so observers still get a value.
                mCoachList.postValue(ArrayList())
            }
        }, {
            // A stream error only prints the trace and leaves mCoachList unchanged.
            it.printStackTrace()
        })
    }
}
