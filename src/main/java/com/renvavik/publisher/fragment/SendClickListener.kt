/*
 * Sends a post from the compose screen in up to two steps. Text and picked photos are read from
 * the fragment, and if both are empty only a toast is shown. With photos, the upload runs first
 * and the post is sent from its success callback; without photos it is sent at once. The
 * fragment's progress dialog is shown before either path starts.
 */
package com.renvavik.publisher.fragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.renvavik.common.utils.ToastUtils
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.publisher.R

/**
 * "Send" on the compose screen: uploads the picked photos first (if any), then posts the text with
 * the uploaded photos.
 */
class SendClickListener(private val fragment: SendCommentFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val content = fragment.requireView().findViewById<EditText>(R.id.ideaEdit)!!.text.toString()
        // Whitespace-only text counts as empty, but photos alone are enough to send.
        if (TextUtils.isEmpty(content.trim()) && fragment.selectPhotoList.isEmpty()) {
            ToastUtils.toast("请填写内容", fragment.activity)
            return
        }
        fragment.showIProgressDialog()
        if (fragment.selectPhotoList.isNotEmpty()) {
            PublisherManager.get().uploadImg(fragment.activity, fragment.uuid, fragment.selectPhotoList,
                object : PublisherManager.ImageUploadListener {
                    override fun imgListUploadSuccess(remoteUrl: MutableList<Item>) {
                        fragment.sendCommentCircle(content, fragment.buildImageContent())
                    }

                    override fun imgListUploadFailure(bean: Item) {
                        // Only the failure path closes the progress dialog here, and the post is
                        // not sent.
                        fragment.dismissIProgressDialog()
                        ToastUtils.show("发送失败请重试")
                    }
                })
        } else {
            fragment.sendCommentCircle(content, fragment.buildImageContent())
        }
    }
}
