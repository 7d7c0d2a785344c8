package com.renvavik.bmw.business.news.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.interf.NewsDetailOnClickListener
import com.renvavik.bmw.entity.PostBean

class NewsInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvReadNum: TextView
    private val clFavorite :ConstraintLayout
    private val tvFavorite: TextView

    init {
        tvReadNum = itemView.findViewById(R.id.tvReadNum)
        clFavorite = itemView.findViewById(R.id.clFavorite)
        tvFavorite = itemView.findViewById(R.id.tvFavorite)
    }

    fun bindData(postBean: PostBean,newsDetailOnClickListener: NewsDetailOnClickListener?) {
        tvReadNum.text = "${postBean.reads}阅读"
        clFavorite.isSelected=postBean?.is_favorite==1
        tvFavorite.text= if(postBean?.is_favorite==1) "已收藏" else "收藏"
        clFavorite.setOnClickListener{
            newsDetailOnClickListener?.favorite(postBean?.is_favorite==1)
        }
    }
}
