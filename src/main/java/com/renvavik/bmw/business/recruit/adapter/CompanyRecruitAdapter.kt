/*
 * Shows a RecruitCompanyInfoBean's intro and location in a list row. A tap on the location block
 * builds a CircleBean from the item's lat, lon and location and routes it through
 * RouteBase.toMomentLocation.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.publisher.entity.RecruitCompanyInfoBean

class CompanyRecruitAdapter(resId: Int) : BaseQuickAdapter<RecruitCompanyInfoBean, BaseViewHolder>(resId, null) {

    override fun convert(holder: BaseViewHolder, item: RecruitCompanyInfoBean) {
        // The click listener is rebound on each convert, so the captured item always matches the
        // row's current data after recycling.
        holder.getView<ConstraintLayout>(R.id.cl_location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val circleBean = CircleBean()
                circleBean.lat = item.lat
                circleBean.lon = item.lon
                circleBean.location = item.location
                RouteBase.toMomentLocation(circleBean)
            }
        })

        // Only these two texts are bound here; the coordinates are read only when the location
        // block is tapped.
        holder.setText(R.id.tvCompanyDes, item.intro)
        holder.setText(R.id.tv_location, item.location)
    }
}
