/*
 * Shows the stations of a bus line with one selected station at a time. setItems loads the rows
 * and selects the first one, oldPos remembers the selected index, and each row's click handler
 * moves the selection and redraws only the old and new rows.
 */
package com.renvavik.bmw.business.convenient.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewholder.StationViewHolder
import com.renvavik.bmw.entity.SiteBean

/**
 * Description: 便民-公交线路 adapter
 * ClassName: BusDetailAdapter <BR>
 */
class BusDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val newsItems = ArrayList<SiteBean>()

    private var oldPos = 0

    fun setItems(items: ArrayList<SiteBean>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            newsItems.clear()
        }
        newsItems.addAll(items)
        // Selection is reset over the whole list, appended pages included, so after any load only
        // the first station is selected.
        newsItems.forEach { it.isSelect = false }
        oldPos = 0
        if (newsItems.size > 0) {
            newsItems[0].isSelect = true
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = newsItems.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_station_layout, parent, false)
        return StationViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StationViewHolder) {
            val bean = newsItems[position]
            // The second argument marks the row's place: 0 for the first row, 1 for the last and
            // -1 for the rest; a single row gets 0 because the first branch wins.
            holder.bindData(bean, when (position) {
                0 -> 0
                itemCount - 1 -> 1
                else -> -1
            })
            holder.layout.setOnClickListener {
                // Tapping the selected row does nothing; otherwise, e.g. with oldPos 0 and a tap
                // on row 3, row 0 is cleared, row 3 is set, both are rebound and oldPos becomes 3.
                if (oldPos != position) {
                    newsItems[oldPos].isSelect = false
                    newsItems[position].isSelect = true
                    notifyItemChanged(oldPos)
                    notifyItemChanged(position)
                    oldPos = position
                }

            }
        }
    }
}
