/*
 * Fetches a paged goods list, a single goods detail and goods deletion through ConvenientService,
 * running each request on the IO scheduler and observing on the main thread. Results are posted to
 * LiveData fields for the list, the detail and the delete outcome. refresh starts paging from "0"
 * and loadMore continues from indexId, which each non-empty list response advances.
 */
package com.renvavik.bmw.business.convenient.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renvavik.bmw.api.service.ConvenientService
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsViewModel(application: Application) : AndroidViewModel(application) {

    private var mService = ConvenientService()

    // 商品删除结果
    val mDelete = MutableLiveData<Boolean>()

    // 商品列表
    @get:JvmName("getMGoodsListValue") val mGoodsList = MutableLiveData<List<GoodsBean>>()
    /**
     * The JvmName on the property getter keeps it from clashing on the JVM with this function of
     * the same name, and both return the same LiveData.
     */
    fun getMGoodsList() = mGoodsList

    // 商品详情
    val mGoodsDetail = MutableLiveData<GoodsBean?>()

    // 列表分页加载偏移量
    var indexId: String = "0"

    /**
     * 刷新商品列表数据
     */
    fun refresh() {
        // indexId itself is not reset here; it is only overwritten once this response returns a
        // non-empty list.
        getCoachList("0")
    }

    /**
     * 列表加载更多
     */
    fun loadMore() {
        getCoachList(indexId)
    }

    /**
     * 请求商品列表数据
     */
    private fun getCoachList(index: String) {
        val observable = mService.getGoodsList(index)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable,
            success = {
                if (it.result == RequestConfig.SUCCESS) {
                    // If data is null, nothing is posted and indexId stays as it was.
                    it.data?.let {
                        mGoodsList.postValue(it.list)
                        // With items whose ids are a, b and c, indexId becomes "c". An empty page
                        // keeps the old offset, so a later loadMore asks for the same page again.
                        indexId = if (it.list.isNullOrEmpty()) indexId else it.list[it.list.lastIndex].id
                    }
                } else {
                    // A rejected result posts an empty list, while a request failure posts null,
                    // so observers can tell the two cases apart.
                    mGoodsList.postValue(ArrayList())
                }
            },
            failure = {
                mGoodsList.postValue(null)
                it.printStackTrace()
            })
    }

    /**
     * 请求商品详情数据
     */
    fun getGoodsDetail(id: String) {
        val observable = mService.getGoodsDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // On request error mGoodsDetail gets null, the same as for a rejected result.
        subscribeExt(observable,
            success = {
                if (it.result == RequestConfig.SUCCESS) {
                    mGoodsDetail.postValue(it.data)
                } else {
                    mGoodsDetail.postValue(null)
                }
            },
            failure = {
                mGoodsDetail.postValue(null)
                it.printStackTrace()
            })
    }

    /**
     * 删除商品
     */
    fun deleteGoods(id: String) {
        val observable = mService.goodsDelete(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable,
            success = {
                if (it.result == RequestConfig.SUCCESS) {
                    mDelete.postValue(true)
                    ToastUtils.show("删除成功")
                } else {
                    // The server message is shown only when present, and the delete flag is false
                    // either way.
                    it.msg?.let { ToastUtils.show(it) }
                    mDelete.postValue(false)
                }
            },
            failure = {
                it.printStackTrace()
                mDelete.postValue(false)
            },
        )
    }
}
