/*
 * Shows blacklisted users as rows backed by a list of UserInfo, one BlackListViewHolder per row.
 * setItems replaces the list or appends to it and redraws every row. notifyUserBlackState writes a
 * new isBlacklist value into the first row with a matching uid and redraws only that row. Tapping
 * the focus view hands that row's uid and current isBlacklist flag to the listener, and tapping
 * elsewhere on the row opens the user's center page.
 */
package com.renvavik.bmw.business.search.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.search.viewholder.BlackListViewHolder
import com.renvavik.bmw.event.RouteBase
import com.renvavik.login.entity.UserInfo

class BlackListAdapter(listener: BlackAdapterOnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val newsItems = ArrayList<UserInfo>()
    private val userAdapterOnClickListener = listener

    /**
     * isLoadMore false clears old rows first; true appends after them.
     */
    fun setItems(items: List<UserInfo>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            newsItems.clear()
        }
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    fun notifyUserBlackState(followState: Boolean, uid: String) {
        // Linear scan returning the first index whose uid matches, or -1; with -1 nothing is
        // changed or redrawn.
        val indexOf = newsItems.run indexOf@{
            for (i in indices) {
                if (TextUtils.equals(uid, newsItems[i].uid)) {
                    return@indexOf i
                }
            }
            -1
        }
        if (indexOf >= 0) {
            newsItems[indexOf].isBlacklist = followState
            notifyItemChanged(indexOf)
        }
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_user_layout, parent, false)
        return BlackListViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BlackListViewHolder) {
            holder.bindData(newsItems[position])
            // Reads newsItems at click time with the position captured at bind.
            holder.itemView.setOnClickListener { RouteBase.toUserCenterPage(newsItems[position]) }
            holder.tvFocus.setOnClickListener { userAdapterOnClickListener.onBlack(newsItems[position].uid, newsItems[position].isBlacklist) }
        }
    }
}
