/*
 * Lists the sub entries of one server card as clickable titles inside that card's nested
 * RecyclerView. ConvenientAdapter creates one instance for each card it binds and passes the
 * card's subList to setData, which copies it and refreshes. Tapping a title maps the link's route
 * type to a tracker event, then asks InteriorRouter to open the link with that title.
 */
package com.renvavik.bmw.business.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.home.entity.ConvenientServerSubBean
import com.renvavik.bmw.business.home.viewholder.ConvenientSubServerViewHolder
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.common.tracker.TrackerManager

class ConvenientSubAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mDataList = ArrayList<ConvenientServerSubBean>()

    /**
     * Replaces the contents with a copy of dataList. An empty list leaves the nested list blank.
     */
    fun setData(dataList: ArrayList<ConvenientServerSubBean>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }


    /**
     * There is only one row layout, so viewType is never consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ConvenientSubServerViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_conenient_server_sub, parent, false))
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ConvenientSubServerViewHolder) {
            val subBean = mDataList[position]
            holder.tvTitle.text = subBean.title
            holder.tvTitle.setOnClickListener {
                // report the click to the tracker by route type before routing
                val urlType = InteriorRouter.parseUrlType(subBean.link)
                // A null or unlisted route type sends no event, yet the tap still reaches
                // checkLink.
                if (urlType != null) {
                    when(urlType){
                        "bus"-> TrackerManager.onEvent("1003","1","4")
                        "coach"-> TrackerManager.onEvent("1003","1","3")
                        "rentHouseList"-> TrackerManager.onEvent("1003","1","5")
                        "secondHandHouseList"-> TrackerManager.onEvent("1003","1","6")
                        "shopList"-> TrackerManager.onEvent("1003","1","7")
                        "web"-> TrackerManager.onEvent("1003","1","2")
                        "secondHandCarList"-> TrackerManager.onEvent("1003","1","8")
                        "idleItemList"-> TrackerManager.onEvent("1003","1","1")
                    }
                }
                InteriorRouter.checkLink(subBean.link,subBean.title)
            }
        }
    }
}
