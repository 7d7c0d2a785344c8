/*
 * Turns one publish task into a single form-encoded request and sends it to a NewsService endpoint
 * chosen by typeId. The upload layer calls onPublisher with the uploaded attachment entries and a
 * Controller. Attachments, inputData fields, the optional ids and the coordinates are added to one
 * FormBody builder, in that order. The request runs on the io scheduler and its result is handled
 * on the main thread. That result goes back to the controller under the same taskId, and onCancel
 * disposes the stored subscription.
 */
package com.renvavik.publisher.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.oss.upload.Controller
import com.renvavik.oss.upload.PublisherController
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.api.NewsService
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.event.SendEventSuccessEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import org.greenrobot.eventbus.EventBus
import com.google.gson.GsonBuilder

/**
 * Builds one form body from the attachments, inputData, the ids and the coordinates, then
 * posts it to the endpoint chosen by typeId.
 */
class PositionEditController(
    private var typeId: Int?,
    private var inputData: ArrayList<PublisherInputBean>,
    var lon: Double,
    var lat: Double,
    context: Context
) :
    PublisherController() {

    private val mPostService = NewsService()
    /**
     * Only the latest request is kept here, because each onPublisher call overwrites it, so
     * onCancel can stop only the most recent send.
     */
    private var subscribeExt: Disposable? = null
    private var mContext: Context = context
    var dataJson = ""
    /**
     * These three ids are sent as "id", "positionid" and "company_id" only when non-empty, so the
     * "" default leaves them out of the form.
     */
    var companyId: String? = ""
    var positionid: String? = ""
    /**
     * The generated setter is renamed because its JVM signature would clash with the explicit
     * setStoreCompanyId(String?) below.
     */
    @set:JvmName("storeCompanyId")
    var storeCompanyId: String? = ""
    fun setStoreCompanyId(id: String?) { storeCompanyId = id }

    /**
     * The uuid and taskId are ignored. Calling this before any publish, or after the request has
     * finished, does nothing.
     */
    override fun onCancel(uuid: String, taskId: String) {
        if (subscribeExt != null) {
            if (subscribeExt?.isDisposed == false) {
                subscribeExt?.dispose()
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onPublisher(
        uuid: String?,
        taskId: String?,
        dataList: MutableList<PostDataBean>?,
        controller: Controller?
    ) {
        // A null list sends nothing and never notifies the controller. An empty list still posts
        // the input fields, ids and coordinates.
        if (dataList == null) return
        val formBuilder = FormBody.Builder()
        if (dataList.size > 0) {
            // For type 16, each entry becomes its own field under its key, so repeated keys
            // produce repeated form fields.
            if (typeId == 16) {
                dataList.forEach { data ->
                    if (data.attach != null) {
                        data.url = data.attach.remoteUrl
                    }
                    formBuilder.add(data.key, data.url)
                }
            } else {
                // The other types collect entries into four groups by key and send each group as a
                // JSON array. Only fields annotated with @Expose are serialized, and entries with
                // any other key are dropped.
                val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                val licenseList = ArrayList<PostDataBean>()
                val logoList = ArrayList<PostDataBean>()
                val photoList = ArrayList<PostDataBean>()
                val imagesList = ArrayList<PostDataBean>()


                dataList.forEach { data ->
                    if (data.attach != null) {
                        data.url = data.attach.remoteUrl
                    }

                    if (data.key == "license") {
                        licenseList.add(data)
                    }

                    if (data.key == "logo") {
                        logoList.add(data)
                    }

                    if (data.key == "photo") {
                        photoList.add(data)
                    }

                    if (data.key == "images") {
                        imagesList.add(data)
                    }
                }

                // All four fields are always sent. A group with no entries is sent as "[]".
                formBuilder.add("license", gson.toJson(licenseList))
                formBuilder.add("logo", gson.toJson(logoList))
                formBuilder.add("photo", gson.toJson(photoList))
                formBuilder.add("images", gson.toJson(imagesList))
            }

        }
        if (!TextUtils.isEmpty(companyId)) {
            formBuilder.add("id", companyId)
        }
        if (!TextUtils.isEmpty(positionid)) {
            formBuilder.add("positionid", positionid)
        }
        if (!TextUtils.isEmpty(storeCompanyId)) {
            formBuilder.add("company_id", storeCompanyId)
        }
        val stringBuilder = StringBuilder()
        val mHashMap = HashMap<String, String>()
        inputData.forEachIndexed { index, publisherInputBean ->
            stringBuilder.clear()
            stringBuilder.append(publisherInputBean.inputKey)
                .append("___")
                .append(publisherInputBean.inputValue)
            println(stringBuilder.toString())

            // A compound key is split on "/" and paired with the value by position. For example,
            // key "flot/flots" with value "3/5" adds flot=3 and flots=5.
            if (publisherInputBean.inputKey == "room/parlo/toilet" || publisherInputBean.inputKey == "flot/flots") {
                val keys = publisherInputBean.inputKey.split("/")
                val values = publisherInputBean.inputValue.split("/")
                for (i in values.indices) {
                    formBuilder.add(keys[i], values[i])
                    mHashMap[keys[i]] = values[i]
                }

            } else if (TextUtils.equals(publisherInputBean.inputKey, "elevator")) {
                // An empty elevator value is sent as "1".
                formBuilder.add(
                    publisherInputBean.inputKey,
                    if (TextUtils.isEmpty(publisherInputBean.inputValue)) "1"
                    else publisherInputBean.inputValue
                )

                mHashMap[publisherInputBean.inputKey] =
                    if (TextUtils.isEmpty(publisherInputBean.inputValue)) "1"
                    else publisherInputBean.inputValue
            } else {
                formBuilder.add(publisherInputBean.inputKey, publisherInputBean.inputValue)
                mHashMap[publisherInputBean.inputKey] = publisherInputBean.inputValue
            }


        }

        // Type 21 is the only type posted without lon and lat.
        if (typeId != 21) {
            formBuilder.add("lon", lon.toString())
            formBuilder.add("lat", lat.toString())
        }

        // Types 22 and 23 share pubPosition and differ only in the typeid they send (1 or 2). Any
        // other type, including null, 16 and 21, goes to pubLegalServiceSave.
        val observable = when (typeId) {
            22 -> {
                formBuilder.add("typeid", "1")
                val body = formBuilder.build()
                mPostService.pubPosition(body)
            }

            23 -> {
                formBuilder.add("typeid", "2")
                val body = formBuilder.build()
                mPostService.pubPosition(body)
            }

            25 -> {
                val body = formBuilder.build()
                mPostService.publishResume(body)
            }

            26 -> {
                val body = formBuilder.build()
                mPostService.publishCompanyReg(body)
            }

            else -> {
                val body = formBuilder.build()
                mPostService.pubLegalServiceSave(body)
            }
        }

        subscribeExt = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                // A result of 1 counts as success. The controller is told, a SendEventSuccessEvent
                // is posted on the default EventBus, and a fixed success toast is shown.
                if (it.result == 1) {
                    controller?.onSuccess(taskId)
                    EventBus.getDefault().post(SendEventSuccessEvent())
                    ToastUtils.toast("发送成功", mContext)
                } else {
                    // Any other result counts as failure. The server's msg is shown only when it
                    // is non-null.
                    controller?.onFailure(taskId)
                    it.msg?.let { msg ->
                        ToastUtils.toast(msg, mContext)
                    }

                }
            }, {
                // A transport or parsing error also fails the task and shows a fixed failure
                // toast.
                controller?.onFailure(taskId)
                ToastUtils.toast("发送失败", mContext)
            })
    }

}
