/*
 * Shows one work-experience entry's company, duty and start and end times. It passes taps on the
 * delete icon to a listener that the owner registers. setOnDeleteItemClickListener must be called
 * before the user can tap delete.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvavik.common.base.BaseFragment
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.WorkExperienceBean

class WorkTextViewHolder(itemView: View) {
    val tvCompany: TextView = itemView.findViewById(R.id.exp_name_tv)
    val tvWorkDuty: TextView = itemView.findViewById(R.id.exp_position_tv)
    val tvStartTime: TextView = itemView.findViewById(R.id.exp_start_tv)
    val tvEndTime: TextView = itemView.findViewById(R.id.exp_end_tv)
    val ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)

    var bean: WorkExperienceBean? = null

    /**
     * This is lateinit, so a delete tap before any listener is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnDeleteItemClickListener:OnDeleteItemClickListener

    //声明回调接口
    interface OnDeleteItemClickListener {
        fun deleteItem(bean: WorkExperienceBean)
    }
    fun setOnDeleteItemClickListener(listener: OnDeleteItemClickListener){
        mOnDeleteItemClickListener = listener
    }

    fun bindData(bean: WorkExperienceBean, context: BaseFragment) {
        this.bean = bean
        tvCompany.text = bean.workName
        tvWorkDuty.text = bean.workDuty
        tvStartTime.text = bean.startTime
        tvEndTime.text = bean.endTime
        ivDelete.setOnClickListener {
            // This passes the bean captured at this bind, so each rebind swaps in a handler for
            // the new entry.
            mOnDeleteItemClickListener.deleteItem(bean)
        }
    }
}
