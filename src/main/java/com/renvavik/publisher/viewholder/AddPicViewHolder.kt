/*
 * View holder for the add-picture cell: it caches ivAddView and, when the cell sits in a
 * StaggeredGridLayoutManager, sets whether it spans every column.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvavik.publisher.R

class AddPicViewHolder(itemView: View, isFullSpan: Boolean) :
    RecyclerView.ViewHolder(itemView) {
    val addPicView: View

    init {
        addPicView = itemView.findViewById(R.id.ivAddView)
        val clp = itemView.layoutParams
        // Other layout params are left unchanged, so isFullSpan has no effect outside a staggered
        // grid.
        if (clp is StaggeredGridLayoutManager.LayoutParams) {
            clp.isFullSpan = isFullSpan
        }
    }
}
