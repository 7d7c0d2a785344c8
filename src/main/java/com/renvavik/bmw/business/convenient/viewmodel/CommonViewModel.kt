/*
 * Backs the convenience-service screens: listings of cars, rentals, stores and houses for sale,
 * their detail pages, event sign-up reports and content, deletions, reports and contact info. Each
 * public method starts one RxJava request on the IO scheduler, observes it on the main thread, and
 * posts the outcome into one of the LiveData fields below, which the screens observe. refresh and
 * loadMore choose a listing endpoint from type and page through it with the shared indexId cursor.
 * Content paging keeps its own page counter. Most failures post an empty list, null, false, 0 or
 * -1 rather than throwing, so observers must tell those cases apart.
 */
package com.renvavik.bmw.business.convenient.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.bmw.api.service.CommonService
import com.renvavik.bmw.api.service.ConvenientService
import com.renvavik.bmw.entity.CarBean
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.entity.CommonBean
import com.renvavik.bmw.entity.HouseBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.publisher.api.NewsService
import com.renvavik.publisher.entity.ContactBean
import com.renvavik.publisher.entity.EventBean
import com.renvavik.publisher.entity.EventReportBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.FormBody

class CommonViewModel(application: Application) : AndroidViewModel(application){

    /**
     * Request services are built once per ViewModel and reused by every call; mCommonService is
     * only used by report and mNewsService only by getContactInfo.
     */
    private var mService: ConvenientService = ConvenientService()
    private var mCommonService: CommonService = CommonService()
    private var mNewsService: NewsService = NewsService()

    /**
     * Paging cursor for the listing and report requests. "0" asks for the first page. Later
     * listing pages are asked for by the id of the last item received, later report pages by
     * page number. All four listing types share this one cursor, so switching type without
     * calling refresh continues from the other type's position.
     */
    var indexId = "0"
    /**
     * The explicit setType below has the same JVM signature as the property setter, so the setter
     * is renamed to setTypeValue to avoid the clash. The value picks the endpoint in refresh and
     * loadMore; any value other than the four listed makes both do nothing.
     */
    @set:JvmName("setTypeValue") var type = ""
    fun setType(type: String) { this.type = type }
    /**
     * Event whose reports or content are paged; set by refreshReportList or refreshContentList and
     * read by every later page request.
     */
    var eventId = ""
    /**
     * Page number for event content, separate from indexId; it starts at 1 and goes up by one
     * after each page that returns data.
     */
    var indexContentId = 1

    /**
     * Shared by all four listing types. A non-success result posts an empty list and a request
     * error posts null, so null means the request itself failed. The detail lookups also report
     * their failures here.
     */
    val mGoodsList = MutableLiveData<MutableList<CommonBean>>()
    val mEventReportList = MutableLiveData<MutableList<EventReportBean>>()
    /**
     * The getter is renamed on the JVM so the explicit getMCircleData below does not clash with
     * it; the same pattern applies to mEventBean, mDelete and mDeleteContentLiveData.
     */
    @get:JvmName("getMCircleDataValue") val mCircleData = MutableLiveData<MutableList<CircleBean>>()
    fun getMCircleData() = mCircleData
    val mHouseBean = MutableLiveData<HouseBean>()
    val mCarBean = MutableLiveData<CarBean>()
    @get:JvmName("getMEventBeanValue") val mEventBean = MutableLiveData<EventBean>()
    fun getMEventBean() = mEventBean
    /**
     * Set by all three delete calls, so an observer cannot tell which kind of item the result
     * belongs to.
     */
    @get:JvmName("getMDeleteValue") val mDelete = MutableLiveData<Boolean>()
    fun getMDelete() = mDelete
    val mPutLiveData = MutableLiveData<Boolean>()
    /**
     * Carries the adapter position of a removed content item, or -1 when the delete did not
     * succeed.
     */
    @get:JvmName("getMDeleteContentLiveDataValue") val mDeleteContentLiveData = MutableLiveData<Int>()
    fun getMDeleteContentLiveData() = mDeleteContentLiveData
    //0 失败，1 成功，2 已经报名
    val mPubEventLiveData = MutableLiveData<Int>()
    /**
     * 1 when the store type was created, 0 on any failure.
     */
    val mPubStoreTypeLiveData = MutableLiveData<Int>()
    //举报
    val mReportLiveData = MutableLiveData<Boolean>()
    /**
     * Receives null both on a non-success result and on a request error.
     */
    val mContactBeanLiveData = MutableLiveData<ContactBean>()

