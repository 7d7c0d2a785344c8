/*
 * Displays a list of EventBean rows with a single holder type. setItems replaces the list, or
 * appends to it when isLoadMore is true, and then redraws everything. RecyclerView inflates
 * item_event_layout for each new row and hands it the event at that position.
 */
package com.renvavik.bmw.business.convenient.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewholder.EventsViewHolder
import com.renvavik.publisher.entity.EventBean

class EventsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val newsItems: ArrayList<EventBean> = ArrayList()

    fun setItems(items: List<EventBean>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            this.newsItems.clear()
        }
        this.newsItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_event_layout, parent, false)
        return EventsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // EventsViewHolder is the only holder onCreateViewHolder returns, so this check always
        // passes here.
        if (holder is EventsViewHolder) {
            val homeDataBean = newsItems[position]
            holder.bindData(homeDataBean)
        }
    }

}
