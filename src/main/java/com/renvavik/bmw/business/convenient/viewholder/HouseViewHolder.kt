/*
 * Fills one list row from a house-for-sale record: title, a room summary built from the
 * text_rent_info resource, update time, price, location and the first image as a thumbnail.
 * Tapping the row opens the house detail page, keyed by the string "house_sell" and the record id.
 * As with the other rows, each branch sets its view fully, so a recycled row never shows the last
 * record's location pin or image.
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

class HouseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
    private val tvCoast = itemView.findViewById<TextView>(com.renvavik.bmw.R.id.tvCoast)
    private val tvRentInfo = itemView.findViewById<TextView>(com.renvavik.bmw.R.id.tvRentInfo)
    private val tvLocation = itemView.findViewById<TextView>(R.id.tvLocation)
    private val sdvGoods = itemView.findViewById<SimpleDraweeView>(com.renvavik.bmw.R.id.sdvGoods)
    private val layout = itemView.findViewById<LinearLayout>(com.renvavik.bmw.R.id.layout)
    private val ivLocation = itemView.findViewById<View>(com.renvavik.bmw.R.id.ivLocation)
    private val updateTime = itemView.findViewById<TextView>(com.renvavik.bmw.R.id.updateTime)

    fun bindData(rentBean: HouseBean) {
        tvTitle.text = (rentBean.title)

        //新房信息
        tvRentInfo.text = (tvCoast.resources.getString(com.renvavik.bmw.R.string.text_rent_info, rentBean.area, rentBean.flot, rentBean.flots, rentBean.room, rentBean.parlo, rentBean.toilet))
        updateTime.text = (TimeUtil.formatCommonTime(rentBean.updatetime))

        // A price of zero reads as "negotiable". Any other price string is shown as given,
        // followed by the ten-thousand-yuan unit. toFloat throws if the price is not numeric.
        if (rentBean.price.toFloat() == 0f) {
            tvCoast.text = ("面议")
        } else {
            tvCoast.text = (rentBean.price + "万元")
        }
        tvLocation.text = rentBean.location
        if(TextUtils.isEmpty(rentBean.location)){
            ivLocation.visibility = View.INVISIBLE
        }else{
            ivLocation.visibility = View.VISIBLE
        }


        val imageList = rentBean.images
        // The thumbnail is 110 dp wide, converted to pixels, and three quarters of that tall. For
        // example, 440 px wide gives 330 px tall.
        if (null != imageList && imageList.isNotEmpty()) {
            //这个图片地址显示没做空判断
            CommonUrlLoader.instance.loadUrl(sdvGoods, ImageUtils.getThumbnailImage(imageList[0].url, ScreenUtils.dip2Px(110F), ScreenUtils.dip2Px(110F) * 3 / 4,1f))
        } else {
            // The cast selects the String overload of setImageURI, so passing null clears any
            // image left from a previous binding.
            sdvGoods.setImageURI(null as String?)
        }

        layout.setOnClickListener {
            RouteBase.toHouseSellDetailPage("house_sell", rentBean.id)
        }
    }

}
