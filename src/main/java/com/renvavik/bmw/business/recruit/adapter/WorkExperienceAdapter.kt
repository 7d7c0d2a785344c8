/*
 * Binds each WorkExperienceBean's name, duty, start time and end time into the item layout passed
 * to the constructor.
 */
package com.renvavik.bmw.business.recruit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.bmw.R
import com.renvavik.publisher.entity.WorkExperienceBean

class WorkExperienceAdapter(res: Int) : BaseQuickAdapter<WorkExperienceBean, BaseViewHolder>(res) {
    override fun convert(holder: BaseViewHolder, item: WorkExperienceBean) {
        holder.setText(R.id.exp_name_tv, item.workName)
            .setText(R.id.exp_position_tv, item.workDuty)
            .setText(R.id.exp_start_tv, item.startTime)
            .setText(R.id.exp_end_tv, item.endTime)

        // Hides the line view on the first row and shows it on every other row.
        holder.setGone(com.renvavik.publisher.R.id.line, holder.layoutPosition == 0)
    }


}
