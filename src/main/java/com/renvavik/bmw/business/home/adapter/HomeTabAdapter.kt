/*
 * Shows home tabs as RecyclerView rows and passes taps on to a registered OnTabItemCLickListener.
 * setItems adds TabBean entries, each row is filled by HomeTabViewHolder.bindData, and a tap hands
 * that row's TabBean to the listener.
 */
package com.renvavik.bmw.business.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.home.viewholder.HomeTabViewHolder
import com.renvavik.bmw.entity.TabBean

class HomeTabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val tabBeanItems = ArrayList<TabBean>()

    private var mOnItemCLickListener: OnTabItemCLickListener? = null

    /**
     * Items are appended after any already held, so calling this twice keeps both batches.
     */
    fun setItems(items: List<TabBean>) {
        tabBeanItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tabBeanItems.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HomeTabViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_home_tab, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HomeTabViewHolder) {
            holder.bindData(tabBeanItems[position])
            // The listener is read when the tap happens, so a listener set after binding still
            // receives taps. With no listener set, the tap is ignored.
            holder.itemView.setOnClickListener {
                mOnItemCLickListener?.let {
                    it.itemClick(tabBeanItems[position])
                }
            }
        }
    }

    fun setOnItemCLickListener(listener: OnTabItemCLickListener) {
        mOnItemCLickListener = listener
    }


    /**
     * Callback that receives the TabBean of the tapped tab.
     */
    interface OnTabItemCLickListener {
        fun itemClick(tabBean: TabBean)
    }

}
