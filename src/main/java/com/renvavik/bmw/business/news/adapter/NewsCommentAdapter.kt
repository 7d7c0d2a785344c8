/*
 * Shows a flat list of news comments in a single layout and forwards taps on a comment's text to a
 * listener set by the owning screen. setItems replaces the whole list each time and redraws it.
 */
package com.renvavik.bmw.business.news.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.interf.NewsDetailOnClickListener
import com.renvavik.bmw.business.news.viewholder.NewsSubCommentViewHolder
import com.renvavik.bmw.entity.NewsCommentBean

class NewsCommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val commentItems=ArrayList<NewsCommentBean>()
    /**
     * The JvmName renames the generated setter so it does not clash with the explicit
     * setMNewsDetailOnClickListener function below, which has the same JVM signature.
     */
    @set:JvmName("setMNewsDetailOnClickListenerValue") public var mNewsDetailOnClickListener: NewsDetailOnClickListener?=null
    fun setMNewsDetailOnClickListener(mNewsDetailOnClickListener: NewsDetailOnClickListener?) { this.mNewsDetailOnClickListener = mNewsDetailOnClickListener }
    fun setItems(list: List<NewsCommentBean>) {
        commentItems.clear()
        commentItems.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = commentItems.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_news_sub_comment_layout, parent,false)
            return NewsSubCommentViewHolder(inflater)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is NewsSubCommentViewHolder){
            holder.bindData(commentItems[position])
            holder.tvComment.setOnClickListener{
                // The comment at the bound position is passed on; with no listener set, the tap
                // does nothing.
                mNewsDetailOnClickListener?.onClickComent(commentItems[position])
            }
        }
    }
}
