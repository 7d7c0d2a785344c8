/*
 * Caches the row's tvConstallation TextView once at creation so binding sets the title without
 * another lookup.
 */
package com.renvavik.bmw.business.user.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R

class ConstallationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvConstallation)
}
