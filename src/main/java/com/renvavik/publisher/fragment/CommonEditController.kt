/*
 * Turns a finished upload task into one form-encoded publish request and sends it. onPublisher
 * takes the uploaded file records and copies each attachment's remote URL into the record. It then
 * encodes the records as form fields in a layout chosen by typeId, appends every input field and
 * the coordinates, picks a NewsService endpoint by typeId and subscribes to it. The stored
 * Disposable is the only state shared with onCancel, which can stop the request while it is in
 * flight. For typeId 15, dataJson must be set before onPublisher runs.
 */
package com.renvavik.publisher.fragment

import android.content.Context
import android.text.TextUtils

import com.google.gson.GsonBuilder
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.oss.upload.Controller
import com.renvavik.oss.upload.PublisherController
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.api.NewsService
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.getFaceLabel
import com.renvavik.publisher.getGearboxLabel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.FormBody

/**
 * Keeps its constructor values for the whole publish run; typeId decides the file-field layout,
 * the extra fields and the endpoint.
 */
class CommonEditController(private var typeId: Int?, private var inputData:ArrayList<PublisherInputBean>,var lon:Double,var lat:Double,private var mContext: Context) : PublisherController() {

    private val mPostService: NewsService = NewsService()
    /**
     * Holds the subscription from the latest onPublisher call so that onCancel can dispose it.
     */
    private var subscribeExt: Disposable? = null
    /**
     * The JvmName renames the generated setter so that it does not clash on the JVM with the
     * explicit setDataJson below, which has the same signature.
     */
    @set:JvmName("dataJsonValue") var dataJson:String = ""
    fun setDataJson(dataJson: String) { this.dataJson = dataJson }
    /**
     * A null dataList returns at once, so no request is sent and the controller gets no callback.
     * An empty list skips only the file fields.
     */
    override fun onPublisher(uuid: String, taskId: String, dataList: MutableList<PostDataBean>?, controller: Controller?) {
        dataList?.let {
            val body = FormBody.Builder()
            if (it.size > 0) {
                // For typeId 16, each record is sent as its own form field under its own key.
                if (typeId != null && typeId == 16) {
                    for (item in it) {
                        // When attach is present, its remoteUrl overwrites url, so the uploaded
                        // address wins over any local value.
                        item.attach?.run {
                            item.url = this.remoteUrl
                        }
                        body.add(item.key, item.url)
                    }
                } else if (typeId != null && typeId == 24) {
                        val logo = ArrayList<PostDataBean>()
                        val urls = ArrayList<PostDataBean>()
                    // Only @Expose fields are written, and nulls are left out because
                    // serializeNulls is not set. Clearing key below therefore drops it from the
                    // JSON.
                    val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

                        for (item in it) {
                            item.attach?.run {
                                item.url = this.remoteUrl
                            }
                            // Records keyed "logo" go to the logo array, and all others go to
                            // images. Both arrays are always added, as "[]" when empty.
                            if (item.key == "logo") {
                                item.key =null
                                logo.add(item)
                            } else {
                                item.key =null
                                urls.add(item)
                            }
                        }

                        body.add("logo", gson.toJson(logo))
                        body.add("images", gson.toJson(urls))
                }
                else {

                        for (item in it) {
                            item.attach?.run {
                                item.url = this.remoteUrl
                            }
                        }
                        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                        // Here keys are not cleared, so any exposed key stays in each JSON
                        // element.
                        val urls = gson.toJson(it)

                        if (typeId != null && typeId == 15) {
                            body.add("cover", urls)
                        } else {
                            body.add("images", urls)
                        }
                    }
                }

            val ts = ""
            val allMapdata = HashMap<String, String>() //后面title显示读

            for (bean in inputData) {
                val s = bean.inputKey + "___" + bean.inputValue
                println(s)

                // Composite keys are split on "/" and paired by position. For example,
                // "room/parlo/toilet" with value "3/2/1" gives room=3, parlo=2 and toilet=1. The
                // loop runs once per value part.
                if (bean.inputKey == "room/parlo/toilet" || bean.inputKey == "flot/flots") {
                    val strings = bean.inputKey.split("/").toTypedArray()
                    val inputValues = bean.inputValue.split("/").toTypedArray()
                    val size = inputValues.size
                    for (i in 0 until size) {
                        body.add(strings[i], inputValues[i])
                        allMapdata[strings[i]] = inputValues[i]
                    }
                } else if (TextUtils.equals(bean.inputKey,"elevator") ){
                    body.add(bean.inputKey, if (!TextUtils.isEmpty(bean.inputValue)) bean.inputValue else "1"
                    )
                    allMapdata[bean.inputKey] = if (!TextUtils.isEmpty(bean.inputValue)) bean.inputValue else "1"
                } else {
                    // For typeId 24, store_catid is sent under the name catid.
                    if (typeId != null && typeId == 24 && TextUtils.equals(bean.inputKey,"store_catid") ) {
                        body.add("catid", bean.inputValue)
                        allMapdata["catid"] = bean.inputValue
                    } else {
                        body.add(bean.inputKey, bean.inputValue)
                        allMapdata[bean.inputKey] = bean.inputValue
                    }
                }
            }

            if (typeId != null && typeId == 21) {
                // type 21 is sent without coordinates
            } else {
                body.add("lon", lon.toString())
                body.add("lat", lat.toString())
            }
            var result: Observable<Result<EmptyBean>>? = null
            // Selects the endpoint by typeId. Types 9 to 12 first build a title from allMapdata
            // values joined by spaces, and trim() drops the outer spaces.
            when (typeId) {
                9 -> {
                    var title = ts
                    title += allMapdata["street_name"] + " " + allMapdata["area"] + "平 " + allMapdata["type"]
                    body.add("title", title.trim())
                    val requestBody = body.build()
                    result = mPostService.pubStore(requestBody)
                }

                10 -> {
                    var renovation = allMapdata["renovation"]
                    // The face value is passed through getFaceLabel before it joins the title.
                    var face = getFaceLabel(allMapdata["face"])
                    var title = ts + allMapdata["street_name"] + " " + allMapdata["name"]+ " " +renovation+ " "+face
                    body.add("title", title.trim())
                    val requestBody = body.build()
                    result =  mPostService.pubRente(requestBody)
                }
                11 -> {
                    var renovation = allMapdata["renovation"]
                    var face = getFaceLabel(allMapdata["face"])
                    var title =  ts + allMapdata["street_name"] +" "+ allMapdata["name"] + " " + renovation  +" "+ face
                    body.add("title", title.trim())
                    val requestBody = body.build()
                    result =  mPostService.pubHource(requestBody)
                }
                12 -> {
                    // The gearbox value is passed through getGearboxLabel, and brand and model
                    // follow it.
                    var title = ts + getGearboxLabel(allMapdata["gearbox"]) + " " + allMapdata["brand"] + " " + allMapdata["model"]
                    body.add("title", title.trim())
                    val requestBody = body.build()
                    result =  mPostService.pubCar(requestBody)
                }

                // typeId 13 is sent with no title and no extra fields.
                13 ->{
                    val requestBody = body.build()
                    result =  mPostService.pubGoods(requestBody)
                }
                15-> {
                    // Sends the current dataJson, so it must be set beforehand.
                    body.add("content",dataJson)
                    val requestBody = body.build()
                    result =  mPostService.pubEvent(requestBody)
                }
                16-> {
                    val requestBody = body.build()
                    result =  mPostService.pubLawyer(requestBody)
                }
                17-> {
                    // Types 17 to 20 use the same endpoint and differ only in the typeid field,
                    // "1" to "4". The else branch uses it too, with no typeid.
                    body.add("typeid", "1")
                    val requestBody = body.build()
                    result =  mPostService.pubLegalServiceSave(requestBody)
                }
                18-> {
                    body.add("typeid", "2")
                    val requestBody = body.build()
                    result =  mPostService.pubLegalServiceSave(requestBody)
                }
                19-> {
                    body.add("typeid", "3")
                    val requestBody = body.build()
                    result =  mPostService.pubLegalServiceSave(requestBody)
                }
                20-> {
                    body.add("typeid", "4")
                    val requestBody = body.build()
                    result =  mPostService.pubLegalServiceSave(requestBody)
                }
                21->{
                    val requestBody = body.build()
                    result =  mPostService.addStoreGoods(requestBody)
                }
                24-> {
                    val requestBody = body.build()
                    result =  mPostService.storeCheckIn(requestBody)
                }
                else -> {
                    val requestBody = body.build()
                    result =  mPostService.pubLegalServiceSave(requestBody)
                }
            }
            // Every when branch, else included, assigns result, so the !! cannot fail here. The
            // request runs on the io scheduler, and callbacks run on the main thread, where the
            // toasts and controller calls happen.
            subscribeExt = result!!.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeExt(
                {
                // Only result == 1 counts as success. Any other value reports failure and shows
                // msg when the server supplies one.
                if (it.result == 1){
                    controller?.onSuccess(taskId)
                    ToastUtils.toast("发送成功",mContext)
                }
                else {
                    controller?.onFailure(taskId)
                    it.msg?.run {
                        ToastUtils.toast(this,mContext)
                    }
                }
            })
                {
                    // The trailing lambda handles stream errors: it reports failure for the task
                    // and shows a fixed toast.
                    controller?.onFailure(taskId)
                    ToastUtils.toast("发送失败",mContext)
            }
        }
    }

    /**
     * This does nothing if no request was started or the subscription is already disposed.
     */
    override fun onCancel(uuid: String, taskId: String) {
        // The local copy lets Kotlin smart-cast the mutable property to non-null.
        val subscribeExt = subscribeExt
        if (subscribeExt != null){
            if (!subscribeExt.isDisposed){
                subscribeExt.dispose()
            }
        }
    }
}