    /**
     * Asks for the first page with "0" but does not reset indexId itself; the cursor only moves
     * when that first page comes back non-empty.
     */
    fun refresh(){
        when(type) {
            "car" -> getCarList("0")
            "rent"-> getRentList("0")
            "store" -> getStoreSellList("0")
            "house_sell" -> gethouseSellList("0")
        }
    }

    /**
     * Continues from whatever indexId holds, so refresh should run first for the current type.
     */
    fun loadMore(){
        when(type) {
            "car" -> getCarList(indexId)
            "rent"-> getRentList(indexId)
            "store" -> getStoreSellList(indexId)
            "house_sell" -> gethouseSellList(indexId)
        }
    }


    /**
     * Report pages start at "0", and the response handler turns the cursor into a page number from
     * there.
     */
    fun refreshReportList(eventId:String){
        this.eventId = eventId
        getEventReportList("0")
    }

    fun loadMoreReportList(){
        getEventReportList(indexId)
    }

    /**
     * Resets the content page counter before loading, so a later loadMoreContentList asks for page
     * 2.
     */
    fun refreshContentList(eventId:String){
        this.eventId = eventId
        indexContentId = 1
        getContentList(1)
    }

    fun loadMoreContentList(){
        getContentList(indexContentId)
    }

    /**
     * Posts the whole page, not an accumulated list, so appending pages is left to the observer.
     * On success the cursor becomes the id of the last item; for example a page ending with id
     * "57" makes the next loadMore ask for "57". An empty page keeps the old cursor, so loading
     * more again repeats the same request.
     */
    private fun getRentList(index:String){
        mService.getRentList(index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({
                    if (it.result == RequestConfig.SUCCESS){
                        it.data?.let {bean ->
                            it.data?.let {data ->
                                mGoodsList.postValue(data.list.toMutableList())
                            }
                            // The cursor only moves when data is present; a success with null data
                            // posts nothing and leaves it unchanged.
                            indexId = if (bean.list.isNotEmpty()) bean.list[bean.list.lastIndex].id else indexId
                        }
                    } else {
                        mGoodsList.postValue(mutableListOf())
                    }
                },{
                    mGoodsList.postValue(null)
                    it.printStackTrace()
                })
    }

    /**
     * Same handling as getRentList, for houses for sale.
     */
    private fun gethouseSellList(index: String){
        mService.gethouseSellList(index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS){
                        it.data?.let {bean ->
                            it.data?.let {data ->
                                mGoodsList.postValue(data.list.toMutableList())
                            }
                            indexId = if (bean.list.isNotEmpty()) bean.list[bean.list.lastIndex].id else indexId
                        }
                    } else {
                        mGoodsList.postValue(mutableListOf())
                    }
                },{
                    mGoodsList.postValue(null)
                    it.printStackTrace()
                })
    }

    /**
     * Same handling as getRentList, for store listings.
     */
    private fun getStoreSellList(index: String){
        mService.getStoreSellList(index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let {bean ->
                            it.data?.let {data ->
                                mGoodsList.postValue(data.list.toMutableList())
                            }
                            indexId = if (bean.list.isNotEmpty()) bean.list[bean.list.lastIndex].id else indexId
                        }
                    } else {
                        mGoodsList.postValue(mutableListOf())
                    }
                },{
                    mGoodsList.postValue(null)
                    it.printStackTrace()
                })
    }

    /**
     * Same handling as getRentList, for car listings.
     */
    private fun getCarList(index: String){
        mService.getCarList(index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let {bean ->
                            it.data?.let {data ->
                                mGoodsList.postValue(data.list.toMutableList())
                            }
                            indexId = if (bean.list.isNotEmpty()) bean.list[bean.list.lastIndex].id else indexId
                        }
                    } else {
                        mGoodsList.postValue(mutableListOf())
                    }
                },{
                    mGoodsList.postValue(null)
                    it.printStackTrace()
                })
    }

    /**
     * Unlike the listings, this endpoint pages by number rather than by item id.
     */
    private fun getEventReportList(index: String){
        mService.getEventReportList(eventId,index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS) {
                        if (it.data != null){
                            it.data?.let {data ->
                                mEventReportList.postValue(data.list.toMutableList())
                            }
                            // Treats "0" as page 1, so the cursor moves "0" to "2", then "2" to
                            // "3". index must parse as an integer. The cursor moves whenever data
                            // is non-null, even if the list is empty.
                            indexId = (index.toInt().coerceAtLeast(1) + 1).toString()
                        }
                    } else {
                        mEventReportList.postValue(mutableListOf())
                    }
                },{
                    // A request error posts an empty list here, not null as the listings do.
                    mEventReportList.postValue(mutableListOf())
                    it.printStackTrace()
                })
    }

    /**
     * A request error posts nothing, so an observer waiting on mCircleData gets no update in that
     * case.
     */
    private fun getContentList(index: Int){
        mService.getContentList(eventId,index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS) {
                        if (it.data != null){
                            it.data?.let {data ->
                                mCircleData.postValue(data.list.toMutableList())
                            }
                            // Moves to the next page after any non-null response, including an
                            // empty one.
                            indexContentId++
                        }
                    } else {
                        mCircleData.postValue(mutableListOf())
                    }
                },{
                    it.printStackTrace()
                })
    }

    /**
     * Both "car" and "rent" go to the rental detail endpoint, and every branch except getCarDetail
     * posts into mHouseBean. An unknown type makes no request.
     */
    fun getHouseDetail(type:String, id:String){

        when(type){
            "car" -> getRenteDetail(id)
            "rent" -> getRenteDetail(id)
            "store" -> getStoreDetail(id)
            "house_sell" -> getHouseDetail(id)
        }

    }

    /**
     * This private one-argument overload is the one called by the "house_sell" branch above. A
     * success with null data posts nothing.
     */
    private fun getHouseDetail(id:String){
        mService.gethouseDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let { bean ->
                            mHouseBean.postValue(bean)
                        }
                    } else {
                        // Failures are signalled through mGoodsList rather than mHouseBean, so a
                        // detail screen must observe the list to see them; the same holds for
                        // every detail lookup below.
                        mGoodsList.postValue(mutableListOf())
                    }
                },{
                    mGoodsList.postValue(null)
                    it.printStackTrace()
                })
    }

    private fun getRenteDetail(id:String){
        mService.getRenteDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let { bean ->
                            mHouseBean.postValue(bean)
                        }
                    } else {
                        mGoodsList.postValue(mutableListOf())
                    }
                },{
                    mGoodsList.postValue(null)
                    it.printStackTrace()
                })

    }

    /**
     * Public and called directly, so it does not pass through the type dispatch above; its result
     * goes to mCarBean.
     */
    fun getCarDetail(id:String){
        mService.getCarDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let { bean ->
                            mCarBean.postValue(bean)
                        }
                    } else {
                        mGoodsList.postValue(mutableListOf())
                    }
                },{
                    mGoodsList.postValue(null)
                    it.printStackTrace()
                })

    }

    /**
     * Store detail shares mHouseBean with house and rental detail.
     */
    private fun getStoreDetail(id:String){
        mService.getStoreDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let { bean ->
                            mHouseBean.postValue(bean)
                        }
                    } else {
                        mGoodsList.postValue(mutableListOf())
                    }
                },{
                    mGoodsList.postValue(null)
                    it.printStackTrace()
                })
    }

    /**
     * Event detail goes to mEventBean.
     */
    fun getEventDetail(id: String){
        mService.getEventDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt  ({
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.let { bean ->
                            mEventBean.postValue(bean)
                        }
                    } else {
                        mGoodsList.postValue(mutableListOf())
                    }
                },{
                    mGoodsList.postValue(null)
                    it.printStackTrace()
                })
    }

    /**
     * On success it shows a deletion toast and posts true. Otherwise it shows the server message
     * if there is one and posts false. The type string is passed to the service unchanged.
     */
    fun deleteForType(type: String,id:String){
        mService.deleteForType(type,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt   ({
                    if (it.result == RequestConfig.SUCCESS){
                        mDelete.postValue(true)
                        ToastUtils.show("删除成功")
                    }else{
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        mDelete.postValue(false)
                    }
                },{
                    it.printStackTrace()
                    mDelete.postValue(false)
                })
    }

    /**
     * Same result handling as deleteForType, for cars, through mDelete.
     */
    fun deleteCar(id:String){
        mService.carDelete(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS){
                        mDelete.postValue(true)
                        ToastUtils.show("删除成功")
                    }else{
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        mDelete.postValue(false)
                    }
                },{
                    it.printStackTrace()
                    mDelete.postValue(false)
                })
    }
    /**
     * Same result handling as deleteForType, for events, through mDelete.
     */
    fun deleteEvent(id:String){
        mService.eventDelete(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS){
                        mDelete.postValue(true)
                        ToastUtils.show("删除成功")
                    }else{
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        mDelete.postValue(false)
                    }
                },{
                    it.printStackTrace()
                    mDelete.postValue(false)
                })
    }

    /**
     * position is not sent to the server; it is echoed back on success so the observer can remove
     * that row. -1 is posted on every failure because it is never a valid position.
     */
    fun eventDeleteContent(id:String,position: Int){
        mService.eventDeleteContent(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt ({
                    if (it.result == RequestConfig.SUCCESS){
                        mDeleteContentLiveData.postValue(position)
                        ToastUtils.show("删除成功")
                    }else{
                        it.msg?.let {
                            ToastUtils.show(it)
                        }
                        mDeleteContentLiveData.postValue(-1)
                    }
                },{
                    it.printStackTrace()
                    mDeleteContentLiveData.postValue(-1)
                })

    }

    /**
     * The server's FAIL result is read as "already signed up" and gives 2. Any other non-success
     * result gives 0, with the server message shown if present.
     */
    fun eventReport(body: FormBody){
        mService.eventReport(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt  ({
                    if (it.result == RequestConfig.SUCCESS) {
                        mPubEventLiveData.postValue(1)
                        ToastUtils.show("报名成功")
                    }else if (it.result == RequestConfig.FAIL){
                        ToastUtils.show("您已经报过名了")
                        mPubEventLiveData.postValue(2)
                    }else{
                        it.msg?.let{ mes ->
                            ToastUtils.show(mes)
                        }
                        mPubEventLiveData.postValue(0)
                    }
                },{
                    it.printStackTrace()
                    mPubEventLiveData.postValue(0)
                })
    }


    /**
     * Posts true on success with a confirmation toast, false on a non-success result or a request
     * error.
     */
    fun caseSave(body: FormBody){
        mService.caseSave(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt  ({
                    if (it.result == RequestConfig.SUCCESS) {
                        mPutLiveData.postValue(true)
                        ToastUtils.show("添加成功")
                    }else{
                        it.msg?.let{ mes ->
                            ToastUtils.show(mes)
                        }
                        mPutLiveData.postValue(false)
                    }
                },{
                    it.printStackTrace()
                    mPutLiveData.postValue(false)
                })
    }

    /**
     * Unlike the other save calls, success shows no toast; only a server message on failure is
     * shown.
     */
    fun createStoreType(body: FormBody){
        mService.addStoreCatId(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt   ({
                    if (it.result == RequestConfig.SUCCESS) {
                        mPubStoreTypeLiveData.postValue(1)
                    }else{
                        it.msg?.let{ mes ->
                            ToastUtils.show(mes)
                        }
                        mPubStoreTypeLiveData.postValue(0)
                    }
                },{
                    it.printStackTrace()
                    mPubStoreTypeLiveData.postValue(0)
                })
    }

    /**
     * Shows fixed success or failure toasts and ignores any server message. typeid and contentid
     * may be null and are passed on unchanged.
     */
    fun report(typeid: String?, contentid: String?, categoryid: String,content: String){
        mCommonService.report(typeid, contentid, categoryid, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt  ({
                    if (it.result == RequestConfig.SUCCESS){
                        ToastUtils.show("举报成功")
                        mReportLiveData.postValue(true)
                    }else{
                        ToastUtils.show("举报失败")
                        mReportLiveData.postValue(false)
                    }
                },{
                    mReportLiveData.postValue(false)
                    it.printStackTrace()
                })
    }

    /**
     * On success it posts it.data as is, which may itself be null. A request error posts null
     * without printing the stack trace.
     */
    fun getContactInfo(){
        mNewsService.getContactInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt  ({
                    if (it.result == RequestConfig.SUCCESS){
                        mContactBeanLiveData.postValue(it.data)
                    }else{
                        mContactBeanLiveData.postValue(null)
                    }
                },{
                    mContactBeanLiveData.postValue(null)
                })
    }
}
