/*
 * Caches a RecyclerView item's title, description and type icon views; it only looks them up and
 * leaves the binding to its caller.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.publisher.R

class SwitcherItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
    val ivBg: ImageView = itemView.findViewById(R.id.ivTypeIcon)
}
