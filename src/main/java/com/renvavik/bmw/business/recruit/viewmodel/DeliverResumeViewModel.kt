/*
 * Loads one page of positions the user has applied to from RecruitService on an IO thread and
 * posts the list to deliverResumeData on the main thread. refresh always asks for page "0", while
 * loadMore sends indexId, which nothing in this class ever advances. A non-success result posts an
 * empty list, and a failed request only prints its stack trace, so observers receive nothing.
 */
package com.renvavik.bmw.business.recruit.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.RecruitService
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt
import com.renvavik.publisher.entity.PositionBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 用户投递简历ViewModel
 */
class DeliverResumeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Page cursor sent by loadMore; callers must update it themselves.
     */
    var indexId = "0"
    var count = "20"
    val deliverResumeData = MutableLiveData<MutableList<PositionBean>>()
    private var service = RecruitService()

    private fun getDeliverResumeList(page: String) {
        service.getDeliverResumeList(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({
                    if (RequestConfig.SUCCESS == it.result) {//返回成功
                        // A success whose data or list is null posts nothing at all.
                        it.data?.list?.toMutableList()?.apply {
                            deliverResumeData.postValue(this)
                        }
                    } else {
                        deliverResumeData.postValue(mutableListOf())
                    }
                }, {
                    it.printStackTrace()
                })
    }

    fun refresh() {
        getDeliverResumeList("0")
    }

    fun loadMore() {
        getDeliverResumeList(indexId)
    }
}
