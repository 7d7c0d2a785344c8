/*
 * Publishes an article through NewsService. onPublisher receives the post items, rewrites their
 * url and desc, serializes them to JSON and sends them with the type id, title and id. A result of
 * 1 deletes the stored draft matching taskId on an IO thread. It then reports success to the
 * Controller on the main thread and shows a toast. Any other result or an error reports failure
 * instead. The pending request is kept in subscribeExt so onCancel can dispose it.
 */
package com.renvavik.publisher.fragment

import android.content.Context
import android.text.TextUtils

import com.google.gson.GsonBuilder
import com.renvavik.common.entity.FinishEvent
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.oss.upload.Controller
import com.renvavik.oss.upload.PublisherController
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.api.NewsService
import com.renvavik.publisher.manager.DraftManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class ArticleEditController(private var id: String, private var typeId: String,private var title:String?, private var mContext: Context) : PublisherController(){

    private val mPostService = NewsService()
    /**
     * Holds only the publish request; the later draft-deletion chain is not stored, so onCancel
     * cannot stop it.
     */
    private var subscribeExt: Disposable? = null


    /**
     * Does nothing if no request has started or it is already disposed.
     */
    override fun onCancel(uuid: String?, taskId: String?) {
        subscribeExt?.let { subscribeExt ->
            if (!subscribeExt.isDisposed) {
                subscribeExt.dispose()
            }
        }
    }

    override fun onPublisher(uuid: String?, taskId: String?,dataList: MutableList<PostDataBean>?,controller: Controller?){
        // A null list does nothing: no request is sent and the controller is not notified.
        if(dataList!=null){
            for (data in dataList){
                // Every item's url is reset first; only type 1 items with an attach get
                // attach.remoteUrl and an empty desc, so other items go out with an empty url and
                // keep their desc.
                data.url = ""
                if(data.type==1){
                    if(data.attach!=null){
                        data.url = data.attach.remoteUrl
                        data.desc = ""
                    }
                }
            }

            // Only fields marked with @Expose are written, so any other field is left out of the
            // JSON sent as the content.
            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            val context = gson.toJson(dataList)

            val observable = mPostService.pubNews(typeId, title,context,id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                subscribeExt = subscribeExt(observable, {
                    // Only a result of 1 counts as success; any other value, such as 0, takes the
                    // failure branch.
                    if (it.result == 1) {
                        //发送成功后删除对应草稿
                        Observable.create<String> { e ->
                            System.out.println("删除数据哭")
                            // taskId must be a numeric string, since it is parsed as a Long draft
                            // id; a null taskId skips the deletion but still emits, so success is
                            // still reported.
                            taskId?.let {
                                val draft = DraftManager.getInstance().getDraftById(it.toLong())
                                draft?.let {
                                    DraftManager.getInstance().synDeleteDraft(it)
                                }
                            }
                            e.onNext("删除成功")
                        }.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    // Runs on the main thread after the deletion step, so the
                                    // controller hears of success only once the draft has been
                                    // removed.
                                    controller?.onSuccess(taskId)

                                    // A non-empty id also posts FinishEvent and shows the
                                    // "modified" toast, while an empty id shows only the "sent"
                                    // toast.
                                    if(!TextUtils.isEmpty(id)){
                                        EventBus.getDefault().post(FinishEvent())
                                        ToastUtils.toast("修改成功",mContext)
                                    } else {
                                        ToastUtils.toast("发送成功",mContext)
                                    }
                                }
                    } else {
                        controller?.onFailure(taskId)
                        // The toast saying the post was kept in the drafts box shows only when the
                        // response carries a message.
                        if(it.msg!=null){
                            ToastUtils.toast("发送失败,已存入草稿箱,请到我的->草稿箱查看",mContext)
                        }
                    }
                }, {
                    // Errors from the request report failure and always show the drafts-box toast.
                    controller?.onFailure(taskId)
                    ToastUtils.toast("发送失败,已存入草稿箱,请到我的->草稿箱查看",mContext)
                })
        }
    }
}
