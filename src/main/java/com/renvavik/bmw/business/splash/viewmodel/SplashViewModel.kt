/*
 * Shows the cached splash entry and refreshes that cache from the server. getSplashData posts the
 * stored entry to splashEntity through the DatabaseCallback method onLoadEntity. It then fetches
 * the open-config list on an IO thread and, once the stored read has finished, replaces the
 * store's contents with that list and prefetches each cover image. Observers of splashEntity
 * therefore get the entry saved by an earlier run, not the one fetched now.
 */
package com.renvavik.bmw.business.splash.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.renvavik.bmw.api.service.CommonService
import com.renvavik.bmw.business.splash.callback.DatabaseCallback
import com.renvavik.bmw.business.splash.dao.SplashEventStore
import com.renvavik.bmw.business.splash.entity.SplashEntity
import com.renvavik.bmw.entity.OpenConfigBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import java.util.concurrent.CountDownLatch

class SplashViewModel(application: Application) : AndroidViewModel(application), DatabaseCallback {

    /**
     * Holds the stored splash entry; it may be posted as null.
     */
    val splashEntity = MutableLiveData<SplashEntity>()
    private val commonService = CommonService()


    init {
        // The store is set up with the application before getSplashData reads or rewrites it.
        SplashEventStore.init(application)
    }


    /**
     * 获取广告
     */
    fun getSplashData() {
        // Released by the read callback below.
        val readDone = CountDownLatch(1)
        SplashEventStore.getSplashBean { entity ->
            onLoadEntity(entity)
            readDone.countDown()
        }
        val observable = commonService.openConfig
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

        subscribeExt(observable = observable, onSuccess = {
            if (it.result == RequestConfig.SUCCESS) {
                val lists = mutableListOf<OpenConfigBean>()
                // A missing data object leaves lists empty.
                it.data?.let { commonListBean -> lists.addAll(commonListBean.list) }
                try {
                    // The old entries are cleared before inserting, so the store holds only the
                    // latest list. A null or empty list leaves it empty. The stored entry is
                    // read first, so the rewrite waits for that read to finish.
                    readDone.await()
                    SplashEventStore.delete()
                    // Each item keeps only id, cover and scheme from the server; every other field
                    // gets a fixed value here.
                    lists.forEach { splash ->
                        val entity = SplashEntity(
                            match = splash.id,
                            imgUrl = splash.cover,
                            scheme = splash.scheme,
                            storeId = 0,
                            startTime = 0L,
                            endTime = 0L,
                            usepv = 3,
                            status = 0
                        )
                        SplashEventStore.insert(entity)

                        val imagePipeline = Fresco.getImagePipeline()
                        val imageRequest = ImageRequest.fromUri(entity.imgUrl)
                        // Puts the cover into Fresco's memory bitmap cache so a later display of
                        // that URL need not download it.
                        imagePipeline.prefetchToBitmapCache(imageRequest, getApplication())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }, onError = {
            it.printStackTrace()
        })
    }

    override fun onLoadEntity(entity: SplashEntity?) {
        // postValue lets the callback deliver from any thread; observers receive the value on the
        // main thread.
        splashEntity.postValue(entity)
    }

}
