/*
 * Binds each PositionBean into one row of a recruiter's own post list: title, experience label,
 * job type with pay, company name and an expired badge. The experience labels come from the
 * experience_list string array, read once when the adapter is built. Every visibility is set both
 * ways on each bind, so a recycled row does not keep the previous item's state.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.publisher.entity.PositionBean

class MyRecruitAdapter(@LayoutRes resId: Int) :
    BaseQuickAdapter<PositionBean, BaseViewHolder>(resId) {

    private val experienceList: Array<String> =
        BaseApp.getAppContext().resources.getStringArray(R.array.experience_list)

    override fun convert(holder: BaseViewHolder, item: PositionBean) {
        holder.setText(R.id.pos_title_tv, item.post)
        // experience must be a non-null numeric string used as a zero-based index. For example,
        // "2" with five entries shows experienceList[2], while "7" falls back to entry 0.
        if (item.experience!!.toInt() < experienceList.size)
            holder.setText(R.id.pos_exper_tv, experienceList[item.experience!!.toInt()])
        else
            holder.setText(R.id.pos_exper_tv, experienceList[0])

        // typeid "1" shows full-time (全职) with the salary formatted by RecruitUtils and hides the
        // day label. typeid "2" shows part-time (兼职) with wages followed by 元 and shows the day
        // label.
        if ("1" == item.typeid) {
            holder.setText(R.id.pos_type_tv, "全职")
            holder.setText(R.id.pos_salary_tv, RecruitUtils.getSalaryCN(item.salary!!))
            holder.getView<TextView>(R.id.pos_day_tv).visibility = View.GONE
        } else if ("2" == item.typeid) {
            holder.setText(R.id.pos_type_tv, "兼职")
            holder.setText(R.id.pos_salary_tv, "${item.wages}元")
            holder.getView<TextView>(R.id.pos_day_tv).visibility = View.VISIBLE
        }
        holder.setText(R.id.pos_company_tv, item.company_name)

        // The expired badge shows only when is_expire is exactly "1".
        if ("1" == item.is_expire) {
            holder.getView<ImageView>(R.id.pos_expire_iv).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.pos_expire_iv).visibility = View.GONE
        }
    }
}
