/*
 * Shows the twelve zodiac sign names in Chinese as a fixed list, with each row built from
 * item_constallation_layout through ConstallationViewHolder. Tapping a row passes that row's name
 * to the listener given at construction, and nothing in the adapter changes the list after init.
 */
package com.renvavik.bmw.business.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.user.ui.OnChooseClickLietener

class ConstallationAdapter(private val chooseClickLietener: OnChooseClickLietener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled once in init in this order, so position 0 is 水瓶座 and position 11 is 摩羯座, and
     * getItemCount always returns 12.
     */
    private val datas = arrayListOf<String>()

    init {
        datas.add("水瓶座")
        datas.add("双鱼座")
        datas.add("白羊座")
        datas.add("金牛座")
        datas.add("双子座")
        datas.add("巨蟹座")
        datas.add("狮子座")
        datas.add("处女座")
        datas.add("天秤座")
        datas.add("天蝎座")
        datas.add("射手座")
        datas.add("摩羯座")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ConstallationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_constallation_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ConstallationViewHolder) {
            holder.tvTitle.text = datas.get(position)
            holder.itemView.setOnClickListener {
                // The name is looked up at click time by the position captured when the row was
                // bound.
                chooseClickLietener.onChoose(datas[position])
            }
        }
    }
}
