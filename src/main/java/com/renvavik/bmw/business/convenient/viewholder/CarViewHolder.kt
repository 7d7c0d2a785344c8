/*
 * Fills a RecyclerView row for one car listing from a CarBean. It shows the title, a
 * purchase-date-and-mileage line, a price label with fallbacks for missing or zero prices, the
 * update time and a thumbnail of the first image. Views are found once in the constructor.
 * bindData resets every view, the image included, so a recycled row keeps nothing from its
 * previous item.
 */
package com.renvavik.bmw.business.convenient.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.entity.CarBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.StringUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.download.ImageUtils
import com.renvavik.oss.R

class CarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * This id resolves through the imported com.renvavik.oss.R, while the other views name
     * com.renvavik.bmw.R in full.
     */
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    private val tvCoast: TextView = itemView.findViewById(com.renvavik.bmw.R.id.tvCoast)
    private val tvRentInfo: TextView = itemView.findViewById(com.renvavik.bmw.R.id.tvRentInfo)
    private val sdvGoods: SimpleDraweeView = itemView.findViewById(com.renvavik.bmw.R.id.sdvGoods)
    private val layout: LinearLayout = itemView.findViewById(com.renvavik.bmw.R.id.layout)
    private val updateTime:TextView = itemView.findViewById(com.renvavik.bmw.R.id.updateTime)
    fun bindData(carBean: CarBean) {
        tvTitle.text = carBean.title
        
        val mil = StringUtils.formatPrice(carBean.mileage)
        val price = StringUtils.formatPrice1(carBean.price)
        // The info line is hidden when either the formatted mileage or the purchase date is null
        // or empty. Its text is still set below.
        tvRentInfo.visibility =
            if (mil.isNullOrEmpty() || carBean.buy_date.isNullOrEmpty()) View.GONE else View.VISIBLE
        val info =
            String.format(tvCoast.resources.getString(com.renvavik.bmw.R.string.text_car_info), carBean.buy_date, if (mil.isNullOrEmpty()) "" else mil)
        tvRentInfo.text = info
        // Branches run in order. A null or empty raw price takes the string resource. An empty
        // formatted price, or one that parses to zero such as "0", takes the fixed literal.
        // Otherwise the formatted price shows. The first branch also keeps null out of the parse.
        val coast = when {
            carBean.price.isNullOrEmpty() -> tvCoast.resources.getString(com.renvavik.bmw.R.string.text_face_talk)
            price.isNullOrEmpty() -> "面议"
            BigDecimalUtils.getNumberByString(carBean.price).toFloat() == 0f -> "面议"
            else -> price
        }

        tvCoast.text = coast
        updateTime.text = TimeUtil.formatCommonTime(carBean.updatetime)
        if (carBean.images.isNotEmpty()) {
            // The thumbnail's height is three quarters of its width, which is 110dp in pixels.
            CommonUrlLoader.getInstance().loadUrl(
                sdvGoods, ImageUtils.getThumbnailImage(
                    carBean.images[0].url, ScreenUtils.dip2Px(110f),
                    3 * ScreenUtils.dip2Px(110f) / 4, 1f
                )
            )
        } else {
            // This clears any picture left from a previous item. The cast selects the String
            // overload.
            sdvGoods.setImageURI(null as String?)
        }
        layout.setOnClickListener { RouteBase.toCarDetailPage(carBean.id) }
    }
}
