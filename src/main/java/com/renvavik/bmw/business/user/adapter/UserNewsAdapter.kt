/*
 * Shows a list of PostBean posts, choosing each row's layout and view holder from the post's
 * postType, and opens the post's detail screen through RouteBase when its row is tapped. A caller
 * feeds pages through setItems, which replaces or appends and then redraws the whole list.
 * getItemViewType returns postType unchanged, so the numeric branches in onCreateViewHolder are
 * the whole mapping from post type to layout.
 */
package com.renvavik.bmw.business.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.viewholder.BasePostViewHolder
import com.renvavik.bmw.business.news.viewholder.PostMultiPicViewHolder
import com.renvavik.bmw.business.news.viewholder.PostPicViewHolder
import com.renvavik.bmw.business.news.viewholder.PostTextSinglePicViewHolder
import com.renvavik.bmw.business.news.viewholder.PostTextVideoViewHolder
import com.renvavik.bmw.business.news.viewholder.PostTextViewHolder
import com.renvavik.bmw.entity.PostBean
import com.renvavik.bmw.event.RouteBase

class UserNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val newsItems = ArrayList<PostBean>()

    /**
     * With isLoadMore false the list is replaced, so an empty items list clears it. With true the
     * page is appended after the existing items without any duplicate check, so 10 held plus 10
     * new gives 20.
     */
    fun setItems(items: List<PostBean>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            newsItems.clear()
        }
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return newsItems[position].postType
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    /**
     * postType 1 is plain text, 3 one picture with text, 6 video, 5 big picture and 4 multiple
     * pictures. Any other value, such as 0 or 2, falls back to the plain text layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            //纯文本
            val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_layout, null, false)
            PostTextViewHolder(inflater)
        } else if (viewType == 3) {
            //一张图+文案
            val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_single_pic_layout, null, false)
            PostTextSinglePicViewHolder(inflater)
        } else if (viewType == 6) {
            //视频
            val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_video_layout, null, false)
            PostTextVideoViewHolder(inflater)
        } else if (viewType == 5) {
            //大图片
            val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_big_pic_layout, null, false)
            PostPicViewHolder(inflater)
        } else if (viewType == 4) {
            //多图
            val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_multi_pic_layout, parent, false)
            PostMultiPicViewHolder(inflater)
        } else {
            //默认为纯文本　类型
            val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_layout, null, false)
            PostTextViewHolder(inflater)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder that is not a BasePostViewHolder is left without data and without a click
        // listener.
        if (holder is BasePostViewHolder) {
            holder.bindData(newsItems[position])
            holder.itemView.setOnClickListener {
                // The id is read at click time from the position captured when the row was bound.
                RouteBase.toNewsDetail(newsItems[position].id)
            }
        }
    }
}
