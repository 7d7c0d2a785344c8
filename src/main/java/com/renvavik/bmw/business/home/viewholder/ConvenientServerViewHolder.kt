/*
 * Holds one service group: a title, a type icon with its container, and a nested list.
 * Construction gives the nested list a three-column vertical staggered grid and, when the outer
 * list uses a staggered grid, makes the group span the full row.
 */
package com.renvavik.bmw.business.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvavik.oss.R

/**
 * @des 首页菜单vh
 */
class ConvenientServerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    val rvSub: RecyclerView = itemView.findViewById(R.id.rvConvenient)
    val ivTypeIcon: ImageView = itemView.findViewById(com.renvavik.bmw.R.id.ivTypeIcon)
    val clType: ConstraintLayout = itemView.findViewById(com.renvavik.bmw.R.id.clType)

    init {
        // Without a layout manager the nested list lays out no children.
        rvSub.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        val layoutParams = itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true // 使item占满一行
        }
    }
}
