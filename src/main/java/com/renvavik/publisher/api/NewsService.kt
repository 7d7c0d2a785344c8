/*
 * Gives the publish screens one place to send their content to the server. It wraps a
 * Retrofit-generated PublishApi, and most methods pass a caller-built FormBody or query values
 * straight to the matching endpoint. Each method returns the Observable without subscribing, so
 * with Retrofit's RxJava adapter the request only goes out once the caller subscribes. pubNews
 * builds its own form instead, and it picks the create or edit endpoint depending on whether an id
 * is given.
 */
package com.renvavik.publisher.api

import android.text.TextUtils
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.publisher.entity.ContactBean
import com.renvavik.publisher.entity.StoreTypeBean
import io.reactivex.Observable
import okhttp3.FormBody

class NewsService {
    /**
     * A single PublishApi proxy is built when each NewsService is created, and every method of
     * that instance uses it.
     */
    private val commonService = BaseRetrofitFactory.createClass()
        .create(PublishApi::class.java)

    /**
     * 发布吐槽新闻
     */
    fun pubNews(typeId: String,
                title: String?,
                content: String,
                id: String? = null): Observable<Result<EmptyBean>> {
        // A null title is sent as an empty string, so the form always carries the three fields
        // typeid, title and content, in that order.
        val builder = FormBody.Builder().add("typeid", typeId).add("title", title ?: "").add("content", content)
        //是否是编辑状态
        if (!TextUtils.isEmpty(id)) {
            // After the isEmpty check, id cannot be null. For example, id "42" appends id=42 and
            // posts to news_edit, while null or "" posts to the create endpoint with no id field.
            builder.add("id", id!!)
            return commonService.pubNewsEdit(builder.build())
        }
        return commonService.pubNews(builder.build())

    }

    /**
     * 发布门店 店铺转让
     */
    fun pubStore(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.pubStore(body)
    }

    /**
     * 出租出售
     */
    fun pubRente(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.pubRente(body)
    }

    /**
     * 房屋出售
     */
    fun pubHource(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.pubHource(body)
    }

    /**
     * 二手车
     */
    fun pubCar(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.pubCar(body)
    }

    /**
     * 个人闲置交易
     */
    fun pubGoods(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.pubGoods(body)
    }

    /**
     * 意见反馈
     */
    fun pubIdea(content: String,
                images: String): Observable<Result<EmptyBean>> {
        // Unlike the other publish calls, feedback travels as query parameters of a GET request
        // rather than as a form body.
        return commonService.pubIdea(content, images)
    }

    /**
     * 发布活动
     */
    fun pubEvent(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.pubEvent(body)
    }

    /*publishLawyer*/
    fun pubLawyer(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.pubLawyer(body)
    }

    fun getContactInfo(): Observable<Result<ContactBean>> {
        return commonService.getContactInfo()
    }

    /**
     * Without the rename, the property getter would get the same JVM signature as getContactInfo()
     * and the two would clash. Each read calls the function again and returns a new Observable.
     */
    @get:JvmName("contactInfo")
    val contactInfo: Observable<Result<ContactBean>> get() = getContactInfo()

    /**
     * 聊一聊/话题 发布
     */
    fun sendCommentCircle(body: FormBody): Observable<Result<EmptyBean>> {
        // The method name differs, but it posts to the same circle endpoint that pubCircle
        // declares.
        return commonService.pubCircle(body)
    }

    /*律所服务*/
    fun pubLegalServiceSave(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.pubLegalServiceSave(body)
    }

    /*发布内容*/
    fun pubContent(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.pubContent(body)
    }

    /*发布商品*/
    fun addStoreGoods(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.addStoreGoods(body)
    }

    /*入驻商家*/
    fun storeCheckIn(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.storeCheckIn(body)
    }


    /*发布职位*/
    fun pubPosition(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.pubPosition(body)
    }


    /*店铺分类*/
    fun getStoreCat(): Observable<Result<StoreTypeBean>> {
        return commonService.getStoreCat()
    }


    fun publishResume(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.publishResume(body)
    }

    fun publishCompanyReg(body: FormBody): Observable<Result<EmptyBean>> {
        return commonService.publishCompanyReg(body)
    }

}
