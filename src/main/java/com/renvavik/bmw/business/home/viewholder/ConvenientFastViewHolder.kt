/*
 * Holds the title, description and background image views of one menu item, found once when the
 * holder is constructed.
 */
package com.renvavik.bmw.business.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.oss.R

/**
 * @des 首页菜单vh
 */
class ConvenientFastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
    /**
     * The image id comes from the app's own R class, unlike the two text ids.
     */
    val ivBg: ImageView = itemView.findViewById(com.renvavik.bmw.R.id.ivBg)
}
