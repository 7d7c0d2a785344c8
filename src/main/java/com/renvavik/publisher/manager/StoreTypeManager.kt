/*
 * Keeps store category data from a single NewsService request in one shared instance. getStoreCat
 * fetches on an IO thread and handles the result on the Android main thread. On success it keeps
 * the whole response and fills parallel lists of category entries, their display strings and maps
 * from display string to key. There is one set of these for top-level categories and one for
 * sub-categories.
 */
package com.renvavik.publisher.manager

import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt
import com.renvavik.publisher.api.NewsService
import com.renvavik.publisher.entity.StoreCatBean
import com.renvavik.publisher.entity.StoreTypeBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StoreTypeManager {

    var storeTypeBean: StoreTypeBean? = null

    var cat = mutableListOf<StoreCatBean>()

    var subCat = mutableListOf<StoreCatBean>()

    var catMapId = hashMapOf<String, String>()

    var subCatMapId = hashMapOf<String, String>()

    var catStr = mutableListOf<String>()

    var subCatStr = mutableListOf<String>()

    companion object {
        // The instance is created the first time Holder is accessed, through JVM class
        // initialisation.
        @JvmStatic fun getInstance() = Holder.instance
    }

    private object Holder {
        val instance = StoreTypeManager()
    }

    val service = NewsService()

    fun getStoreCat() {
        service.getStoreCat()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({ result ->
                if (result.result == RequestConfig.SUCCESS) {
                    storeTypeBean = result.data
                    // subCat is replaced by the response's list. The cat, catStr and subCatStr
                    // lists are appended to instead.
                    subCat = storeTypeBean!!.sub_cat
                    if (storeTypeBean!!.cat.size > 0) {
                        storeTypeBean!!.cat.forEach {
                            // Keys are parsed as integers, and the entry with key 1 is left out of
                            // all three top-level collections. For example, keys "1", "2" and "3"
                            // keep only "2" and "3".
                            if (it.key.toInt() != 1) {
                                catStr.add(it.value)
                                // If two entries share a display value, the map keeps the key of
                                // the later one.
                                catMapId[it.value] = it.key
                                cat.add(it)
                            }
                        }
                    }
                    if (subCat.size > 0) {
                        subCat.forEach {
                            subCatStr.add(it.value)
                            subCatMapId[it.value] = it.key
                        }
                    }
                }
            }, {
                // A failure is only printed, so every field keeps its previous contents.
                it.printStackTrace()
            })
    }
}
