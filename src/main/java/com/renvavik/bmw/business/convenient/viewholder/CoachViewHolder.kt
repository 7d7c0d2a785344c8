/*
 * Binds one coach route into a RecyclerView row. Views are found once when the holder is built.
 * bindData copies the CoachBean's start time, stations, type and price into text views without
 * formatting, then makes the row open that coach's detail page.
 */
package com.renvavik.bmw.business.convenient.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.entity.CoachBean
import com.renvavik.bmw.event.RouteBase

class CoachViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvStartTime: TextView = itemView.findViewById(R.id.tvStartTime)
    private val tvStartStation: TextView = itemView.findViewById(R.id.tvStartStation)
    private val tvEndStation: TextView = itemView.findViewById(R.id.tvEndStation)
    private val tvCoachType: TextView = itemView.findViewById(R.id.tvCoachType)
    private val tvCoast: TextView = itemView.findViewById(R.id.tvCoast)
    private val layout:LinearLayout = itemView.findViewById(R.id.layout)
    fun bindData(coachBean: CoachBean) {
        tvStartTime.text = coachBean.starttime
        tvStartStation.text = coachBean.start
        tvEndStation.text = coachBean.end
        tvCoachType.text = coachBean.type
        // The price is shown as the raw string, whereas the bus row formats its price through a
        // resource.
        tvCoast.text = coachBean.price
        layout.setOnClickListener { RouteBase.toCoachDetailPage(coachBean) }
    }

}
