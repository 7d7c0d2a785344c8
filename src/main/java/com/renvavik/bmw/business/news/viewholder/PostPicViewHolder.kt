/*
 * Binds a post shown as one full-width picture. After the shared binding it hides the user name
 * and decides the read-count visibility. It then stretches the image view to the screen width and
 * loads the first picture through a 16:9 thumbnail request.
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
import com.renvavik.common.utils.download.ImageUtils

class PostPicViewHolder(itemView: View) : PostViewHolder(itemView) {
    private val sdvPhoto = itemView.findViewById<View>(R.id.sdvPhoto) as SimpleDraweeView
    private val tvReadNum = itemView.findViewById<View>(R.id.tvReadNum) as TextView
    private val tvUserName = itemView.findViewById<View>(R.id.tvUserName) as TextView

    override fun bindData(bean: PostBean) {
        super.bindData(bean)
        // The nickname is written only when a user exists, and the name view is hidden either way.
        if (bean.user != null) {
            tvUserName.text = bean.user!!.nickname
        }
        tvUserName.visibility = View.GONE
        if (Integer.parseInt(bean.reads) == 0 || !TextUtils.isEmpty(bean.link) || bean.categoryid.length > 4) {
            tvReadNum.visibility = View.INVISIBLE
        } else {
            tvReadNum.text = bean.reads + "阅读"
            tvReadNum.visibility = View.VISIBLE
        }

        // Assigning layoutParams back to itself goes through setLayoutParams, which requests a new
        // layout, whereas changing width alone does not.
        sdvPhoto.layoutParams.width = ScreenUtils.getSrceenWidth()
        sdvPhoto.layoutParams = sdvPhoto.layoutParams
        val imgSize = ScreenUtils.getSrceenWidth()
        // pics must hold at least one entry or the indexing throws. With a 1020 px target width,
        // the requested height is 1020 * 9 / 16 = 573.75.
        CommonUrlLoader.instance.loadUrl(sdvPhoto, ImageUtils.getThumbnailImage(
            bean.pics[0],
            ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(20f),
            (ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(20f)) * 9 / 16f,
            1f
        ), imgSize, imgSize
        )
    }
}
