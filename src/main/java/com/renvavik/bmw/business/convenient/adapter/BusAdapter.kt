/*
 * Backs a RecyclerView of nearby bus items, inflating item_bus_layout for every row and letting
 * BusViewHolder fill it. Data arrives only through setItems, which replaces or extends the backing
 * list and then redraws every row.
 */
package com.renvavik.bmw.business.convenient.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewholder.BusViewHolder
import com.renvavik.bmw.entity.BusBean

/**
 * Description: 便民-周边汽车 adapter
 * ClassName: BusAdapter <BR>
 */
class BusAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val newsItems = ArrayList<BusBean>()

    /**
     * With isLoadMore false the old rows are cleared first, so a refresh replaces the list; with
     * true the new page is appended after the last row.
     */
    fun setItems(items: List<BusBean>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            newsItems.clear()
        }
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = newsItems.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bus_layout, parent, false)
        return BusViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BusViewHolder) {
            holder.bindData(newsItems[position])
        }
    }
}
