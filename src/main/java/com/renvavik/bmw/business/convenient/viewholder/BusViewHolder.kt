/*
 * Binds one bus route into a RecyclerView row. The views are found once when the holder is built.
 * bindData runs on each bind: it fills them from a BusBean, formatting times, price and frequency
 * through string resources, and makes the row open that bus's detail page.
 */
package com.renvavik.bmw.business.convenient.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.entity.BusBean
import com.renvavik.bmw.event.RouteBase

class BusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvName: TextView = itemView.findViewById(R.id.tvName)
    private val tvStartTime: TextView = itemView.findViewById(R.id.tvStartTime)
    private val tvStartStation: TextView = itemView.findViewById(R.id.tvStartStation)
    private val tvEndStation: TextView = itemView.findViewById(R.id.tvEndStation)
    private val tvCoast: TextView = itemView.findViewById(R.id.tvCoast)
    private val tvIntegral: TextView = itemView.findViewById(R.id.tvInterval)
    private val layout: LinearLayout = itemView.findViewById(R.id.layout)
    fun bindData(coachBean: BusBean) {
        tvName.text = coachBean.name
        // Start and end times are passed to one format resource in that order, so its placeholders
        // must take start first, then end.
        val text =
            String.format(tvCoast.resources.getString(R.string.text_start_end), coachBean.starttime, coachBean.endtime)
        tvStartTime.text = text
        tvStartStation.text = coachBean.start
        tvEndStation.text = coachBean.end
        var text1 = String.format(tvCoast.resources.getString(R.string.text_cast), coachBean.price)
        tvCoast.text = text1
        text1 = String.format(tvCoast.resources.getString(R.string.text_interval), coachBean.frequen)
        tvIntegral.text = text1
        // Each bind replaces the previous listener, so a recycled row opens the bean it now shows.
        layout.setOnClickListener { RouteBase.toBusDetailPage(coachBean) }
    }

}
