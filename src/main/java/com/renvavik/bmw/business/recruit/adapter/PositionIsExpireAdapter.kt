/*
 * Builds the same row as the ordinary position list, plus a status badge that reports either a
 * failed review or expiry. The badge TextView is reused for both texts. The first time the review
 * text overwrites it, its layout text is stored in the view's tag, and the expired branch restores
 * the text from that tag. Lookups into the experience and education arrays, loaded once per
 * adapter, fall back to entry 0 when the index is out of range.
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

class PositionIsExpireAdapter(@LayoutRes resId: Int) :
    BaseQuickAdapter<PositionBean, BaseViewHolder>(resId) {

    private val experienceList: Array<String> =
        BaseApp.getAppContext().resources.getStringArray(R.array.experience_list)
    private val education: Array<String> =
        BaseApp.getAppContext().resources.getStringArray(R.array.education_list)

    override fun convert(holder: BaseViewHolder, item: PositionBean) {
        holder.setText(R.id.pos_title_tv, item.post)
        // Both fields must be non-null numeric strings. For example, experience "3" shows
        // experienceList[3] if the array has more than three entries, and experienceList[0]
        // otherwise.
        if (item.experience!!.toInt() < experienceList.size)
            holder.setText(R.id.pos_exper_tv, experienceList[item.experience!!.toInt()])
        else
            holder.setText(R.id.pos_exper_tv, experienceList[0])
        if (item.education!!.toInt() < education.size)
            holder.setText(R.id.pos_education_tv, education[item.education!!.toInt()])
        else
            holder.setText(R.id.pos_education_tv, education[0])

        // Only typeids "1" and "2" write the type, salary and day views: full-time salary goes
        // through RecruitUtils.getSalaryCN, and part-time wages get 元 appended.
        if ("1" == item.typeid) {
            holder.setText(R.id.pos_type_tv, "全职")
            holder.setText(R.id.pos_salary_tv, RecruitUtils.getSalaryCN(item.salary!!))
            holder.getView<TextView>(R.id.pos_day_tv).visibility = View.GONE
        } else if ("2" == item.typeid) {
            holder.setText(R.id.pos_type_tv, "兼职")
            holder.setText(R.id.pos_salary_tv, "${item.wages}元")
            holder.getView<TextView>(R.id.pos_day_tv).visibility = View.VISIBLE
        }
        // The certification icon appears only for a nested company whose cert is "1". Without that
        // object, the flat company_name is shown and the icon is hidden.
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
        // examine "-1" is checked before is_expire, so a rejected post that has also expired shows
        // 审核不通过 (review not passed).
        if (TextUtils.equals("-1", item.examine)) {
            val expireTv = holder.getView<TextView>(R.id.pos_expire_iv)
            // Storing the text before the first overwrite keeps the layout's text available in
            // case this holder is later rebound to an expired item.
            if (expireTv.tag == null) expireTv.tag = expireTv.text
            holder.setGone(R.id.pos_expire_iv, false)
            holder.setText(R.id.pos_expire_iv,"审核不通过")
        } else if ("1" == item.is_expire) {
            // Expired posts show the badge with the layout's own text.
            holder.setGone(R.id.pos_expire_iv, false)
            // A null tag means the text was never overwritten on this view, so the layout text is
            // already showing.
            holder.getView<TextView>(R.id.pos_expire_iv).tag?.let { holder.setText(R.id.pos_expire_iv, it as CharSequence) }
        } else {
            holder.setGone(R.id.pos_expire_iv, true)
        }
        holder.setText(R.id.tv_date, TimeUtil.formatCommonTime(item.updatetime))
        // The pinned badge hides only when is_top is exactly "0"; the null-safe comparison leaves
        // it visible for null.
        holder.setGone(R.id.pos_top, TextUtils.equals("0", item.is_top))
    }
}
