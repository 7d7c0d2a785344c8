/*
 * Binds an ad entry into a feed row by setting the title and then choosing a layout from
 * coverCount. Zero hides the whole picture frame. One or two covers show a single wide image at a
 * 2:1 aspect ratio. Three or more show the three-image strip, each load hinted at a third of the
 * screen width. Views are looked up once in the constructor and reused on every bind, so each
 * branch resets the visibility of the views it uses, since a recycled row still holds the last
 * ad's state.
 */
package com.renvavik.bmw.business.news.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.entity.AdBean
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.download.ImageUtils
import com.renvavik.oss.R

class PostAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The title id comes from the oss resource class and the rest from the bmw one. Each unchecked
     * cast throws when the holder is built if the inflated layout lacks that id or holds another
     * view type.
     */
    private val mTvTitle = itemView.findViewById<View>(R.id.tvTitle) as TextView
    private val clPic = itemView.findViewById<View>(com.renvavik.bmw.R.id.clPic) as ConstraintLayout
    private val sdvPhoto = itemView.findViewById<View>(com.renvavik.bmw.R.id.sdvPhoto) as SimpleDraweeView
    private val sdvPhoto1 = itemView.findViewById<View>(com.renvavik.bmw.R.id.sdvPhoto1) as SimpleDraweeView
    private val sdvPhoto2 = itemView.findViewById<View>(com.renvavik.bmw.R.id.sdvPhoto2) as SimpleDraweeView
    private val picLayout = itemView.findViewById<View>(com.renvavik.bmw.R.id.clPicLayout) as FrameLayout
    /**
     * This is the single large image used for one or two covers, while the three thumbnails live
     * inside clPic.
     */
    private val signPhoto = itemView.findViewById<View>(com.renvavik.bmw.R.id.sdvSignPhoto) as SimpleDraweeView

    fun bindData(adBean: AdBean) {
        mTvTitle.text = adBean.title
        // A coverCount of 0 hides only the frame, so the children inside it keep whatever state
        // the last bind left and are hidden by their parent.
        if (adBean.coverCount == 0) {
            picLayout.visibility = View.GONE
        } else {
            picLayout.visibility = View.VISIBLE
            // With one or two covers only cover is loaded, and cover1 and cover2 are not shown
            // even when present.
            if (adBean.coverCount < 3) {
                clPic.visibility = View.GONE
                signPhoto.visibility = View.VISIBLE
                // An aspectRatio of 2.0 makes the drawee's height half its width, for example 540
                // px tall on a 1080 px wide view.
                signPhoto.aspectRatio = 2.0f
                // The full screen width is passed as both size hints, and cover goes to the loader
                // as is, without the thumbnail request step the strip uses.
                val imgSize = ScreenUtils.getSrceenWidth()
                CommonUrlLoader.instance.loadUrl(signPhoto, adBean.cover, imgSize, imgSize)
            } else {
                clPic.visibility = View.VISIBLE
                signPhoto.visibility = View.GONE
                // Each strip cell is hinted at a third of the screen, for example 1080 / 3 = 360
                // px, and integer division drops any remainder.
                val imgSize = ScreenUtils.getSrceenWidth() / 3
                // The thumbnail request uses the screen width less dip2Px(20f) and 0.715 times
                // that. If dip2Px(20f) gave 60 on a 1080 px screen, that is 1020 by about 729.3,
                // while the loader hint stays 360 by 360. The same arguments repeat for cover1 and
                // cover2.
                CommonUrlLoader.instance.loadUrl(
                    sdvPhoto, ImageUtils.getThumbnailImage(
                        adBean.cover, ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(20f),
                        (ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(20f)) * 0.715f,
                        1f
                    ), imgSize, imgSize
                )

                CommonUrlLoader.instance.loadUrl(
                    sdvPhoto1, ImageUtils.getThumbnailImage(
                        adBean.cover1, ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(20f),
                        (ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(20f)) * 0.715f,
                        1f
                    ), imgSize, imgSize
                )

                CommonUrlLoader.instance.loadUrl(
                    sdvPhoto2, ImageUtils.getThumbnailImage(
                        adBean.cover2, ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(20f),
                        (ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(20f)) * 0.715f,
                        1f
                    ), imgSize, imgSize
                )

                // Each cell is shown only when its cover string is non-empty, so an ad with
                // coverCount 3 but an empty cover2 shows two cells, even though all three loads
                // were issued above.
                if (adBean.coverCount >= 3) {
                    if (!TextUtils.isEmpty(adBean.cover)) {
                        sdvPhoto.visibility = View.VISIBLE
                    } else {
                        sdvPhoto.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(adBean.cover1)) {
                        sdvPhoto1.visibility = View.VISIBLE
                    } else {
                        sdvPhoto1.visibility = View.GONE
                    }
                    if (!TextUtils.isEmpty(adBean.cover2)) {
                        sdvPhoto2.visibility = View.VISIBLE
                    } else {
                        sdvPhoto2.visibility = View.GONE
                    }
                } else {
                    sdvPhoto.visibility = View.VISIBLE
                    sdvPhoto1.visibility = View.VISIBLE
                    sdvPhoto2.visibility = View.VISIBLE
                }

            }
        }
    }
}
