/*
 * Collects navigation helpers for the publisher feature. Each method builds an ARouter request for
 * a fixed route path, attaches its arguments as extras and calls navigation. The object keeps no
 * state, so the calls can be made in any order. Methods that take an Activity start the target for
 * a result, and the caller tells the replies apart by the request code.
 */
package com.renvavik.publisher.event

import android.app.Activity
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.renvavik.multimedia.photoselector.config.ImagePickConfig
import com.renvavik.multimedia.photoselector.entity.MimeType

object RouteBase {

    fun toPublisherSwitcher(){
        ARouter.getInstance().build("/publisher/switcher").navigation()
    }

    /**
     * Opens the photo selector for a result with request code 1 and no config extra.
     */
    fun toPhotoSelectPage(activity: Activity) {
        ARouter.getInstance().build("/media/photoselecter")
                .navigation(activity,1)
    }

    /**
     * Same route as toPhotoSelectPage, but with request code 3, so its result arrives under a
     * different code.
     */
    fun toPhotoSelectPage2(activity: Activity) {
        ARouter.getInstance().build("/media/photoselecter")
                .navigation(activity,3)
    }
    /**
     * Sends an ImagePickConfig under the key image_pick_config, set to static image mime types
     * with maxPic as the selection limit; the reply comes back under requestCode.
     */
    fun toPhotoSelectPage(activity: Activity,requestCode:Int,maxPic:Int) {
        ARouter.getInstance().build("/media/photoselecter")
                .withParcelable("image_pick_config",
                        ImagePickConfig.get()
                                .setMimeTypeSet(MimeType.ofStaticImage())
                                .setMaxImageSelectable(maxPic)
                                .setShowSingleMediaType(true)
                                .setIsCutPhoto(false)
                                .setCapture(true)
                                .setCountable(true)
                )
                .navigation(activity,requestCode)
    }

    /**
     * draftId and common_context are added only when draftContext is non-null, so a draftId given
     * alone is dropped; for example toEditActivity(2) sends index 2, an empty id and an empty
     * title with no draft keys.
     */
    fun toEditActivity(id: Int,draftId:Long = -1,draftContext:String? = null,editId:String = "",editTitle:String = ""){
        val bundle = Bundle().apply {
            putInt("index",id)
            putString("id",editId)
            putString("title",editTitle)
            if(draftContext!=null){
                putLong("common_context_draftid",draftId)
                putString("common_context",draftContext)
            }
        }
        ARouter.getInstance().build("/publisher/edit").with(bundle).navigation()
    }

    /**
     * Builds the same bundle and uses the same /publisher/edit route as toEditActivity.
     */
    fun toEditArticleActivity(id: Int,draftId:Long = -1,draftContext:String? = null,editId:String = "",editTitle:String = ""){
        val bundle = Bundle().apply {
            putInt("index",id)
            putString("id",editId)
            putString("title",editTitle)
            if(draftContext!=null){
                putLong("common_context_draftid",draftId)
                putString("common_context",draftContext)
            }
        }
        ARouter.getInstance().build("/publisher/edit").with(bundle).navigation()
    }

    fun toPost(){
        ARouter.getInstance().build("/publisher/post").navigation()
    }

    fun toWebView(url:String,title:String){
        ARouter.getInstance().build("/common/webview")
                .withString("web_url",url)
                .withString("title",title)
                .navigation()
    }

    fun toLogin(){
        ARouter.getInstance().build("/account/login").navigation()
    }

    /**
     * lon and lat travel as doubles under those keys, alongside index.
     */
    fun toEditEventNextStepActivity(id: Int,lon:Double,lat:Double){
        val bundle = Bundle().apply {
            putInt("index",id)
            putDouble("lon",lon)
            putDouble("lat",lat)
        }
        ARouter.getInstance().build("/publisher/event").with(bundle).navigation()
    }

    fun toStoreInfoActivity(id:String, type:String){
        ARouter.getInstance().build("/convenient/store_info")
                .withString("id",id)
                .withString("type",type)
                .navigation()
    }

    /**
     * type travels under the key index, while eventId goes under id.
     */
    fun toEventSignUpActivity(eventId:String,type: Int){
        ARouter.getInstance().build("/convenient/event/sign_up")
                .withString("id",eventId)
                .withInt("index",type).navigation()
    }
}
