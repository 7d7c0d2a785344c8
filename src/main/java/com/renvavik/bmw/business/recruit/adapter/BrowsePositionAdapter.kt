/*
 * Renders each PositionBean in a browse list. A row shows the title, an experience label looked up
 * by number, type-specific pay, the company, an expiry badge and the formatted update time.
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

class BrowsePositionAdapter(resId: Int) : BaseQuickAdapter<PositionBean, BaseViewHolder>(resId) {
    /**
     * Holds the experience labels, indexed by the number that bean.experience carries.
     */
    private val experienceList: Array<String>

    init {
        val context = BaseApp.getAppContext()
        experienceList = context.resources.getStringArray(R.array.experience_list)
    }

    override fun convert(helper: BaseViewHolder, bean: PositionBean) {
        helper.setText(R.id.pos_title_tv, bean.post)
        // The experience value is parsed as an Int and used as an index. Values at or beyond the
        // array size fall back to entry 0, so with five labels an experience of "7" shows the
        // first one.
        if (bean.experience?.toInt()!! < experienceList.size) {
            helper.setText(R.id.pos_exp_tv, experienceList[bean.experience?.toInt()!!])
        } else {
            helper.setText(R.id.pos_exp_tv, experienceList[0])
        }

        // A typeid of "1" shows a salary text from RecruitUtils and hides the day view. A typeid
        // of "2" shows wages with a currency suffix and shows the day view. Any other typeid sets
        // none of these three views.
        if ("1" == bean.typeid) {
            helper.setText(R.id.pos_type_tv, "全职")
            helper.setText(R.id.pos_salary_tv, RecruitUtils.getSalaryCN(bean.salary!!))
            val pos_day_tv = helper.getView<TextView>(R.id.pos_day_tv)
            pos_day_tv.visibility = View.GONE
        } else if ("2" == bean.typeid) {
            helper.setText(R.id.pos_type_tv, "兼职")
            helper.setText(R.id.pos_salary_tv, bean.wages + "元")
            val pos_day_tv = helper.getView<TextView>(R.id.pos_day_tv)
            pos_day_tv.visibility = View.VISIBLE
        }
        helper.setText(R.id.pos_company_tv, bean.company_name)
        // The expiry image is shown only when is_expire is "1".
        if ("1" == bean.is_expire) {
            helper.setGone(R.id.pos_expire_iv, false)
        } else {
            helper.setGone(R.id.pos_expire_iv, true)
        }

        helper.setText(R.id.pos_time_tv, TimeUtil.formatCommonTime(bean.updatetime))
    }
}
