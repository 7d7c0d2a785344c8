/*
 * Shows one education entry per row, copying the school, degree text, major and start time
 * straight from an EduExperienceBean.
 */
package com.renvavik.bmw.business.recruit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.bmw.R
import com.renvavik.publisher.entity.EduExperienceBean

class EduExperienceAdapter(res: Int) : BaseQuickAdapter<EduExperienceBean, BaseViewHolder>(res, null) {

    override fun convert(holder: BaseViewHolder, item: EduExperienceBean) {
        holder.setText(R.id.exp_school_tv,item.schoolName)
        holder.setText(R.id.exp_edu_tv,item.xueli)
        holder.setText(R.id.exp_major_tv,item.profession)
        holder.setText(R.id.exp_time_tv,item.startTime)
        // The separator line is hidden on the row at layout position 0 and shown on every other
        // row.
        holder.setGone(com.renvavik.publisher.R.id.line,holder.layoutPosition == 0)
    }

}
