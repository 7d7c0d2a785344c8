/*
 * Binds a text post with one small picture. After the shared binding it applies the same user-name
 * and read-count rules as the other post holders and loads the first picture as a thumbnail.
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

class PostTextSinglePicViewHolder(itemView: View) : PostViewHolder(itemView) {

    private val tvReadNum = itemView.findViewById<View>(R.id.tvReadNum) as TextView
    private val sdvPhoto = itemView.findViewById<View>(R.id.sdvPhoto) as SimpleDraweeView
    private val tvUserName = itemView.findViewById<View>(R.id.tvUserName) as TextView

    override fun bindData(bean: PostBean) {
        super.bindData(bean)
        if (bean.user != null) {
            tvUserName.text = bean.user!!.nickname
        }
        tvUserName.visibility = View.GONE
        // INVISIBLE keeps the read count's space, so the row's layout does not shift when the
        // count is not shown.
        if (Integer.parseInt(bean.reads) == 0 || !TextUtils.isEmpty(bean.link) || bean.categoryid.length > 4) {
            tvReadNum.visibility = View.INVISIBLE
        } else {
            tvReadNum.text = bean.reads + "阅读"
            tvReadNum.visibility = View.VISIBLE
        }
        // The thumbnail request asks for dip2Px(109f) by dip2Px(78f), a fixed size independent of
        // the screen, while the loader hints are the full screen width in both directions. pics
        // must not be empty.
        CommonUrlLoader.instance.loadUrl(
            sdvPhoto,
            ImageUtils.getThumbnailImage(
                bean.pics[0],
                ScreenUtils.dip2Px(109f),
                ScreenUtils.dip2Px(78f),
                1f
            ),
            ScreenUtils.getSrceenWidth(), ScreenUtils.getSrceenWidth()
        )
    }
}
