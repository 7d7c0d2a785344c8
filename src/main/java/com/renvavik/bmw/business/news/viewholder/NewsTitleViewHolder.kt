/*
 * Shows a post title through one of two bind paths. bindData sets only the text. bindDataSync also
 * shows the video cover in the player view, loaded through a synchronous loader call.
 */
package com.renvavik.bmw.business.news.viewholder

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.oss.R

class NewsTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val sdvPlayer: SimpleDraweeView = itemView.findViewById(R.id.main_super_player_view)

    fun bindData(postBean: PostBean) {
        tvTitle.text = postBean.title
    }

    fun bindDataSync(postBean: PostBean) {
        tvTitle.text = postBean.title
        // The cover is made visible and loaded only when video_cover is non-empty; otherwise
        // visibility stays as the layout or an earlier bind left it.
        if (!TextUtils.isEmpty(postBean.video_cover)) {
            sdvPlayer.visibility = View.VISIBLE
            CommonUrlLoader.getInstance().displayImageSync(Uri.parse(postBean.video_cover),sdvPlayer)
        }
    }
}
