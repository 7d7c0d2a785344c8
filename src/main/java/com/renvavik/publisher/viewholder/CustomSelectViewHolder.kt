/*
 * Shows ten toggle icons for a PublisherInputBean and keeps the bean's comma-separated inputValue
 * in step with which icons are on. bindData parses inputValue into the flags of customBean, sets a
 * click listener on each icon that flips one flag, then calls refreshUi. refreshUi redraws every
 * icon from the flags and rebuilds inputValue from them. publicBean must be assigned before
 * refreshUi first runs, and bindData does this before it sets any listener or redraws.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.renvavik.publisher.R
import com.renvavik.publisher.entity.CustomSelectBean
import com.renvavik.publisher.entity.PublisherInputBean

class CustomSelectViewHolder(itemView: View) {

    val tvTitle = itemView.findViewById<TextView>(R.id.tvHouseDescTitle)
    val ivChuang = itemView.findViewById<AppCompatImageView>(R.id.ivChuang)
    val ivAirBox = itemView.findViewById<AppCompatImageView>(R.id.ivAirBox)
    val ivIceBox = itemView.findViewById<AppCompatImageView>(R.id.ivIceBox)
    val ivNet = itemView.findViewById<AppCompatImageView>(R.id.ivNet)
    val ivNuanqi = itemView.findViewById<AppCompatImageView>(R.id.ivNuanqi)
    val ivReshuiqi = itemView.findViewById<AppCompatImageView>(R.id.ivReshuiqi)
    val ivTianyanqi = itemView.findViewById<AppCompatImageView>(R.id.ivTianyanqi)
    val ivTv = itemView.findViewById<AppCompatImageView>(R.id.ivTv)
    val ivXiyiji = itemView.findViewById<AppCompatImageView>(R.id.ivXiyiji)
    val ivYigui = itemView.findViewById<AppCompatImageView>(R.id.ivYigui)
    /**
     * Loaded from the bound bean's inputValue on each bind, so a saved selection shows and stays.
     */
    var customBean = CustomSelectBean()
    /**
     * Set only in bindData, so refreshUi, which writes into it, would throw
     * UninitializedPropertyAccessException if it ran before the first bind; the click listeners
     * exist only after bindData, so a tap cannot trigger this.
     */
    lateinit var publicBean: PublisherInputBean

    fun bindData(bean: PublisherInputBean) {
        tvTitle.text = bean.title
        publicBean = bean
        // Split on "" gives a list holding one empty element, so no label matches and every flag
        // ends up false. Matching compares whole elements, so an element with stray spaces would
        // not match. Example: "床,电视" turns on isCHUANG and isDS only.
        val saved = bean.inputValue.split(",")
        // All ten flags are reassigned here, so a holder reused for another bean carries over none
        // of the previous bean's selection.
        customBean.isCHUANG = saved.contains("床")
        customBean.isKT = saved.contains("空调")
        customBean.isBX = saved.contains("冰箱")
        customBean.isKD = saved.contains("宽带")
        customBean.isNQ = saved.contains("暖气")
        customBean.isRSQ = saved.contains("热水器")
        customBean.isTRQ = saved.contains("天然气")
        customBean.isDS = saved.contains("电视")
        customBean.isXYJ = saved.contains("洗衣机")
        customBean.isYg = saved.contains("衣柜")
        // Each setOnClickListener call replaces the listener set by an earlier bind. The lambdas
        // read customBean and publicBean when tapped, so a tap always acts on the most recently
        // bound bean.
        ivChuang.setOnClickListener {
            customBean.isCHUANG = !customBean.isCHUANG
            refreshUi()
        }

        ivAirBox.setOnClickListener {
            customBean.isKT = !customBean.isKT
            refreshUi()
        }
        ivIceBox.setOnClickListener {
            customBean.isBX = !customBean.isBX
            refreshUi()
        }
        ivNet.setOnClickListener {
            customBean.isKD = !customBean.isKD
            refreshUi()
        }
        ivNuanqi.setOnClickListener {
            customBean.isNQ = !customBean.isNQ
            refreshUi()
        }
        ivReshuiqi.setOnClickListener {
            customBean.isRSQ = !customBean.isRSQ
            refreshUi()
        }
        ivTianyanqi.setOnClickListener {
            customBean.isTRQ = !customBean.isTRQ
            refreshUi()
        }
        ivTv.setOnClickListener {
            customBean.isDS = !customBean.isDS
            refreshUi()
        }
        ivXiyiji.setOnClickListener {
            customBean.isXYJ = !customBean.isXYJ
            refreshUi()
        }
        ivYigui.setOnClickListener {
            customBean.isYg = !customBean.isYg
            refreshUi()
        }
        // Draws the icons and writes the selection back into bean.inputValue. With nothing selected
        // it sets "".
        refreshUi()
    }


    /**
     * A selected flag shows the normal drawable and a cleared flag shows the "_d" drawable. The
     * string is then rebuilt from all flags, not patched, so it cannot drift from the icons.
     */
    private fun refreshUi() {
        ivChuang.setImageResource(if (customBean.isCHUANG) R.drawable.ic_chuang else R.drawable.ic_chuang_d)
        ivAirBox.setImageResource(if (customBean.isKT) R.drawable.ic_kongtiao else R.drawable.ic_kongtiao_d)
        ivIceBox.setImageResource(if (customBean.isBX) R.drawable.ic_ice_box else R.drawable.ic_ice_box_d)
        ivNet.setImageResource(if (customBean.isKD) R.drawable.ic_kuandai else R.drawable.ic_kuandai_d)
        ivNuanqi.setImageResource(if (customBean.isNQ) R.drawable.ic_nuanqi else R.drawable.ic_nuanqi_d)
        ivReshuiqi.setImageResource(if (customBean.isRSQ) R.drawable.ic_reshuiqi else R.drawable.ic_reshuiqi_d)
        ivTianyanqi.setImageResource(if (customBean.isTRQ) R.drawable.ic_tianranqi else R.drawable.ic_tianranqi_d)
        ivTv.setImageResource(if (customBean.isDS) R.drawable.ic_tv else R.drawable.ic_tv_d)
        ivXiyiji.setImageResource(if (customBean.isXYJ) R.drawable.ic_xiyiji else R.drawable.ic_xiyiji_d)
        ivYigui.setImageResource(if (customBean.isYg) R.drawable.ic_yigui else R.drawable.ic_yigui_d)
        // Labels are appended in this fixed order whatever the tap order is. Tapping the TV icon
        // and then the bed icon still gives "床,电视,", which is the same order bindData parses.
        var inputValue = ""
        if (customBean.isCHUANG) {
            inputValue += "床" + ","
        }
        if (customBean.isKT) {
            inputValue += "空调" + ","
        }
        if (customBean.isBX) {
            inputValue += "冰箱" + ","
        }
        if (customBean.isKD) {
            inputValue += "宽带" + ","
        }
        if (customBean.isNQ) {
            inputValue += "暖气" + ","
        }
        if (customBean.isRSQ) {
            inputValue += "热水器" + ","
        }
        if (customBean.isTRQ) {
            inputValue += "天然气" + ","
        }
        if (customBean.isDS) {
            inputValue += "电视" + ","
        }
        if (customBean.isXYJ) {
            inputValue += "洗衣机" + ","
        }
        if (customBean.isYg) {
            inputValue += "衣柜" + ","
        }
        // drop the trailing comma
        if (!inputValue.isEmpty()) {
            // The isEmpty check matters because substring(0, -1) on an empty string would throw.
            // Example: "床,电视," becomes "床,电视".
            inputValue = inputValue.substring(0, inputValue.length - 1)
        }
        // The result is stored on the shared bean, so the next bindData on this bean restores the
        // same selection.
        publicBean.inputValue = inputValue
    }


}
