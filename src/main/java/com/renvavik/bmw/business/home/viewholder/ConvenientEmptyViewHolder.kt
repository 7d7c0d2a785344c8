/*
 * Holds an empty placeholder item; if its view already carries staggered-grid layout params when
 * the holder is built, it is marked full-span so it fills the whole row.
 */
package com.renvavik.bmw.business.home.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * @des 便民服务空vh
 */
class ConvenientEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        val layoutParams = itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true // 使item占满一行
        }
    }
}
