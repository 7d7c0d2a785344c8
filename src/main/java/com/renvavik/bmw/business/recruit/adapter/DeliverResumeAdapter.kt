/*
 * Fills a row for each PositionBean with the post title, an experience label, job type and pay,
 * company name and an expired marker. The experience labels come from a string array that is read
 * once when the adapter is built.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.publisher.entity.PositionBean

class DeliverResumeAdapter(resId: Int) : BaseQuickAdapter<PositionBean, BaseViewHolder>(resId, null) {
    private val experienceList = BaseApp.getAppContext().resources.getStringArray(R.array.experience_list)
    override fun convert(holder: BaseViewHolder, item: PositionBean) {
        holder.setText(R.id.pos_title_tv, item.post)

        // experience holds an index into experienceList, and an index past the end falls back to
        // entry 0. For example, with 5 entries "3" shows entry 3 and "7" shows entry 0.
        if (item.experience!!.toInt() < experienceList.size) {
            holder.setText(R.id.pos_ex_tv, experienceList[item.experience!!.toInt()])
        } else {
            holder.setText(R.id.pos_ex_tv, experienceList[0])
        }
        // Type "1" shows the full-time label with salary text from RecruitUtils.getSalaryCN and
        // hides the day view. Type "2" shows the part-time label with wages plus the yuan unit and
        // shows the day view. Other values set none of these three views.
        if (item.typeid == "1") {
            holder.setText(R.id.pos_type_tv, "全职")
            holder.setText(R.id.pos_su_tv, RecruitUtils.getSalaryCN(item.salary!!))
            holder.getView<TextView>(R.id.pos_day_tv).visibility = View.GONE
        } else if (item.typeid == "2") {
            holder.setText(R.id.pos_type_tv, "兼职")
            holder.setText(R.id.pos_su_tv, item.wages + "元")
            holder.getView<TextView>(R.id.pos_day_tv).visibility = View.VISIBLE
        }
        holder.setText(R.id.pos_title_company, item.company_name)
        // The expired icon is shown only when is_expire is exactly "1".
        if(item.is_expire == "1"){
            holder.getView<ImageView>(R.id.pos_expire_iv).visibility = View.VISIBLE
        }else {
            holder.getView<ImageView>(R.id.pos_expire_iv).visibility = View.GONE
        }
    }

}
