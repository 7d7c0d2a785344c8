/*
 * Shows a mixed list of house and car listings in one RecyclerView. Each row's holder is chosen
 * from the bean's class and, for houses, from the houseType string. Callers fill the list through
 * setItems, which replaces or appends the rows and then redraws everything. RecyclerView then
 * calls getItemViewType, onCreateViewHolder and onBindViewHolder for each row, and these three
 * must agree on the same type constants so each holder receives the bean class its bindData
 * expects. houseType is shared state that applies to every HouseBean row alike.
 */
package com.renvavik.bmw.business.convenient.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewholder.CarViewHolder
import com.renvavik.bmw.business.convenient.viewholder.GoodsViewHolder
import com.renvavik.bmw.business.convenient.viewholder.HouseViewHolder
import com.renvavik.bmw.business.convenient.viewholder.RentViewHolder
import com.renvavik.bmw.business.convenient.viewholder.StoreViewHolder
import com.renvavik.bmw.entity.CarBean
import com.renvavik.bmw.entity.CommonBean
import com.renvavik.bmw.entity.HouseBean

class CommonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every row; the positions RecyclerView passes in index straight into it.
     */
    private val newsItems: ArrayList<CommonBean> = ArrayList()
    private var TYPE_RENT = 0
    private val TYPE_HOUSE_CELL = 1
    private val TYPE_STORE = 2
    private val TYPE_CAR = 3

    /**
     * Read on each getItemViewType call, not when setItems runs; setHouseType does not notify, so
     * a new value only shows once the adapter is next refreshed.
     */
    @set:JvmName("setHouseTypeValue") var houseType: String = ""
    fun setHouseType(houseType: String) { this.houseType = houseType }

    /**
     * With isLoadMore false the list is replaced; with true the new page is appended, so 10 rows
     * plus a page of 5 gives 15. Either way the whole list is redrawn.
     */
    fun setItems(items: List<CommonBean>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            this.newsItems.clear()
        }
        this.newsItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val bean = newsItems[position]
        if (bean is HouseBean) {
            // Example: houseType "store" maps a HouseBean to 2 (StoreViewHolder), while an unknown
            // or empty string falls back to 0, the rent row.
            return when (houseType) {
                "store" -> TYPE_STORE
                "rent" -> TYPE_RENT
                "house_sell" -> TYPE_HOUSE_CELL
                else -> TYPE_RENT
            }
        }else if (bean is CarBean) {
            // Car rows ignore houseType.
            return TYPE_CAR
        } else {
            return super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The three house holders share item_rent_layout and differ only in the holder class that
        // binds it.
        if (viewType == TYPE_RENT) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rent_layout, parent, false)
            return RentViewHolder(itemView)
        } else if (viewType == TYPE_HOUSE_CELL) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rent_layout, parent, false)
            return HouseViewHolder(itemView)
        } else if (viewType == TYPE_STORE) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rent_layout, parent, false)
            return StoreViewHolder(itemView)
        } else if (viewType == TYPE_CAR) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_car_layout, parent, false)
            return CarViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_goods_layout, parent, false)
            return GoodsViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RentViewHolder) {
            val homeDataBean = newsItems[position] as HouseBean
            holder.bindData(homeDataBean)
        } else if (holder is HouseViewHolder) {
            val homeDataBean = newsItems[position] as HouseBean
            holder.bindData(homeDataBean)
        } else if (holder is StoreViewHolder) {
            val homeDataBean = newsItems[position] as HouseBean
            holder.bindData(homeDataBean)
        } else if (holder is CarViewHolder) {
            val homeDataBean = newsItems[position] as CarBean
            holder.bindData(homeDataBean)
        }
    }

}
