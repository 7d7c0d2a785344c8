/*
 * Binds each delivered PositionBean into a row with the post, experience and education labels, job
 * type and pay, company name with a certification badge, an expired marker, and update and
 * delivery times. Both label arrays are loaded once from app resources when the adapter is built
 * and reused on every bind.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.publisher.entity.PositionBean

class DeliverResumeFAdapter(resId: Int) : BaseQuickAdapter<PositionBean, BaseViewHolder>(resId, null) {
    private val experienceList = BaseApp.getAppContext().resources.getStringArray(R.array.experience_list)
    private val education = BaseApp.getAppContext().resources.getStringArray(R.array.education_list)
    override fun convert(holder: BaseViewHolder, item: PositionBean) {
        holder.setText(R.id.pos_title_tv, item.post)

        if (item.experience!!.toInt() < experienceList.size) {
            holder.setText(R.id.pos_ex_tv, experienceList[item.experience!!.toInt()])
        } else {
            holder.setText(R.id.pos_ex_tv, experienceList[0])
        }
        // Education uses the same lookup as experience: an in-range index picks its entry, and any
        // index at or past the array size shows entry 0.
        if (item.education!!.toInt() < education.size) {
            holder.setText(R.id.pos_education_tv, education[item.education!!.toInt()])
        } else {
            holder.setText(R.id.pos_education_tv, education[0])
        }
        if (item.typeid == "1") {
            holder.setText(R.id.pos_type_tv, "全职")
            holder.setText(R.id.pos_su_tv, RecruitUtils.getSalaryCN(item.salary!!))
            holder.getView<TextView>(R.id.pos_day_tv).visibility = View.GONE
        } else if (item.typeid == "2") {
            holder.setText(R.id.pos_type_tv, "兼职")
            holder.setText(R.id.pos_su_tv, item.wages + "元")
            holder.getView<TextView>(R.id.pos_day_tv).visibility = View.VISIBLE
        }
        // An attached company object takes priority for both the title and the badge. Without one,
        // the flat company_name is shown and the badge is hidden, so a recycled row never keeps an
        // earlier item's badge.
        if (item.company != null) {
            holder.setText(R.id.pos_title_company, item.company!!.title)
            // setGone with false shows the view, so the badge appears only when cert is "1".
            if (item.company!!.cert == "1") {
                holder.setGone(R.id.ivCert, false)
            } else {
                holder.setGone(R.id.ivCert, true)
            }
        } else {
            holder.setText(R.id.pos_title_company, item.company_name)
            holder.setGone(R.id.ivCert, true)
        }

        if(item.is_expire == "1"){
            holder.setGone(R.id.pos_expire_iv,false)
        }else {
            holder.setGone(R.id.pos_expire_iv,true)
        }

        // Both times go through TimeUtil.formatCommonTime, and the delivery time also gets a fixed
        // label prefix.
        holder.setText(R.id.tv_time, TimeUtil.formatCommonTime(item.updatetime))
        holder.setText(R.id.tv_deliver,"投递时间:"+TimeUtil.formatCommonTime(item.delivery_time))
    }

}
