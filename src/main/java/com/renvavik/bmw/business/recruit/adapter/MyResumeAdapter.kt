/*
 * Binds each PositionBean into a resume row with two fields. The job title is picked from the
 * position_list string array, read once per adapter from app resources. The update time is shown
 * after the prefix 更新时间.
 */
package com.renvavik.bmw.business.recruit.adapter

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.common.utils.TimeUtil
import com.renvavik.publisher.entity.PositionBean

class MyResumeAdapter(@LayoutRes resId: Int) :
    BaseQuickAdapter<PositionBean, BaseViewHolder>(resId) {

    private val positionList: Array<String> =
        BaseApp.getAppContext().resources.getStringArray(R.array.position_list)

    override fun convert(holder: BaseViewHolder, item: PositionBean) {
        // catid is treated as one-based, so "3" shows positionList[2]. A null or "0" catid, or any
        // value not below the array size, shows the last entry.
        if (item.catid != null && item.catid!!.toInt() != 0) {
            if (item.catid!!.toInt() < positionList.size) {
                holder.setText(R.id.resume_title_tv, positionList[item.catid!!.toInt() - 1])
            } else {
                holder.setText(
                    R.id.resume_title_tv, positionList[positionList.size -1]
                )
            }
        } else {
            holder.setText(R.id.resume_title_tv, positionList[positionList.size - 1])
        }
        // updatetime must be non-null and numeric, and it is passed to TimeUtil.formatDateTime as
        // a Long without scaling.
        holder.setText(
            R.id.resume_date_tv, "更新时间 " + TimeUtil.formatDateTime(item.updatetime!!.toLong())
        )

    }
}
