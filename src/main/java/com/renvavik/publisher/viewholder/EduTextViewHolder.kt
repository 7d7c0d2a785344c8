/*
 * Fills four text views from an EduExperienceBean and passes taps on the delete icon to a listener
 * the caller supplies. setOnDeleteItemClickListener must be called before the first delete tap, or
 * the lateinit listener throws UninitializedPropertyAccessException.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvavik.common.base.BaseFragment
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.EduExperienceBean

class EduTextViewHolder(itemView: View) {

    val tvSchool = itemView.findViewById<TextView>(R.id.exp_school_tv)
    val tvXueli = itemView.findViewById<TextView>(R.id.exp_edu_tv)
    val tvProfession = itemView.findViewById<TextView>(R.id.exp_major_tv)
    val tvStartTime = itemView.findViewById<TextView>(R.id.exp_time_tv)
    val ivDelete = itemView.findViewById<ImageView>(R.id.iv_delete)

    private lateinit var mOnDeleteItemClickListener: OnDeleteItemClickListener
    /**
     * Holds the bean from the most recent bindData and stays null until then.
     */
    var bean: EduExperienceBean? = null

    fun setOnDeleteItemClickListener(listener: OnDeleteItemClickListener) {
        mOnDeleteItemClickListener = listener
    }

    interface OnDeleteItemClickListener {
        fun deleteItem(bean: EduExperienceBean)
    }

    fun bindData(bean: EduExperienceBean, context: BaseFragment) {
        this.bean = bean
        tvSchool.text = bean.schoolName
        tvXueli.text = bean.xueli
        tvStartTime.text = bean.startTime
        tvProfession.text = bean.profession
        ivDelete.setOnClickListener {
            // Passes the bean captured by this bind, so the listener receives the item this row
            // currently shows.
            mOnDeleteItemClickListener.deleteItem(bean)
        }
    }
}
