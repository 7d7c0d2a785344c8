/*
 * Binds one rental listing (a HouseBean) to a list row, filling title, size details, update time,
 * price, location, thumbnail and click target in a single bindData call. Every view is set on both
 * branches of each case, so a reused holder keeps nothing from the listing it showed before.
 */
package com.renvavik.bmw.business.convenient.viewholder

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.entity.HouseBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.download.ImageUtils
import com.renvavik.oss.R

open class RentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * tvTitle's id resolves through the imported com.renvavik.oss.R, while every other view names
     * com.renvavik.bmw.R explicitly.
     */
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvCoast: TextView = itemView.findViewById(com.renvavik.bmw.R.id.tvCoast)
    private val tvRentInfo: TextView = itemView.findViewById(com.renvavik.bmw.R.id.tvRentInfo)
    private val tvLocation: TextView = itemView.findViewById(com.renvavik.bmw.R.id.tvLocation)
    private val sdvGoods: SimpleDraweeView = itemView.findViewById(com.renvavik.bmw.R.id.sdvGoods)
    private val layout: LinearLayout = itemView.findViewById(com.renvavik.bmw.R.id.layout)
    private val ivLocation: View = itemView.findViewById(com.renvavik.bmw.R.id.ivLocation)
    private val updateTime: TextView = itemView.findViewById(com.renvavik.bmw.R.id.updateTime)

    fun bindData(rentBean: HouseBean) {


        val str = tvCoast.resources.getString(com.renvavik.bmw.R.string.text_rent_title)
        // A typeid equal to "1" selects text_rent_type_1; any other value, null included, selects
        // text_rent_type_2. That label and the title fill text_rent_title, and the result is
        // parsed as HTML, so the format string may carry markup.
        tvTitle.text =
                Html.fromHtml(String.format(str, if (TextUtils.equals(rentBean.typeid, "1")) tvCoast.resources.getString(com.renvavik.bmw.R.string.text_rent_type_1) else tvCoast.resources.getString(com.renvavik.bmw.R.string.text_rent_type_2), rentBean.title))
        // The six fields fill text_rent_info's placeholders in this order, so the resource's
        // argument order must match.
        tvRentInfo.text = tvCoast.resources.getString(com.renvavik.bmw.R.string.text_rent_info, rentBean.area, rentBean.flot, rentBean.flots, rentBean.room, rentBean.parlo, rentBean.toilet)
        updateTime.text = TimeUtil.formatCommonTime(rentBean.updatetime)
        // price must be a numeric string, since toFloat throws NumberFormatException on anything
        // else. Both "0" and "0.00" give 0f and show the fixed literal; "1500" shows "1500" with
        // the unit literal appended.
        if (rentBean.price.toFloat() == 0f) {
            tvCoast.text = "面议"
        } else {
            tvCoast.text = rentBean.price + "元/月"
        }
        tvLocation.text = rentBean.location
        // INVISIBLE hides the pin but keeps its space, so the row's layout does not shift when
        // location is empty.
        if (TextUtils.isEmpty(rentBean.location)) {
            ivLocation.visibility = View.INVISIBLE
        } else {
            ivLocation.visibility = View.VISIBLE
        }
        val images = rentBean.images
        // When there are no images, sdvGoods is cleared in this bind.
        if (images != null && !images.isEmpty()) {
            // Only the first image is used, sized 110dp wide by three quarters of that, e.g. 330
            // by about 247 px at 3x density.
            CommonUrlLoader.getInstance().loadUrl(sdvGoods, ImageUtils.getThumbnailImage(images.get(0).url, ScreenUtils.dip2Px(110f), ScreenUtils.dip2Px(110f) * 3 / 4, 1.0f));
        } else {
            // Clearing here stops a recycled row from keeping the previous listing's photo.
            sdvGoods.setImageURI(null as String?)
        }
        // Each bind replaces the listener, and the new one captures this rentBean, so a click
        // opens the id of the listing bound last.
        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouteBase.toHouseSellDetailPage("rent", rentBean.id);
            }

        })
    }
}
