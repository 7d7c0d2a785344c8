/*
 * Holds the red-circle badge data as a MutableLiveData that observers share through this view
 * model.
 */
package com.renvavik.bmw.business.home.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.business.home.entity.RedCircleBean

/**
 * 红圈图标 viewModel
 */
class RedCircleViewModel(application: Application) : AndroidViewModel(application) {

    //红圈数据
    @get:JvmName("mRedCircleBeanLiveData")
    var mRedCircleBeanLiveData=MutableLiveData<RedCircleBean>()
    /**
     * The property's getter is renamed for the JVM, so this explicit function can use the usual
     * getter name without a signature clash.
     */
    fun getMRedCircleBeanLiveData() = mRedCircleBeanLiveData

}
