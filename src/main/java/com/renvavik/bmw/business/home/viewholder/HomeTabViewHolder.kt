/*
 * Shows one tab's title: the text view is looked up once when the holder is built, and bindData
 * copies TabBean.title into it on each bind.
 */
package com.renvavik.bmw.business.home.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.TabBean

open class HomeTabViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val tvName = itemView.findViewById<TextView>(R.id.text)


    fun bindData(tabBean: TabBean) {
        tvName.text = tabBean.title
    }
}
