package com.renvavik.publisher.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacer row; the adapters set its height.
 */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val emptyView: View = itemView
}
