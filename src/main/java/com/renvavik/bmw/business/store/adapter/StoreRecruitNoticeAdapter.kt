/*
 * Supplies views for a text banner of recruitment notices: each item inflates a notice layout,
 * shows the PositionBean's post text and reports clicks on that text to an optional listener.
 */
package com.renvavik.bmw.business.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvavik.bmw.R
import com.renvavik.publisher.entity.PositionBean
import textbanner.adapter.BaseAdapter

class StoreRecruitNoticeAdapter constructor(context: Context) : BaseAdapter<PositionBean>(context) {

    interface OnItemPositionListener {
        fun itemClickPosition(position: PositionBean)
    }

    /**
     * Stays null until setOnItemPositionListener is called; clicks are ignored meanwhile.
     */
    private var mOnItemPositionListener: OnItemPositionListener? = null

    /**
     * 设置条目点击监听
     * @param listener 监听
     */
    fun setOnItemPositionListener(listener: OnItemPositionListener) {
        mOnItemPositionListener = listener
    }

    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sub_store_notice_layout, parent, false)
    }

    override fun onBindViewData(convertView: View, position: Int) {
        val tvTitle = convertView.findViewById<TextView>(com.renvavik.oss.R.id.tvTitle)
        tvTitle.text = mData[position].post
        // The item is read from mData when the text is tapped, using the position captured at bind
        // time.
        tvTitle.setOnClickListener {
            if (mOnItemPositionListener != null) {
                mOnItemPositionListener!!.itemClickPosition(mData[position])
            }
        }
    }


}
