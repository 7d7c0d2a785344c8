/*
 * Shows posts from a search, choosing a layout and view holder from each PostBean's postType.
 * getItemViewType returns postType, and onCreateViewHolder maps 1 to text, 3 to text with one
 * picture, 4 to text with several pictures, 5 to a big picture and 6 to text with video. Any other
 * type falls back to the text layout. Binding works through BasePostViewHolder, and a row tap
 * opens the post detail by id. setItems replaces the list on refresh or appends to it on load
 * more, then redraws all rows.
 */
package com.renvavik.bmw.business.search.adapter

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

class SearchNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val newsItems = ArrayList<PostBean>()

    fun setItems(items: List<PostBean>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            newsItems.clear()
        }
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * The returned postType is the viewType that onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int {
        var newsBean = newsItems[position]
        if (newsBean is PostBean) {
            return newsBean.postType
        }
        return 1
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Example: a postType of 2 or 7 matches no branch and ends in the else, getting the plain
        // text layout.
        if (viewType == 1) {//帖子内容为文字
            val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_layout, null, false)
            return PostTextViewHolder(viewHolder)
        } else if (viewType == 3) {//帖子内容显示文字＋单图 帖子
            val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_single_pic_layout, null, false)
            return PostTextSinglePicViewHolder(viewHolder)
        } else if (viewType == 6) {//帖子内容显示文字＋视频贴
            val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_video_layout, null, false)
            return PostTextVideoViewHolder(viewHolder)
        } else if (viewType == 5) {//帖子内容显示大图
            val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.item_post_big_pic_layout, null, false)
            return PostPicViewHolder(viewHolder)
        } else if (viewType == 4) {//帖子内容显示文字＋多图
            // Only this branch inflates with parent as root, so only the multi-picture row gets
            // layout params built from its root's layout attributes; the other branches pass null.
            val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.item_post_multi_pic_layout, parent, false)
            return PostMultiPicViewHolder(viewHolder)
        } else {
            val viewHolder = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_layout, null, false)
            return PostTextViewHolder(viewHolder)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not a BasePostViewHolder is left unbound and has no click handler.
        if (holder is BasePostViewHolder) {
            holder.bindData(newsItems[position])
            holder.itemView.setOnClickListener {
                RouteBase.toNewsDetail(newsItems[position].id)
            }
        }
    }
}
