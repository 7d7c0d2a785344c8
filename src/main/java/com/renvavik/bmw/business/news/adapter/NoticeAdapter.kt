/*
 * Feeds NoticeBean titles to a text banner: onCreateView inflates one item layout, and
 * onBindViewData puts the title in it and makes a tap open the notice's scheme.
 */
package com.renvavik.bmw.business.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renvavik.bmw.R
import com.renvavik.bmw.entity.NoticeBean
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.bmw.push.PlayloadDelegate

import textbanner.adapter.BaseAdapter

class NoticeAdapter(context: Context) : BaseAdapter<NoticeBean>(context) {

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_sub_notice_layout,parent,false)
    }

    override fun onBindViewData(convertView: View, position: Int) {
        val tvtitle: TextView = convertView.findViewById(com.renvavik.oss.R.id.tvTitle)
        tvtitle.text = mData[position].title
        tvtitle.setOnClickListener {
            // The bean is read again at tap time, using the position captured at bind. A notice
            // with a null scheme does nothing on tap.
            val noticedata = mData[position]
            noticedata.scheme?.let {
                PlayloadDelegate.trackerEvent(it,"1006","2")
                InteriorRouter.checkLink(it, "")
            }
        }
    }

}
