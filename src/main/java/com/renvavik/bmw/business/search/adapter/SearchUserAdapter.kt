/*
 * Lists users found by a search, each row with a follow toggle. Follow state lives in each
 * UserInfo as a string, read with is_follow and written with set_follow. A tap on tvFocus reports
 * the uid and whether is_follow equals "1" to the listener. notifyUserFollowState then writes "1"
 * or "0" into the first row with that uid and redraws only that row. A row tap opens the user
 * center page by uid, and setItems replaces the list or appends to it.
 */
package com.renvavik.bmw.business.search.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.search.viewholder.SearchUserViewHolder
import com.renvavik.bmw.event.RouteBase
import com.renvavik.login.entity.UserInfo

class SearchUserAdapter(listener: UserAdapterOnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val newsItems = ArrayList<UserInfo>()
    private val userAdapterOnClickListener = listener

    fun setItems(items: List<UserInfo>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            newsItems.clear()
        }
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    fun notifyUserFollowState(followState: Boolean, uid: String) {
        val indexOf = newsItems.run indexOf@{
            // On an empty list lastIndex is -1, so the range is empty and the search yields -1.
            for (i in 0..lastIndex) {
                if (TextUtils.equals(uid, newsItems[i].uid)) {
                    return@indexOf i
                }
            }
            -1
        }
        if (indexOf >= 0) {
            // Example: followState true stores "1", false stores "0", matching the "1" test used
            // on click.
            newsItems[indexOf].set_follow(if (followState) "1" else "0")
            notifyItemChanged(indexOf)
        }
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_user_layout, parent, false)
        return SearchUserViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchUserViewHolder) {
            holder.bindData(newsItems[position])
            holder.itemView.setOnClickListener { RouteBase.toUserCenterPage(newsItems[position].uid) }
            holder.tvFocus.setOnClickListener {
                // Any is_follow value other than "1", null included, is reported as not followed.
                userAdapterOnClickListener.onFollow(newsItems[position].uid, TextUtils.equals(newsItems[position].is_follow(), "1"))
            }
        }
    }
}
