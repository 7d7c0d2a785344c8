/*
 * Runs store-related requests through StoreService on an IO thread and returns their results on
 * the main thread, each through its own LiveData. Every request follows one pattern: on
 * RequestConfig.SUCCESS it posts the payload or a success marker; on any other result it shows the
 * server message as a toast and posts an empty list, false or -1; on a thrown error it posts null,
 * false or -1 and prints the stack trace. The store list pages by page number. The feedback list
 * pages by a cursor, which is the id of the last item received. Both kinds of paging keep their
 * filters in fields, so the refresh methods set them and the load-more methods reuse them.
 */
package com.renvavik.bmw.business.convenient.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renvavik.bmw.api.service.StoreService
import com.renvavik.bmw.entity.StoreBean
import com.renvavik.bmw.entity.StoreDetailsBean
import com.renvavik.bmw.entity.StoreFeedbackBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.utils.subscribeExt
import com.renvavik.common.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody

class StoreViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Owned by this ViewModel; every request method builds its call from this one instance.
     */
    private var mService: StoreService = StoreService()
    /**
     * type and dt are filters that refresh stores and that every later getStoreList call sends
     * again.
     */
    var type: Int = 0
    var dt: Int = 0

    /**
     * Carries one page per post. It gets an empty list for a server failure and null for an error,
     * so an observer can tell the two apart.
     */
    val mStoreListLiveDate = MutableLiveData<MutableList<StoreBean>>()

    val mStoreDetailsLiveDate = MutableLiveData<StoreDetailsBean>()

    /**
     * These carry the adapter position that the caller passed in when a delete succeeds, or -1
     * when it does not, so the observer knows which row to drop.
     */
    val mDelStoreCatIdLiveDate = MutableLiveData<Int>()

    val mDelStoreGoodsLiveDate = MutableLiveData<Int>()
    val mDelStoreActivityLiveDate = MutableLiveData<Int>()

    /**
     * Each of these is true on success, and false on a server failure or an error.
     */
    val mAddFeedbackLiveDate = MutableLiveData<Boolean>()
    val mAddStoreActivityLiveDate = MutableLiveData<Boolean>()
    val mSetStorestatusLiveDate = MutableLiveData<Boolean>()

    val mStoreFeedbackListLiveDate = MutableLiveData<MutableList<StoreFeedbackBean>>()

    val mAddStorePackage = MutableLiveData<Boolean>()
    val mDelStorePackageLiveData = MutableLiveData<Boolean>()


    /**
     * Cursor for feedback paging. It holds the id of the last feedback item received and starts at
     * "0".
     */
    var indexId: String = "0"

    /**
     * The next store page to request. It starts at 1 and advances only after a successful response
     * with non-null data.
     */
    var page = 1
    var streetName = ""
    var storeOrFood = "food"

    /**
     * Saves all the filters, then resets page to 1 so that loadMore continues the same query. For
     * example, refresh asks for page 1, and a success moves page to 2, so the next loadMore asks
     * for page 2.
     */
    fun refresh(type: Int,dt:Int,streetName: String,storeOrFood:String) {
        this.type = type
        this.dt = dt
        this.streetName = streetName
        this.storeOrFood = storeOrFood
        page = 1
        getStoreList(page)
    }



    /**
     * Keeps the filters as they are and asks for the page that the last successful response moved
     * page to.
     */
    fun loadMore() {
        getStoreList(page)
    }


    /**
     * Always asks for 50 stores per page. The index is a 1-based page number.
     */
    private fun getStoreList(index: Int) {
        subscribeExt(mService.getStoreList(index.toString(), "50",type,dt,streetName,storeOrFood)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {

            if (it.result == RequestConfig.SUCCESS) {
                // A success with null data posts nothing and leaves page unchanged.
                if (it.data != null) {
                    mStoreListLiveDate.postValue(it.data?.list)
                    page++
                }
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                // An empty list here marks a server-side failure, unlike the null posted on an
                // error.
                mStoreListLiveDate.postValue(ArrayList())
            }
        }, {
            mStoreListLiveDate.postValue(null)
            it.printStackTrace()
        })
    }

    /**
     * An observer gets null both for a server failure and for an error.
     */
    fun getStoreDetails(storeId: String) {
        subscribeExt(mService.getStoreDetails(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {
            if (it.result == RequestConfig.SUCCESS) {
                mStoreDetailsLiveDate.postValue(it.data)
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                mStoreDetailsLiveDate.postValue(null)
            }
        }, {
            mStoreDetailsLiveDate.postValue(null)
            it.printStackTrace()
        })
    }

    /**
     * position is never sent to the server. It is only echoed back through mDelStoreCatIdLiveDate
     * so the UI can find the row.
     */
    fun delStoreCatId(storeId: String, catId: String, position: Int) {
        subscribeExt(mService.delStoreCatId(storeId, catId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {

            if (it.result == RequestConfig.SUCCESS) {
                mDelStoreCatIdLiveDate.postValue(position)
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                mDelStoreCatIdLiveDate.postValue(-1)
            }
        }, {
            mDelStoreCatIdLiveDate.postValue(-1)
            it.printStackTrace()
        })
    }

    /**
     * Same echo pattern as delStoreCatId: success posts position and failure posts -1.
     */
    fun delStoreGoods(storeId: String, goods_id: String, position: Int) {
        subscribeExt(mService.delStoreGoods(storeId, goods_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {

            if (it.result == RequestConfig.SUCCESS) {
                mDelStoreGoodsLiveDate.postValue(position)
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                mDelStoreGoodsLiveDate.postValue(-1)
            }
        }, {
            mDelStoreGoodsLiveDate.postValue(-1)
            it.printStackTrace()
        })
    }


    /**
     * Same echo pattern: the deleted activity's position on success, -1 otherwise.
     */
    fun delStoreActivity(storeId: String, id: String, position: Int) {
        subscribeExt(mService.delStoreActivity(storeId, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {

            if (it.result == RequestConfig.SUCCESS) {
                mDelStoreActivityLiveDate.postValue(position)
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                mDelStoreActivityLiveDate.postValue(-1)
            }
        }, {
            mDelStoreActivityLiveDate.postValue(-1)
            it.printStackTrace()
        })
    }

    /**
     * Both nullable arguments are passed to the service unchanged.
     */
    fun addStoreFeedback(store_id: String?, content: String?) {
        subscribeExt(mService.addStoreFeedback(store_id, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {

            if (it.result == RequestConfig.SUCCESS) {
                mAddFeedbackLiveDate.postValue(true)
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                mAddFeedbackLiveDate.postValue(false)
            }
        }, {
            mAddFeedbackLiveDate.postValue(false)
            it.printStackTrace()
        })
    }

    /**
     * Only the outcome is reported, as a Boolean; the created activity is not returned.
     */
    fun addStoreActivity(store_id: String?, tag: String?, content: String?) {
        subscribeExt(mService.addStoreActivity(store_id, tag, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {

            if (it.result == RequestConfig.SUCCESS) {
                mAddStoreActivityLiveDate.postValue(true)
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                mAddStoreActivityLiveDate.postValue(false)
            }
        }, {
            mAddStoreActivityLiveDate.postValue(false)
            it.printStackTrace()
        })
    }

    /**
     * The status string is forwarded as given; no check is made on its value here.
     */
    fun setStoreStatus(store_id: String?, status: String?) {
        subscribeExt(mService.setStoreStatus(store_id, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {

            if (it.result == RequestConfig.SUCCESS) {
                mSetStorestatusLiveDate.postValue(true)
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                mSetStorestatusLiveDate.postValue(false)
            }
        }, {
            mSetStorestatusLiveDate.postValue(false)
            it.printStackTrace()
        })
    }


    /**
     * Set by refreshStoreFeedback and reused by every later feedback page request.
     */
    var storeId = ""

    /**
     * Passes "0" straight to the request instead of resetting indexId. The field changes only when
     * a page with items comes back.
     */
    fun refreshStoreFeedback(storeId: String) {
        this.storeId = storeId
        getStoreFeedbackList("0")
    }

    /**
     * Continues from the id of the last item that was received.
     */
    fun loadMoreStoreFeedback() {
        getStoreFeedbackList(indexId)
    }

    private fun getStoreFeedbackList(index: String) {
        // Always asks for 20 feedback items. index here is an item id cursor, not a page number.
        subscribeExt(mService.getStoreFeedbackList(index, "20", storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {

            if (it.result == RequestConfig.SUCCESS) {
                if (it.data != null) {
                    mStoreFeedbackListLiveDate.postValue(it.data?.list)
                    if (it.data !=null){
                        // the id of the last loaded item is the cursor for the next page
                        indexId = if ((it.data as CommonListBean<StoreFeedbackBean>)!!.list.size>0){
                            (it.data as CommonListBean<StoreFeedbackBean>).list[(it.data as CommonListBean<StoreFeedbackBean>)!!.list.size-1].id
                        }else{
                            // When a page is empty the cursor stays the same, so the next loadMore
                            // sends the same cursor again. For example, a page ending in an item
                            // with id "57" sets indexId to "57"; an empty page after it leaves
                            // indexId at "57".
                            indexId
                        }
                    }

                }
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                // As with the store list, an empty list marks a server failure and null marks an
                // error.
                mStoreFeedbackListLiveDate.postValue(ArrayList())
            }
        }, {
            mStoreFeedbackListLiveDate.postValue(null)
            it.printStackTrace()
        })
    }

    /**
     * The caller builds the form body, and it is forwarded unchanged; this method reports only
     * success or failure.
     */
    fun addStorePackage(body:FormBody) {
        subscribeExt(mService.addStorePackage(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {

            if (it.result == RequestConfig.SUCCESS) {
                mAddStorePackage.postValue(true)
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                mAddStorePackage.postValue(false)
            }
        }, {
            mAddStorePackage.postValue(false)
            it.printStackTrace()
        })
    }

    /**
     * Unlike the other deletes, this one posts only a Boolean, with no row position, so the
     * observer must find the package by other means.
     */
    fun delStorePackage(storeId: String, packageId: String ) {
        subscribeExt(mService.delStorePackage(storeId, packageId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), {

            if (it.result == RequestConfig.SUCCESS) {
                mDelStorePackageLiveData.postValue(true)
            } else {
                it.msg?.let { it1 -> ToastUtils.show(it1) }
                mDelStorePackageLiveData.postValue(false)
            }
        }, {
            mDelStorePackageLiveData.postValue(false)
            it.printStackTrace()
        })
    }

}
