/*
 * Binds the notice banner. Every bindData call builds a new NoticeAdapter on the banner's context,
 * fills it with the given list and hands it to the TextBanner, so each bind starts from a fresh
 * adapter.
 */
package com.renvavik.bmw.business.news.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.adapter.NoticeAdapter
import com.renvavik.bmw.entity.NoticeBean

import textbanner.TextBanner

class NoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mNoticeView: TextBanner = itemView.findViewById(R.id.mNoticeView)
    fun bindData(noticesBean: List<NoticeBean>) {
        val adapter = NoticeAdapter(mNoticeView.context)
        adapter.setData(noticesBean)
        mNoticeView.setAdapter(adapter)
    }
}
