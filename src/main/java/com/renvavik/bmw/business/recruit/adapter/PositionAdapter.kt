/*
 * Binds each PositionBean into a job listing row with these parts: title; experience and education
 * labels from string arrays read once per adapter; job type with pay; company with a certification
 * icon; expired and pinned badges; and an update date. Each badge is shown or hidden explicitly on
 * every bind, because rows are recycled and would otherwise keep another item's state.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.publisher.entity.PositionBean

class PositionAdapter(@LayoutRes resId: Int) :
    BaseQuickAdapter<PositionBean, BaseViewHolder>(resId) {

    private val experienceList: Array<String> =
        BaseApp.getAppContext().resources.getStringArray(R.array.experience_list)
    private val education: Array<String> =
        BaseApp.getAppContext().resources.getStringArray(R.array.education_list)

    override fun convert(holder: BaseViewHolder, item: PositionBean) {
        holder.setText(R.id.pos_title_tv, item.post)
        // experience and education are zero-based indexes that must parse as Int. Any value at or
        // beyond the array size falls back to entry 0; for example, education "9" with six entries
        // shows education[0].
        if (item.experience!!.toInt() < experienceList.size)
            holder.setText(R.id.pos_exper_tv, experienceList[item.experience!!.toInt()])
        else
            holder.setText(R.id.pos_exper_tv, experienceList[0])
        if (item.education!!.toInt() < education.size)
            holder.setText(R.id.pos_education_tv, education[item.education!!.toInt()])
        else
            holder.setText(R.id.pos_education_tv, education[0])

        // Full-time ("1") formats salary through RecruitUtils.getSalaryCN and hides the day label.
        // Part-time ("2") shows wages followed by 元 and shows the day label.
        if ("1" == item.typeid) {
            holder.setText(R.id.pos_type_tv, "全职")
            holder.setText(R.id.pos_salary_tv, RecruitUtils.getSalaryCN(item.salary!!))
            holder.getView<TextView>(R.id.pos_day_tv).visibility = View.GONE
        } else if ("2" == item.typeid) {
            holder.setText(R.id.pos_type_tv, "兼职")
            holder.setText(R.id.pos_salary_tv, "${item.wages}元")
            holder.getView<TextView>(R.id.pos_day_tv).visibility = View.VISIBLE
        }
        // A nested company object takes priority over the flat company_name field. The
        // certification icon appears only when that object exists and its cert is "1".
        val company = item.company
        if (company != null) {
            holder.setText(R.id.pos_company_tv, company.title)
            if ("1" == company.cert) {
                holder.setGone(R.id.ivCert, false)
            } else {
                holder.setGone(R.id.ivCert, true)
            }
        } else {
            holder.setText(R.id.pos_company_tv, item.company_name)
            holder.setGone(R.id.ivCert, true)
        }

        // setGone with true hides the view, so the expired badge is visible only for is_expire
        // "1".
        if ("1" == item.is_expire) {
            holder.setGone(R.id.pos_expire_iv, false)
        } else {
            holder.setGone(R.id.pos_expire_iv, true)
        }
        holder.setText(R.id.tv_date, TimeUtil.formatCommonTime(item.updatetime))
        // TextUtils.equals is null-safe, so the pinned badge hides only when is_top is exactly
        // "0". A null is_top leaves it visible.
        holder.setGone(R.id.pos_top, TextUtils.equals("0", item.is_top))
    }
}
