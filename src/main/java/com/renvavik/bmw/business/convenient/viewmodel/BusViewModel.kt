/*
 * Loads bus entries page by page through ConvenientService and publishes each page to mCoachList.
 * refresh starts from cursor "0", and loadMore resumes from indexId, so a loadMore after a refresh
 * fetches the following page. Requests run on the IO scheduler, and results are observed on the
 * main thread.
 */
package com.renvavik.bmw.business.convenient.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.ConvenientService
import com.renvavik.bmw.entity.BusBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class BusViewModel(application: Application) : AndroidViewModel(application) {

    private var mService = ConvenientService()
    val mCoachList = MutableLiveData<List<BusBean>>()
    var indexId = "0"

    fun refresh() {
        getCoachList("0")
    }

    fun loadMore() {
        getCoachList(indexId)
    }

    private fun getCoachList(index: String) {
        val observable = mService.getBusList(index)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                it.data?.run {
                    mCoachList.postValue(it.data?.list)
                    // The cursor moves to the id of the page's last item. An empty page keeps the
                    // old cursor, so a repeated loadMore asks again from the same point.
                    indexId = if (list.size > 0) {
                        list[list.lastIndex].id!!
                    } else {
                        indexId
                    }
                }
            } else {
                mCoachList.postValue(ArrayList())
            }
        }, {
            // A stream error posts nothing, so observers keep whatever list they last received.
            it.printStackTrace()
        })
    }
}
