/*
 * Backs a RecyclerView of driving-test coach items, inflating item_coach_layout for every row and
 * letting CoachViewHolder fill it. Data arrives only through setItems, which replaces or extends
 * the backing list and then redraws every row.
 */
package com.renvavik.bmw.business.convenient.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewholder.CoachViewHolder
import com.renvavik.bmw.entity.CoachBean

/**
 * Description: 便民-驾考教练adapter
 * ClassName: CoachAdapter <BR>
 */
class CoachAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val newsItems = ArrayList<CoachBean>()

    /**
     * With isLoadMore false the old rows are cleared first, so a refresh replaces the list; with
     * true the new page is appended after the last row.
     */
    fun setItems(items: List<CoachBean>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            newsItems.clear()
        }
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = newsItems.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coach_layout, parent, false)
        return CoachViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CoachViewHolder) {
            holder.bindData(newsItems[position])
        }
    }
}
