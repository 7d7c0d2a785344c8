/*
 * Binds a shop listing (a HouseBean) to a list row in the same layout as the rental row. It
 * differs in four ways: the title is shown as plain text, the info line uses only the area, the
 * price uses a unit format resource, and a tap routes with "store". All views are set on every
 * bind, so reused holders carry nothing over.
 */
package com.renvavik.bmw.business.convenient.viewholder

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

open class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvCoast: TextView = itemView.findViewById(com.renvavik.bmw.R.id.tvCoast)
    private val tvRentInfo: TextView = itemView.findViewById(com.renvavik.bmw.R.id.tvRentInfo)
    private val tvLocation: TextView = itemView.findViewById(com.renvavik.bmw.R.id.tvLocation)
    private val sdvGoods: SimpleDraweeView = itemView.findViewById(com.renvavik.bmw.R.id.sdvGoods)
    private val layout: LinearLayout = itemView.findViewById(com.renvavik.bmw.R.id.layout)
    private val ivLocation: View = itemView.findViewById(com.renvavik.bmw.R.id.ivLocation)
    private val updateTime: TextView = itemView.findViewById(com.renvavik.bmw.R.id.updateTime)

    fun bindData(rentBean: HouseBean) {
        tvTitle.text = rentBean.title
        // text_store_info takes a single argument, the area, unlike the six-field rental info
        // string.
        tvRentInfo.text = String.format(tvCoast.resources.getString(com.renvavik.bmw.R.string.text_store_info), rentBean.area)
        updateTime.text = TimeUtil.formatCommonTime(rentBean.updatetime)
        if (rentBean.price.toDouble() == 0.0) {
            tvCoast.text = "面议"
        } else {
            tvCoast.text = String.format(tvCoast.resources.getString(com.renvavik.bmw.R.string.text_goods_cast_unit), rentBean.price)
        }
        tvLocation.text = rentBean.location
        // INVISIBLE keeps the pin's space so the text stays aligned when there is no location.
        if (TextUtils.isEmpty(rentBean.location)) {
            ivLocation.visibility = View.INVISIBLE
        } else {
            ivLocation.visibility = View.VISIBLE
        }
        val images = rentBean.images
        // Only the first image is loaded, as a 110dp-wide thumbnail three quarters as tall; empty
        // or null images clear the view so a recycled row shows no stale photo.
        if (images != null && !images.isEmpty()) {
            CommonUrlLoader.getInstance().loadUrl(sdvGoods, ImageUtils.getThumbnailImage(images.get(0).url, ScreenUtils.dip2Px(110f), ScreenUtils.dip2Px(110f) * 3 / 4, 1.0f));
        } else {
            sdvGoods.setImageURI(null as String?)
        }
        // The listener is replaced on every bind and captures this rentBean, so a tap opens the
        // store detail for the id bound last.
        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RouteBase.toHouseSellDetailPage("store", rentBean.id);
            }

        })
    }
}
