/*
 * Builds one form-encoded POST from uploaded attachments and the form's input fields, sends it to
 * one of two endpoints chosen by typeId, and reports the outcome to the upload Controller. The
 * education list, work list and resumeId must be set before onPublisher runs, because they are
 * read only while the body is built. The request's subscription is kept in a field so that
 * onCancel can dispose it. On success it also posts a SendEventSuccessEvent on EventBus and shows
 * a toast.
 */
package com.renvavik.publisher.fragment

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.oss.upload.Controller
import com.renvavik.oss.upload.PublisherController
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.api.NewsService
import com.renvavik.publisher.entity.EduExperienceBean
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.entity.WorkExperienceBean
import com.renvavik.publisher.event.SendEventSuccessEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import org.greenrobot.eventbus.EventBus

/**
 * @Describe 简历编辑发布接口控制类
 */
class ResumeEditController(
        private var typeId:Int?,
        private var inputData:ArrayList<PublisherInputBean>,
        var lon: Double,
        var lat: Double,
        context: Context
) : PublisherController() {


    /**
     * Holds the subscription of the latest publish request so onCancel can dispose it. Each
     * onPublisher call overwrites it.
     */
    private var subscribeExt: Disposable? = null

    /**
     * Used only to show toasts from the result callbacks.
     */
    private var mContext: Context = context

    private val mPostService = NewsService()
    //学历经历
    @set:JvmName("eduExperienceList")
    var eduExperienceList:List<EduExperienceBean> = ArrayList()
    fun setEduExperienceList(list: List<EduExperienceBean>) { eduExperienceList = list }
    //工作经历
    @set:JvmName("workExperienceList")
    var workExperienceList:List<WorkExperienceBean> = ArrayList()
    /**
     * Same arrangement as the education list, applied to the work list.
     */
    fun setWorkExperienceList(list: List<WorkExperienceBean>) { workExperienceList = list }
    //编辑的简历id(新增时没有)
    var resumeId:String? = ""


    //销毁之后必须取消订阅的网络请求
    override fun onCancel(uuid: String?, taskId: String?) {
        // Disposes only a live subscription. Before any publish the field is null and nothing
        // happens.
        subscribeExt?.run {
            if (!isDisposed) dispose()
        }
    }

    /**
     * With a null dataList, no request is sent and the controller gets neither onSuccess nor
     * onFailure.
     */
    override fun onPublisher(uuid: String?, taskId: String?, dataList: List<PostDataBean>?, controller: Controller?) {
        dataList?.let {
            //上传图片列表
            val builder = FormBody.Builder()

            // An empty attachment list adds no attachment fields, but the input fields are still
            // posted.
            if(it.size > 0) {
                // This Gson serializes only fields marked with @Expose.
                val gson = GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()

                for (dataBean in it) {
                    // Copies the attachment's remote URL into url before the bean is serialized.
                    if (dataBean.attach != null) {
                        dataBean.url = dataBean.attach.remoteUrl
                    }

                    if (dataBean.key == "license") {
                        builder.add("license", gson.toJson(it[0]))
                    }
                    if (dataBean.key == "logo") {
                        builder.add("logo", gson.toJson(it[1]))
                    }
                    if (dataBean.key == "photo") {
                        builder.add("photo", gson.toJson(it[2]))
                    }
                    if (dataBean.key == "avatar") {
                        builder.add("avatar", gson.toJson(it))
                    }

                }

            }

            val keyValueTable = HashMap<String, String>()
            val gson = Gson()

            inputData.forEach { bean ->
                val keyValue = "${bean.inputKey}___${bean.inputValue}"
                println(keyValue)

                // For these two keys, the input's own value is replaced by the whole list as a
                // JSON array. For example, two education entries produce edu_experience set to an
                // array of two objects. An empty list omits the field.
                if("edu_experience" == bean.inputKey ){
                    //学历经历
                    if(eduExperienceList!!.size > 0) {
                        builder.add("edu_experience", gson.toJson(eduExperienceList))
                    }
                }else if("work_experience" == bean.inputKey){
                    //工作经历
                    if(workExperienceList!!.size > 0) {
                        builder.add("work_experience", gson.toJson(workExperienceList))
                    }
                }else{
                    // Every other input is sent as a plain key/value pair.
                    builder.add(bean.inputKey, bean.inputValue)
                }

                keyValueTable[bean.inputKey] = bean.inputValue
            }

            // TextUtils.isEmpty is true for both null and "", so a new resume posts no resumeid.
            if(!TextUtils.isEmpty(resumeId)) {
                builder.add("resumeid", resumeId!!)
            }

            // A typeId of 25 posts to publishResume. Any other value, including null, posts to
            // pubLegalServiceSave.
            var post = if (typeId == 25) {
                val requestBody = builder.build()
                mPostService.publishResume(requestBody)
            } else {

                val requestBody = builder.build()
                mPostService.pubLegalServiceSave(requestBody)
            }

            // The request runs on the IO scheduler, and the callbacks run on the main thread,
            // where the toasts and controller callbacks are invoked.
            subscribeExt = post.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({
                    // Only a result of 1 counts as success. Any other value reports failure and
                    // toasts the server message if there is one.
                    if (it!!.result == 1) {
                        controller?.onSuccess(taskId)
                        //发布成功,发送事件通知
                        EventBus.getDefault().post(SendEventSuccessEvent())
                        ToastUtils.toast("发送成功", mContext)
                    } else {
                        controller?.onFailure(taskId)
                        it.msg?.let { msg ->
                            ToastUtils.toast(msg,mContext)
                        }
                    }

                }, {
                    // A request error also reports failure and shows a generic failure toast.
                    controller?.onFailure(taskId)
                    ToastUtils.toast( "发送失败",mContext)
                }
                )
        }

    }

}
