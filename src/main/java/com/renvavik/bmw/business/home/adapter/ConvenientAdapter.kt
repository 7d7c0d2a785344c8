/*
 * Renders a mixed list of home-screen convenience entries in a RecyclerView and picks one of three
 * row layouts from the runtime class of each item. setData replaces the whole list, and
 * getItemViewType maps each item's class to a type constant. onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder casts the item back to its class and fills the
 * holder. A fast entry becomes one clickable tile that reports its route type to TrackerManager
 * and then passes its link to InteriorRouter. A server entry hosts a nested list driven by
 * ConvenientSubAdapter.
 */
package com.renvavik.bmw.business.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.home.entity.ConvenientFastBean
import com.renvavik.bmw.business.home.entity.ConvenientServerBean
import com.renvavik.bmw.business.home.entity.EmptyBean
import com.renvavik.bmw.business.home.viewholder.ConvenientEmptyViewHolder
import com.renvavik.bmw.business.home.viewholder.ConvenientFastViewHolder
import com.renvavik.bmw.business.home.viewholder.ConvenientServerViewHolder
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.common.tracker.TrackerManager

class ConvenientAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds items of different classes, and only ConvenientFastBean, ConvenientServerBean and
     * EmptyBean get their own view type.
     */
    private val mDataList = ArrayList<Any>()
    /**
     * getItemViewType and onCreateViewHolder share these view type constants, and both must use
     * the same values for a holder to match its item.
     */
    var TYPE_FAST = 0
    val TYPE_OTHER = 1
    val TYPE_EMPTY = 2

    /**
     * Copies the given items into mDataList instead of keeping the caller's list, so later changes
     * to that list reach the adapter only when setData is called again.
     */
    fun setData(dataList: ArrayList<Any>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * The type comes from class checks made in order. For example, a ConvenientServerBean at
     * position 3 yields TYPE_OTHER, which is 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mDataList[position] is ConvenientFastBean -> {
                TYPE_FAST
            }
            mDataList[position] is ConvenientServerBean -> {
                TYPE_OTHER
            }
            mDataList[position] is EmptyBean -> {
                TYPE_EMPTY
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FAST -> ConvenientFastViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_conenient_fast, parent, false))
            TYPE_OTHER -> ConvenientServerViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_conenient_server, parent, false))
            TYPE_EMPTY -> ConvenientEmptyViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_conenient_empty, parent, false))
            else -> ConvenientFastViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_conenient_fast, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Dispatches on the holder's class. An EmptyBean row has no branch here, so its inflated
     * layout is shown unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ConvenientFastViewHolder) {
            val fastBean = mDataList[position] as ConvenientFastBean
            holder.ivBg.setBackgroundResource(fastBean.bgResId)
            holder.tvDesc.text = fastBean.description
            holder.tvTitle.text = fastBean.title
            holder.ivBg.setOnClickListener {
                // report the click to the tracker by route type before routing
                val urlType = InteriorRouter.parseUrlType(fastBean.url)
                // A null route type, or one missing from the when list, sends no tracker event,
                // but checkLink below still opens the link in both cases.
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
                InteriorRouter.checkLink(fastBean.url,fastBean.title)
            }
        }
        if (holder is ConvenientServerViewHolder) {
            val serverBean = mDataList[position] as ConvenientServerBean
            holder.tvTitle.text = serverBean.title
            holder.clType.setBackgroundResource(serverBean.bgRes)
            holder.ivTypeIcon.setImageResource(serverBean.bgIcon)
            // A new ConvenientSubAdapter is built on every bind, so a recycled holder never shows
            // the sub items of the row it showed before.
            val subAdapter = ConvenientSubAdapter()
            holder.rvSub.adapter = subAdapter
            subAdapter.setData(serverBean.subList)
        }
    }


}
