package com.renvavik.bmw.business.news.viewholder

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.piasy.biv.view.BigImageView
import com.github.piasy.biv.view.FrescoImageViewFactory
import com.renvavik.bmw.entity.NewsContentBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.download.ImageUtils
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.oss.R

/**
 * 同步布局，大图展示布局
 */
class NewsPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTitle: TextView
    private val sdvPhoto: BigImageView
    private val defaultHeight: Int

    fun bindData(newsContentBean: NewsContentBean, imgList: ArrayList<ImageInfo>) {
        tvTitle.text = newsContentBean.desc
        tvTitle.setVisibility(if (TextUtils.isEmpty(newsContentBean.desc)) View.GONE else View.VISIBLE)
        sdvPhoto.layoutParams.width = ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(sdvPhoto.context, 20f)
        if (newsContentBean.width != 0 && newsContentBean.height != 0) {
            sdvPhoto.layoutParams.height=with(sdvPhoto.layoutParams) {  width * newsContentBean.height / newsContentBean.width }
            sdvPhoto.layoutParams = sdvPhoto.layoutParams
            sdvPhoto.setImageViewFactory(FrescoImageViewFactory())
            println("newsContentBean.url=" + newsContentBean.url)
            if (newsContentBean.width > ScreenUtils.getSrceenWidth()) {
                val url: String = ImageUtils.getThumbnailImage(
                    newsContentBean.url,
                    sdvPhoto.layoutParams.width,
                    sdvPhoto.layoutParams.height,
                    1.5f
                )
                sdvPhoto.showImage(getUriFromStr(url))
            } else {
                sdvPhoto.showImage(getUriFromStr(newsContentBean.url))
            }
        } else {
            sdvPhoto.layoutParams.height = defaultHeight
            sdvPhoto.layoutParams = sdvPhoto.layoutParams
            sdvPhoto.showImage(getUriFromStr(newsContentBean.url))
        }
        sdvPhoto.setOnClickListener {
            val activity = itemView.context as Activity
            RouteBase.toPreImg(activity, sdvPhoto, imgList, newsContentBean.picIndex)
        }
    }

    fun getUriFromStr(url: String?): Uri? {
        return if (TextUtils.isEmpty(url)) Uri.parse("") else Uri.parse(url)
    }

    init {
        tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        sdvPhoto = itemView.findViewById<BigImageView>(com.renvavik.bmw.R.id.sdvPhoto)
        defaultHeight = sdvPhoto.layoutParams.height
    }

    fun bindDataSync(newsContentBean: NewsContentBean) {
        tvTitle.text = newsContentBean.desc
        tvTitle.setVisibility(if (TextUtils.isEmpty(newsContentBean.desc)) View.GONE else View.VISIBLE)
        sdvPhoto.layoutParams.width = ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(sdvPhoto.context, 20f)
        sdvPhoto.layoutParams.height = if (newsContentBean.width != 0) sdvPhoto.layoutParams.width * newsContentBean.height / newsContentBean.width else defaultHeight
        sdvPhoto.layoutParams = sdvPhoto.layoutParams
        sdvPhoto.showImage(getUriFromStr(newsContentBean.url))
    }
}
