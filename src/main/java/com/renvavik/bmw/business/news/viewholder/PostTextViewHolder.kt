/*
 * Binds a text-only post by running the shared PostViewHolder binding and hiding the user name. It
 * shows the read count with its suffix only for posts with a nonzero count, no link, and a
 * categoryid of at most four characters.
 */
package com.renvavik.bmw.business.news.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.renvavik.bmw.R
import com.renvavik.bmw.entity.PostBean

class PostTextViewHolder(itemView: View) : PostViewHolder(itemView) {

    private val tvReadNum = itemView.findViewById<View>(R.id.tvReadNum) as TextView
    private val tvUserName = itemView.findViewById<View>(R.id.tvUserName) as TextView

    override fun bindData(postBean: PostBean) {
        super.bindData(postBean)
        if (postBean.user != null) {
            tvUserName.text = postBean.user!!.nickname
        }
        tvUserName.visibility = View.GONE
        if (Integer.parseInt(postBean.reads) == 0 || !TextUtils.isEmpty(postBean.link) || postBean.categoryid.length > 4) {
            tvReadNum.visibility = View.INVISIBLE
        } else {
            // The count is concatenated as received, so a value like "0012" passes parseInt as 12
            // yet is displayed as 0012.
            tvReadNum.text = postBean.reads + "阅读"
            tvReadNum.visibility = View.VISIBLE
        }
    }
}
