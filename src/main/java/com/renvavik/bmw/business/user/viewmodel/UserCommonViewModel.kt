/*
 * Loads one user's listings of a single category page by page and publishes each page through
 * mList. The type string picks which UserService request refresh and loadMore send. refresh always
 * asks for cursor "0", and loadMore sends indexId, which each successful response moves to the id
 * of the last item returned. Each page replaces the previous value of mList rather than adding to
 * it, so observers must collect the pages themselves. Call setType before refresh, because a type
 * matching no branch, including the empty default, sends no request.
 */
package com.renvavik.bmw.business.user.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.UserService
import com.renvavik.bmw.entity.CarBean
import com.renvavik.bmw.entity.CommonBean
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.bmw.entity.HouseBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.Result
import com.renvavik.common.utils.subscribeExt
import com.renvavik.login.manager.AccountManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserCommonViewModel(application: Application) : AndroidViewModel(application) {

    private var mService = UserService()
    /**
     * The getter is renamed on the JVM so that the explicit getMList() below does not clash with
     * the property's own generated getter.
     */
    @get:JvmName("getMListValue") val mList = MutableLiveData<List<CommonBean>>()
    fun getMList() = mList
    /**
     * Paging cursor. "0" asks for the first page, and after any non-empty successful page it holds
     * the id of that page's last item.
     */
    var indexId = "0"
    /**
     * Taken from the logged-in account once, when the view model is built, and replaced only
     * through setUid.
     */
    @set:JvmName("setUidValue") var uid = AccountManager.getInstance().uid
    fun setUid(uid: String) { this.uid = uid }
    @set:JvmName("setTypeValue") var type: String = ""
    fun setType(type: String) { this.type = type }
    val mGoodsList = MutableLiveData<MutableList<GoodsBean>>()

    /**
     * indexId is not reset here. It returns to the first page's last id only when the response
     * arrives.
     */
    fun refresh() {
        when (type) {
            "car" -> {
                getCarList("0")
            }
            "house_sell" -> {
                gethouseSellList("0")

            }
            "idle" -> {
                // "idle" goes through getCoachList, which calls getGoodsList on the service.
                getCoachList("0")
            }
            "store" -> {
                getStoreSellList("0")
            }
            "rent" -> {
                getRentList("0")
            }
        }

    }

    /**
     * The cursor moves only when a response is handled, so two calls made before it arrives ask
     * for the same page.
     */
    fun loadMore() {
        when (type) {
            "car" -> {
                getCarList(indexId)
            }
            "house_sell" -> {
                gethouseSellList(indexId)

            }
            "idle" -> {
                getCoachList(indexId)
            }
            "store" -> {
                getStoreSellList(indexId)
            }
            "rent" -> {
                getRentList(indexId)
            }
        }
    }


    /**
     * 获取出租房列表
     */
    private fun getRentList(index :String) {
        // Runs the request on the IO scheduler and hands the result to the main thread, where the
        // callbacks below run.
        val observable =
            mService.getRentList(uid, index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, {
            if (it.result == RequestConfig.SUCCESS) {
                // Success with null data posts nothing and keeps the cursor. Otherwise the page is
                // posted as a new list.
                it.data?.let { data ->
                    it.data?.let { itt ->
                        mList.postValue(itt.list.toMutableList())
                    }
                    // An empty page keeps the old cursor, so later calls repeat the same request.
                    // For example, if the last item has id "57", the next loadMore sends "57".
                    indexId =
                        if (data.list.size > 0) data.list[data.list.lastIndex].id else indexId
                }
            } else {
                // A non-success result posts an empty list, which clears what observers show, and
                // leaves the cursor as it was.
                mList.postValue(arrayListOf())
            }
        }, {
            // Failures are only printed. mList and indexId stay unchanged, so observers get no
            // signal.
            it.printStackTrace()
        })
    }

    /**
     * 获取房屋售卖列表
     */
    private fun gethouseSellList(index: String) {
        // Same flow as getRentList, but for the gethouseSellList request.
        val observable =
            mService.gethouseSellList(uid,index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, {
            if (it.result == RequestConfig.SUCCESS) {
                it.data?.let { data ->
                    it.data?.let { itt ->
                        mList.postValue(itt.list.toMutableList())
                    }
                    indexId =
                        if (data.list.size > 0) data.list[data.list.lastIndex].id else indexId
                }
            } else {
                mList.postValue(arrayListOf())
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * 获取商铺售卖列表
     */
    private fun getStoreSellList(index: String) {

        // Same flow as getRentList, but for the getStoreSellList request.
        val observable =
            mService.getStoreSellList(uid,index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, {
            if (it.result == RequestConfig.SUCCESS) {
                it.data?.let { data ->
                    it.data?.let { itt ->
                        mList.postValue(itt.list.toMutableList())
                    }
                    indexId =
                        if (data.list.size > 0) data.list[data.list.lastIndex].id else indexId
                }
            } else {
                mList.postValue(arrayListOf())
            }
        }, {
            it.printStackTrace()
        })
    }


    /**
     * 获取用户车辆售卖列表
     */
    private fun getCarList(index : String) {
        // Same flow as getRentList, but for the getCarList request.
        val observable =
            mService.getCarList(uid,index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, {
            if (it.result == RequestConfig.SUCCESS) {
                it.data?.let { data ->
                    it.data?.let { itt ->
                        mList.postValue(itt.list.toMutableList())
                    }
                    indexId =
                        if (data.list.size > 0) data.list[data.list.lastIndex].id else indexId
                }
            } else {
                mList.postValue(arrayListOf())
            }
        }, {
            it.printStackTrace()
        })
    }


    /**
     * 获取用户闲置物品列表
     */
    private fun getCoachList(index: String) {
        val observable =
            mService.getGoodsList(uid,index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeExt(observable, {
            if (it.result == RequestConfig.SUCCESS) {
                // Unlike the other loaders, this one reads data once and posts its list directly.
                // The outcome is the same.
                it.data?.let { data ->
                    mList.postValue(data.list.toMutableList())
                    indexId =
                        if (data.list.size > 0) data.list[data.list.lastIndex].id else indexId
                }
            } else {
                mList.postValue(arrayListOf())
            }
        }, {
            it.printStackTrace()
        })
    }
}
