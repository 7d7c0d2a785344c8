/*
 * Binds each PositionCompany into a row built from the caller's layout, showing its intro and
 * location. Tapping the location block copies the item's lat, lon and location into a new
 * CircleBean and passes it to RouteBase.toMomentLocation.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.publisher.entity.PositionCompany

/**
 * The layout id is chosen by the caller, and no initial list is given, so items are supplied later
 * through the base adapter.
 */
class CompanyInfoAdapter(resId: Int) : BaseQuickAdapter<PositionCompany, BaseViewHolder>(resId, null) {

    override fun convert(holder: BaseViewHolder, item: PositionCompany) {
        // The listener is set again on every bind, so a recycled row opens the location of the
        // item it now shows rather than an earlier one.
        holder.getView<ConstraintLayout>(R.id.cl_location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val circleBean = CircleBean()
                circleBean.lat = item.lat
                circleBean.lon = item.lon
                circleBean.location = item.location
                RouteBase.toMomentLocation(circleBean)
            }
        })

        holder.setText(R.id.tvCompanyDes, item.intro)
        holder.setText(R.id.tv_location, item.location)
    }
}
