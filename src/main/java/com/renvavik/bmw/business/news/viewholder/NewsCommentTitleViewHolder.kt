package com.renvavik.bmw.business.news.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NewsCommentTitleViewHolder : RecyclerView.ViewHolder {
    constructor(itemView: View) : super(itemView) {
    }
}
