/*
 * Builds WeChat share requests and sends them through the WeChat open SDK. One function shares a
 * local image file; the other two share a web page link and, when a cover URL is given, take the
 * thumbnail from Fresco's main disk cache. Each call creates its own IWXAPI, wraps a media object
 * in a WXMediaMessage, puts it in a SendMessageToWX.Req whose scene is the timeline when
 * shareWeCircle is true and the chat session otherwise, and logs what sendReq returns. The two
 * page-sharing functions differ only in the URL they build, and no state is kept between calls.
 */
package com.renvavik.login.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log

import com.facebook.binaryresource.BinaryResource
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.renvavik.common.config.URLCenter
import com.renvavik.common.utils.ImageCompressUtils

/**
 * The image is passed by path, not as bytes, so filePath must point to a readable local file.
 */
fun shareWebToWx1(context: Context, filePath: String, shareWeCircle: Boolean) {
    //实例化IWXAPI 获取 AppID
    val msgApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER")
    val imageObject = WXImageObject()
    // 本地图片地址
    imageObject.imagePath = filePath

    val wxMediaMessage = WXMediaMessage()
    wxMediaMessage.mediaObject = imageObject

    val req = SendMessageToWX.Req().apply {
        // The transaction is "img" followed by the current time in milliseconds, for example
        // "img123456".
        transaction = buildTransaction("img")
        message = wxMediaMessage
        scene = if (shareWeCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
    } // wxMediaMessage构建成Req请求

    // The result of sendReq is only logged, and the caller gets nothing back.
    val sendReq = msgApi.sendReq(req)
    Log.d("MMM", "showShareWeChat: $sendReq")
}


/**
 * Shares a link to the H5 page for type and id; a null title or desc is copied onto the message as
 * it is.
 */
fun shareWebToWx(
    context: Context,
    id: String,
    type: String,
    title: String?,
    cover: String?,
    shareWeCircle: Boolean,
    desc: String?
) {
    //实例化IWXAPI 获取 AppID
    val msgApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER")
    val webpage = WXWebpageObject()
    // For id "42" and type "article" this gives the host plus "index.html#/article?id=42"; id and
    // type are inserted without escaping.
    webpage.webpageUrl =
        URLCenter.getHostH5() + "index.html#/$type?id=$id"

    val wxMediaMessage = WXMediaMessage(webpage)
    // 分享数据对象
    wxMediaMessage.apply {
        this.title = title
        this.description = desc
    }
    // The thumbnail is optional: TextUtils.isEmpty treats null as empty, so cover!! below only
    // runs on a non-null, non-empty value.
    if (!TextUtils.isEmpty(cover)) {
        val imagePipelineFactory: ImagePipelineFactory = Fresco.getImagePipelineFactory()

        // The cover URL is used as the cache key, so a thumbnail appears only if Fresco has
        // already stored that image on disk; nothing is downloaded here.
        val stringResource: BinaryResource? =
            imagePipelineFactory.mainFileCache.getResource(SimpleCacheKey(cover!!))
        // Only a file-backed resource has a path that can be decoded.
        if (stringResource != null && stringResource is FileBinaryResource) {
            val file = (stringResource as FileBinaryResource?)?.file
            if (file != null) {
                val imgPath = file.absolutePath
                // The cached file's path goes to ImageCompressUtils.getThumbnailImage, and the
                // path it returns is decoded into the Bitmap.
                val bitmap = BitmapFactory.decodeFile(
                    ImageCompressUtils.getThumbnailImage(
                        imgPath
                    )
                )
                // When the cover is not cached, the message is sent without a thumbnail.
                wxMediaMessage.setThumbImage(bitmap)
            }
        }
    }


    // wxMediaMessage构建成Req请求
    val req = SendMessageToWX.Req().apply {
        this.message = wxMediaMessage
        this.scene = if (shareWeCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
    }
    val sendReq = msgApi.sendReq(req)
    Log.d("MMM", "showShareWeChat: $sendReq")
}

fun shareWebToWx2(
    context: Context,
    id: String,
    type: String,
    title: String?,
    cover: String?,
    shareWeCircle: Boolean,
    desc: String?
) {
    //实例化IWXAPI 获取 AppID
    val msgApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER")
    val webpage = WXWebpageObject()
    // The store URL is built from id alone, and type is not used; for id "42" it is the store base
    // plus "#?id=42".
    webpage.webpageUrl = URLCenter.getStoreH5() + "#?id=$id"

    val wxMediaMessage = WXMediaMessage(webpage)
    // 分享数据对象
    wxMediaMessage.apply {
        this.title = title
        this.description = desc
    }
    // The thumbnail lookup is the same as in shareWebToWx: it applies only to a cover already on
    // disk in Fresco's main cache.
    if (!TextUtils.isEmpty(cover)) {
        val imagePipelineFactory: ImagePipelineFactory = Fresco.getImagePipelineFactory()

        val stringResource: BinaryResource? =
            imagePipelineFactory.mainFileCache.getResource(SimpleCacheKey(cover!!))
        if (stringResource != null && stringResource is FileBinaryResource) {
            val file = (stringResource as FileBinaryResource?)?.file
            if (file != null) {
                val imgPath = file.absolutePath
                val bitmap = BitmapFactory.decodeFile(
                    ImageCompressUtils.getThumbnailImage(imgPath)
                )
                wxMediaMessage.setThumbImage(bitmap)
            }
        }
    }


    // wxMediaMessage构建成Req请求
    val req = SendMessageToWX.Req().apply {
        this.message = wxMediaMessage
        this.scene =
            if (shareWeCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession // WXSceneTimeline 朋友圈 / WXSceneSession 对话 / WXSceneFavorite 收藏
    }
    val sendReq = msgApi.sendReq(req)
    Log.d("MMM", "showShareWeChat: $sendReq")
}

/**
 * 构造一个用于请求的唯一标识
 */
private fun buildTransaction(type: String?): String {
    // With a null type the result is just the milliseconds; two calls in the same millisecond with
    // the same type get the same string.
    return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
}
