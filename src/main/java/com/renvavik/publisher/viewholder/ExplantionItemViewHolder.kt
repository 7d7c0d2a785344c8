/*
 * Holds a title and a description view for a RecyclerView item. The item spans every column when
 * its layout is a StaggeredGridLayoutManager.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.renvavik.publisher.R

class ExplantionItemViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

    val tvTitle:TextView = itemView.findViewById(R.id.tvTitle)
    val tvDesc:TextView = itemView.findViewById(R.id.tvDesc)

    init {
        // The is check fails when layoutParams is null or belongs to another layout manager, so
        // those items are left as they are.
        val clp = itemView.layoutParams
        if (clp is StaggeredGridLayoutManager.LayoutParams) {
            clp.isFullSpan = true
        }
    }
}
