/*
 * Loads the drafts of kind "circle" from DraftManager on an io thread and turns each one into a
 * row bean. A row holds the title, the draft itself, its parsed attachment list, a cover image and
 * a subtitle. The rows are posted to mGoodsList, which the activity observes. Any failure in
 * loading or parsing posts an empty list instead.
 */
package com.renvavik.publisher.activity

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renvavik.publisher.db.bean.Draft
import com.renvavik.publisher.entity.AttachBean
import com.renvavik.publisher.entity.DraftListBean
import com.renvavik.publisher.manager.DraftManager
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DraftListViewModel(application: Application) :
    AndroidViewModel(
        application
    ) {
    /**
     * Always written with postValue, which can be called from any thread.
     */
    val mGoodsList = MutableLiveData<List<DraftListBean>>()
    val mGoodsDetail = MutableLiveData<AttachBean>()
    var indexId: String = "0"

    fun refresh() {
        getDraftList()
    }

    private fun getDraftList() {
        val gson = GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()//不对没有用@Expose注解的属性进行操作
            .create()

        Observable.create(ObservableOnSubscribe<List<Draft>> {
            val draftList = DraftManager.getInstance().getDraftList("circle")
            // A null result from the manager becomes an empty list, so one value is still emitted
            // and the screen is cleared.
            if (draftList == null) {
                it.onNext(emptyList())
            } else {
                it.onNext(draftList)
            }
        })
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Rows keep the same order as the drafts from the manager.
                val beanList: ArrayList<DraftListBean> = arrayListOf()
                for (bean in it) {
                    val draftListBean = DraftListBean()
                    beanList.add(draftListBean)
                    draftListBean.title = bean.title
                    draftListBean.draftBean = bean
                    if (!TextUtils.isEmpty(bean.content)) {
                        // Malformed content throws here. The whole load then goes to the error
                        // callback, which posts an empty list.
                        val contextList: List<AttachBean>? =//反序列化
                            gson.fromJson(
                                bean.content,
                                object : TypeToken<ArrayList<AttachBean?>?>() {}.type
                            )
                        // This holds the full parsed list, which is null if the content parses to
                        // null.
                        draftListBean.attachList = contextList
                        if (contextList != null) {
                            for (bean in contextList) {
                                if (bean.type == 1) {    /**类型[0:文字、1:图片]*/
                                    if (bean.attach != null) {
                                        // Only the first image attachment with a non-null attach
                                        // sets img, and a non-empty local filePath is used before
                                        // remoteUrl. If that attachment's remoteUrl is also null,
                                        // img stays null and a later image can still fill it.
                                        if (draftListBean.img == null) {
                                            if (!TextUtils.isEmpty(bean.attach?.filePath)) {
                                                draftListBean.img = bean.attach?.filePath
                                            } else {
                                                draftListBean.img = bean.attach?.remoteUrl
                                            }
                                        }
                                    }
                                } else if (bean.type == 0) {
                                    // The first text whose desc is not blank becomes the subtitle,
                                    // stored untrimmed.
                                    if (bean.desc.trim().isNotEmpty() && draftListBean.subTitle == null) {
                                        draftListBean.subTitle = bean.desc
                                    }
                                }
                                // The scan stops once both fields are set: for [text "hi", image
                                // a, image b], it stops after image a.
                                if (draftListBean.img != null && draftListBean.subTitle != null) {
                                    break
                                }
                            }
                        }
                    }
                }
                // fromArray emits the whole list as a single item.
                Observable.fromArray(beanList)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    if (result == null) {
                        mGoodsList.postValue(ArrayList())
                    } else {
                        // toMutableList posts a new list rather than the one that was built.
                        mGoodsList.postValue(result.toMutableList())
                    }
                },
                { error ->
                    error.printStackTrace()
                    mGoodsList.postValue(ArrayList())
                })
    }

}
