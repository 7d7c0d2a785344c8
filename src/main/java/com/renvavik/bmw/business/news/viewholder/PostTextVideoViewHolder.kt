/*
 * Binds a text post with a video cover image. After the shared binding it applies the common
 * user-name and read-count rules, then loads video_cover directly without building a thumbnail
 * request.
 */
package com.renvavik.bmw.business.news.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils

class PostTextVideoViewHolder(itemView: View) : PostViewHolder(itemView) {
    private val tvReadNum = itemView.findViewById<View>(R.id.tvReadNum) as TextView
    private val tvUserName = itemView.findViewById<View>(R.id.tvUserName) as TextView
    private val sdvPhoto = itemView.findViewById<View>(R.id.sdvPhoto) as SimpleDraweeView

    override fun bindData(bean: PostBean) {
        super.bindData(bean)
        if (bean.user != null) {
            tvUserName.text = bean.user!!.nickname
        }
        tvUserName.visibility = View.GONE
        // parseInt throws on a reads value that is not a decimal integer, so reads must be numeric
        // for every post bound here.
        if (Integer.parseInt(bean.reads) == 0 || !TextUtils.isEmpty(bean.link) || bean.categoryid.length > 4) {
            tvReadNum.visibility = View.INVISIBLE
        } else {
            tvReadNum.text = bean.reads + "阅读"
            tvReadNum.visibility = View.VISIBLE
        }

        // The size hint is a third of the screen width, for example 360 px on a 1080 px screen,
        // and is used for both width and height.
        val imgSize = ScreenUtils.getSrceenWidth() / 3
        CommonUrlLoader.instance.loadUrl(sdvPhoto, bean.video_cover, imgSize, imgSize)
    }
}
