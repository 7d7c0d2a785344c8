/*
 * Lists GoodsBean rows with one holder type, GoodsViewHolder on item_goods_layout. setItems clears
 * the list first unless isLoadMore is true, so a first page replaces the rows and later pages
 * append to them. notifyDataSetChanged then rebinds every visible row from the list by position.
 */
package com.renvavik.bmw.business.convenient.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewholder.GoodsViewHolder
import com.renvavik.bmw.entity.GoodsBean

class GoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val newsItems: ArrayList<GoodsBean> = ArrayList()

    fun setItems(items: List<GoodsBean>, isLoadMore: Boolean) {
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
            .inflate(R.layout.item_goods_layout, parent, false)
        return GoodsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GoodsViewHolder) {
            // The position comes from RecyclerView and lies within 0 until newsItems.size, because
            // getItemCount reports that size.
            val homeDataBean = newsItems[position]
            holder.bindData(homeDataBean)
        }
    }

}
