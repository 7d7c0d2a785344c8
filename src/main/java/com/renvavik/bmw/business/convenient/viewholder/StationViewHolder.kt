/*
 * Draws one stop in a station list: the stop name, two connector lines and an arrow whose
 * visibility depends on the row's position, and a marker and text color that depend on whether the
 * stop is selected. layout is public while every other view is private.
 */
package com.renvavik.bmw.business.convenient.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.entity.SiteBean

open class StationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvName: TextView = itemView.findViewById(R.id.tvName)
    private val ivLine0: ImageView = itemView.findViewById(R.id.ivLine0)
    private val ivLine1: ImageView = itemView.findViewById(R.id.ivLine1)
    private val ivStation1: ImageView = itemView.findViewById(R.id.ivStation1)
    private val ivArrow: ImageView = itemView.findViewById(R.id.ivArrow)
    public val layout: LinearLayout = itemView.findViewById(R.id.layout)

    fun bindData(siteBean: SiteBean, posistion: Int) {
        tvName.text = siteBean.site
        // Index 0 hides ivLine0, and index 1 hides ivLine1 and removes the arrow with GONE. Every
        // other index shows all three pieces.
        when (posistion) {
            0 -> {
                ivLine0.visibility = View.INVISIBLE
                ivLine1.visibility = View.VISIBLE
                ivArrow.visibility = View.VISIBLE
            }
            1 -> {
                ivLine0.visibility = View.VISIBLE
                ivLine1.visibility = View.INVISIBLE
                ivArrow.visibility = View.GONE
            }
            else -> {
                ivLine0.visibility = View.VISIBLE
                ivLine1.visibility = View.VISIBLE
                ivArrow.visibility = View.VISIBLE
            }
        }
        // A selected stop shows ivStation1 and uses color_0954e2. Otherwise the marker is GONE, so
        // it takes no space, and the name uses color_black_85.
        if (siteBean.select) {
            ivStation1.visibility = View.VISIBLE
            tvName.setTextColor(tvName.resources.getColor(R.color.color_0954e2))
        } else if (!siteBean.select) {
            ivStation1.visibility = View.GONE
            tvName.setTextColor(tvName.resources.getColor(R.color.color_black_85))
        }

    }
}
