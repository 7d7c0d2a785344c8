/*
 * Renders a grid of HomeGridInfo tiles through HomeGridViewHolder and routes taps by each tile's
 * type string. The list is replaced as a whole through setItems, and a received-resume count set
 * through receiveResumeNum is shown only on the "work_receive_resume" tile; both setters call
 * notifyDataSetChanged so every tile is rebound. Taps either navigate through RouteBase or, for
 * the full-time and part-time tiles, call OnPubPositionListener with a numeric type, which does
 * nothing until setOnPubPositionListener has been called.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.bean.HomeGridInfo
import com.renvavik.bmw.business.news.viewholder.HomeGridViewHolder
import com.renvavik.bmw.event.RouteBase

class RecruitmentGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setItems copies the given list into this one, so later changes to the caller's list are not
     * seen until setItems is called again.
     */
    private val homeTabInfoList = ArrayList<HomeGridInfo>()
    fun setItems(list: List<HomeGridInfo>) {
        homeTabInfoList.clear()
        homeTabInfoList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Kept as a string and passed unchanged to setUnReadNum; it starts at "0" before any count is
     * set.
     */
    private var receiveNum = "0"
    var receiveResumeNum: String
        get() = receiveNum
        set(num) {
        this.receiveNum = num
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return homeTabInfoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_home_grid_layout, parent, false)
        return HomeGridViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HomeGridViewHolder) {
            holder.bindData(homeTabInfoList[position])
            // Every other tile is given an empty string, so a recycled holder gets an explicit
            // value rather than keeping the count from its previous tile.
            when (homeTabInfoList[position].type) {
                "work_receive_resume" -> holder.setUnReadNum(receiveNum)
                else -> holder.setUnReadNum("")
            }

            // The lambda captures the bound position and looks up the type again when tapped;
            // types not listed below do nothing.
            holder.itemView.setOnClickListener {
                when (homeTabInfoList[position].type) {
                    "work_resume_lib" -> {
                        // Several tile types open the same recruitment route and differ only in
                        // the tab key passed.
                        RouteBase.toRecruitmentMine("resume_lib")
                    }
                    "work_looked_resume" -> {
                        RouteBase.toRecruitmentMine("resume_looked")
                    }
                    "work_resume_favor" -> {
                        RouteBase.toRecruitmentMine("resume_favor")
                    }
                    "work_top" -> {
                        RouteBase.toRecruitmentMine("resume_top")
                    }
                    "work_in_hire" -> {
                        RouteBase.toMyRecruit()
                    }
                    "work_pause" -> {
                        RouteBase.toRecruitmentMine("resume_expire")
                    }
                    // 22: full-time position, 23: part-time position
                    "work_full_time" -> {
                        // The safe call means a tap before any listener is set is ignored.
                        mOnPubPositionListener?.pubPosition(22)
                    }
                    "work_receive_resume" -> {
                        RouteBase.toReceiveResume()
                    }
                    "work_part_time" -> {
                        mOnPubPositionListener?.pubPosition(23)
                    }

                }
            }
        }
    }

    /**
     * Null until setOnPubPositionListener is called; only the full-time and part-time tiles use
     * it.
     */
    private var mOnPubPositionListener: OnPubPositionListener? = null

    fun setOnPubPositionListener(listener: OnPubPositionListener) {
        mOnPubPositionListener = listener
    }

    /**
     * Implemented by the host; type receives 22 for the full-time tile and 23 for the part-time
     * tile.
     */
    interface OnPubPositionListener {
        fun pubPosition(type: Int)
    }

}
