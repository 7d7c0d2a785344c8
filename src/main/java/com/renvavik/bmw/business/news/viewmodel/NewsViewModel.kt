/*
 * Loads the news screen's data through NewsService and hands it to observers through the LiveData
 * fields, apart from ads, which go into the shared Cache. Each loader runs its request on the io
 * scheduler, handles the response on the main thread and posts either the data or an empty or null
 * marker. Feed paging shares one cursor, indexId: getNewsList asks for page "0" and
 * getMoreNewsList continues from the last post it saw. tabId must be set before either is called,
 * because it is read when the request is built.
 */
package com.renvavik.bmw.business.news.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renvavik.bmw.api.service.NewsService
import com.renvavik.bmw.business.news.cache.Cache
import com.renvavik.bmw.entity.BannersBean
import com.renvavik.bmw.entity.NoticesBean
import com.renvavik.bmw.entity.TabBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class NewsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The JVM setter is renamed so the property does not clash with the explicit setTabId below.
     */
    @set:JvmName("setTabIdValue") var tabId: Int = 0
    fun setTabId(tabId: Int) { this.tabId = tabId }
    private val mService: NewsService = NewsService()

    /**
     * The getter is renamed for the same reason, so it does not clash with getMTabData.
     */
    @get:JvmName("getMTabDataValue") val mTabData: MutableLiveData<List<TabBean>> = MutableLiveData()
    fun getMTabData() = mTabData
    val mBannerData: MutableLiveData<BannersBean> = MutableLiveData()
    val mNoticeData: MutableLiveData<NoticesBean> = MutableLiveData()
    val mFeedList: MutableLiveData<List<Any>> = MutableLiveData()
    val mFeedTopList: MutableLiveData<List<Any>> = MutableLiveData()


    /**
     * Id of the last loaded post, sent as the paging cursor; "0" asks for the first page.
     */
    var indexId = "0"

    fun getTabList() {
        val ob = mService.getTabList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        ob.subscribeExt({
            // The list is sorted in place before it is posted, in ascending order of listorder
            // read as an integer: orders "3", "1", "2" come out as "1", "2", "3".
            it.data!!.list.sortWith(Comparator { dataBean: TabBean, t1: TabBean ->
                Integer.parseInt(dataBean.listorder) - Integer.parseInt(t1.listorder)
            })
            mTabData.postValue(it.data!!.list)
        }, {
            // Null tells observers the request failed, which is different from an empty tab list.
            mTabData.postValue(null)
            it.printStackTrace()
        })
    }

    fun getBanner() {
        val ob = mService.getBanner().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        ob.subscribeExt({
            mBannerData.postValue(it.data)
        }, {
            it.printStackTrace()
        })
    }

    fun getNotice() {
        val ob = mService.getNotice().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        ob.subscribeExt({
            mNoticeData.postValue(it.data)
        }, {
            it.printStackTrace()
        })
    }


    var lastADIndex: Int = 0;
    fun getAds() {
        val ob =
                mService.getAds().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        ob.subscribeExt({
            var adList = it.data?.list

            val cache = Cache.get()
            // Ads go only into the cache; no LiveData is posted for them.
            cache.addAdBeans(adList!!)
        }, {
            it.printStackTrace()
        })
    }

    fun getMoreNewsList() {
        val ob =
                mService.getNewsList(tabId.toString(), indexId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        ob.subscribeExt({
            // A non-success result posts an empty list and a failed request posts null, but
            // success with null data posts nothing.
            if (it.result == RequestConfig.SUCCESS) {
                val bean = it.data
                if (bean != null) {
                    // the next page is requested after the id of the last loaded post
                    indexId = if (bean.list.size > 0) {
                        bean.list.last().id
                    } else {
                        indexId
                    }
                    // The posts are copied into a new list of Any, the type that mFeedList holds.
                    val zipList = ArrayList<Any>()
                    zipList.addAll(bean.list)

                    bean.list.size

                    mFeedList.postValue(zipList)
                }
            } else {
                mFeedList.postValue(ArrayList())
            }
        }, {
            mFeedList.postValue(null)
            it.printStackTrace()
        })
    }


    fun getNewsList() {
        val ob =
            mService.getNewsList(tabId.toString(), "0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        ob.subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                val bean = it.data
                if (bean != null) {
                    indexId = if (bean.list.size > 0) {
                        bean.list.last().id
                    } else {
                        indexId
                    }
                    val zipList = ArrayList<Any>()
                    zipList.addAll(bean.list)

                    bean.list.size
                    mFeedList.postValue(zipList)
                }
            } else {
                mFeedList.postValue(ArrayList())
            }
        }, {
            it.printStackTrace()
            mFeedList.postValue(null)
        })
    }

    /**
     * Unlike the feed loaders, this call neither reads tabId nor moves indexId.
     */
    fun getNewsTopList() {
        val ob =
            mService.getNewsTopList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        ob.subscribeExt({
            if (it.result == RequestConfig.SUCCESS) {
                val bean = it.data
                if (bean != null) {
                    val zipList = ArrayList<Any>()
                    zipList.addAll(bean.list)
                    mFeedTopList.postValue(zipList)
                }
            } else {
                mFeedTopList.postValue(ArrayList())
            }
        }, {
            it.printStackTrace()
            // Null marks a failed request, while an empty list marks a non-success result.
            mFeedTopList.postValue(null)
        })
    }

}
