/*
 * Wraps StoreApi for store listing, detail, feedback and categories, and for owner edits to goods,
 * activities and packages. Methods forward their arguments and return the API's Observable
 * untouched. The exception is getStoreList, which picks one of two list requests based on its
 * storeOrFood argument. Form-body methods take a FormBody built by the caller, so field names are
 * set outside this class.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.StoreApi
import com.renvavik.bmw.entity.StoreBean
import com.renvavik.bmw.entity.StoreDetailsBean
import com.renvavik.bmw.entity.StoreFeedbackBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.publisher.entity.StoreTypeBean

import io.reactivex.Observable

import okhttp3.FormBody

class StoreService {

    /**
     * One StoreApi exists per StoreService instance; it is created at construction and used by
     * every method.
     */
    private val storeApi: StoreApi = BaseRetrofitFactory.createClass().create(StoreApi::class.java)

    /**
     * type and dt are Ints while the paging values are Strings. All five go, in the same order, to
     * whichever list request is chosen.
     */
    fun getStoreList(page: String, count: String, type: Int, dt: Int, street_name: String,
                     storeOrFood: String): Observable<Result<CommonListBean<StoreBean>>> {
        // The match is exact and case-sensitive. "food" selects getStoreFoodList, while "Food", ""
        // or any other value falls through to getAllStoreList.
        return if ("food" == storeOrFood)
            storeApi.getStoreFoodList(page, count, type, dt, street_name)
        else
            storeApi.getAllStoreList(page, count, type, dt, street_name)
    }

    fun getStoreDetails(store_id: String): Observable<Result<StoreDetailsBean>> {
        return storeApi.getStoreDetails(store_id)
    }

    fun delStoreCatId(store_id: String?, catid: String?): Observable<Result<EmptyBean>> {
        return storeApi.delStoreCatId(store_id, catid)
    }

    fun delStoreGoods(store_id: String?, goods_id: String?): Observable<Result<EmptyBean>> {
        return storeApi.delStoreGoods(store_id, goods_id)
    }

    fun delStoreActivity(store_id: String?, id: String?): Observable<Result<EmptyBean>> {
        return storeApi.delStoreActivity(store_id, id)
    }

    fun delStorePackage(store_id: String?, package_id: String?): Observable<Result<EmptyBean>> {
        return storeApi.delStorePackage(store_id, package_id)
    }

    /**
     * status is forwarded as a String with no range check.
     */
    fun setStoreStatus(store_id: String?, status: String?): Observable<Result<EmptyBean>> {
        return storeApi.setStoreStatus(store_id, status)
    }

    fun addStoreFeedback(store_id: String?, content: String?): Observable<Result<EmptyBean>> {
        return storeApi.addStoreFeedback(store_id, content)
    }

    fun addStoreGoods(body: FormBody?): Observable<Result<EmptyBean>> {
        return storeApi.addStoreGoods(body)
    }

    fun addStoreActivity(store_id: String?, tag: String?, content: String?):
            Observable<Result<EmptyBean>> {
        return storeApi.addStoreActivity(store_id, tag, content)
    }

    fun addStorePackage(body: FormBody?): Observable<Result<EmptyBean>> {
        return storeApi.addStorePackage(body)
    }

    /**
     * Parameters come in the order id, count, store_id, which is the same order the API receives
     * them.
     */
    fun getStoreFeedbackList(id: String, count: String, store_id: String):
            Observable<Result<CommonListBean<StoreFeedbackBean>>> {
        return storeApi.getStoreFeedbackList(id, count, store_id)
    }

    fun getStoreCat():
            Observable<Result<StoreTypeBean>> {
        return storeApi.getStoreCat()
    }
}
