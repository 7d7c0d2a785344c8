/*
 * Binds a post with several pictures on top of the shared PostViewHolder binding. It picks a
 * nine-grid adapter by category title, sets or hides the read count, and fills a three-column
 * GridView with the post's attachments. A fresh adapter is created on each bind, so no adapter
 * state carries over between recycled rows.
 */
package com.renvavik.bmw.business.news.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.GridView
import android.widget.ListAdapter
import android.widget.TextView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.adapter.NineGridAdapter
import com.renvavik.bmw.business.news.adapter.NineGridPhotographyAdapter
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.widget.GridView.PicBaseAdapter

class PostMultiPicViewHolder(itemView: View) : PostViewHolder(itemView) {

    private val tvReadNum = itemView.findViewById<View>(R.id.tvReadNum) as TextView
    private val tvTitle = itemView.findViewById<View>(com.renvavik.oss.R.id.tvTitle) as TextView
    private val tvUserName = itemView.findViewById<View>(R.id.tvUserName) as TextView
    private val picPostGridView = itemView.findViewById<GridView>(R.id.pic_post_multi_grid_view)

    override fun bindData(postBean: PostBean) {
        super.bindData(postBean)
        // NineGridPhotographyAdapter is the default and is replaced only when category is non-null
        // and its title equals the fixed literal. A null category keeps the default and leaves
        // tvTitle's visibility untouched.
        var picPostMultiGridViewAdapter: PicBaseAdapter<com.renvavik.publisher.entity.AttachMentBean> = NineGridPhotographyAdapter()
        postBean.category?.let {
            if (TextUtils.equals("摄影", it.title)) {
                picPostMultiGridViewAdapter = NineGridAdapter()
                tvTitle.visibility = View.VISIBLE
            } else {
                tvTitle.visibility = View.VISIBLE
            }
        }

        if (postBean.user != null) {
            tvUserName.text = postBean.user!!.nickname
        }
        tvUserName.visibility = View.GONE
        // The read count is hidden with INVISIBLE, which keeps its space, when reads is 0, a link
        // is present, or categoryid is longer than four characters. parseInt throws
        // NumberFormatException when reads is not a decimal integer.
        if (Integer.parseInt(postBean.reads) == 0 || !TextUtils.isEmpty(postBean.link) || postBean.categoryid.length > 4) {
            tvReadNum.visibility = View.INVISIBLE
        } else {
            tvReadNum.text = postBean.reads + "阅读"
            tvReadNum.visibility = View.VISIBLE
        }
        picPostGridView.numColumns = 3
        // The data is set before the adapter is attached, so the grid has the attachments as soon
        // as it gets the adapter.
        picPostMultiGridViewAdapter.data = postBean.attachMentBeans
        // The cast requires the PicBaseAdapter in use to be a ListAdapter, otherwise it throws
        // ClassCastException.
        picPostGridView.adapter = picPostMultiGridViewAdapter as ListAdapter?
    }
}
