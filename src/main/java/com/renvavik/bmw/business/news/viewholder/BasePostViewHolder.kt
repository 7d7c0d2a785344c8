package com.renvavik.bmw.business.news.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.bmw.entity.PostBean

abstract class BasePostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(postBean: PostBean)
}
