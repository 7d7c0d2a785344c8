package com.renvavik.bmw.business.convenient.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.ImageBean
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.download.ImageUtils

open class ImgBeanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imgSimpleView: SimpleDraweeView = itemView.findViewById(R.id.itemImage)
    fun bindData(imgBean: ImageBean) {
        // This must run before the load below, because the requested thumbnail height is computed
        // from the aspect ratio set here.
        imgSimpleView.aspectRatio = CommonUrlLoader.getInstance().aspectRatio(imgBean.width, imgBean.height);
        // The thumbnail width is the screen width minus 20dp. For example, with 1080 px at 3x
        // density that is 1080 - 60 = 1020 px. The height is that width divided by the aspect ratio.
        CommonUrlLoader.getInstance().loadUrl(imgSimpleView,
                ImageUtils.getThumbnailImage(imgBean.url, ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(20f),
                        (ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(20f)) / imgSimpleView.aspectRatio, 1.5f))
    }
}
