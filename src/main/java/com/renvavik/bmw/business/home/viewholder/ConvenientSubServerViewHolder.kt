/*
 * Holds the title text view of one convenience-service cell, found once when the holder is
 * created.
 */
package com.renvavik.bmw.business.home.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.oss.R

/**
 * @des 便民服务vh
 */
class ConvenientSubServerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
}
