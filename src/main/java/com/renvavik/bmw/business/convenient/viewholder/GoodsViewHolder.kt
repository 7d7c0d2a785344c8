/*
 * Fills one list row from a goods record: title, seller nickname and avatar, a formatted price,
 * update time and the first image as a thumbnail. Tapping the row opens the goods detail page by
 * id. bindData sets image visibility in both branches, so a recycled row never keeps the previous
 * record's state.
 */
package com.renvavik.bmw.business.convenient.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.download.ImageUtils
import com.renvavik.oss.R

class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
    private val tvUserName = itemView.findViewById<TextView>(R.id.tvUserName)
    private val tvCoast = itemView.findViewById<TextView>(com.renvavik.bmw.R.id.tvCoast)
    private val sdvGoods = itemView.findViewById<SimpleDraweeView>(com.renvavik.bmw.R.id.sdvGoods)
    private val sdvUserPic = itemView.findViewById<SimpleDraweeView>(R.id.sdvUserPic)
    private val layout = itemView.findViewById<LinearLayout>(com.renvavik.bmw.R.id.layout)
    private val updateTime = itemView.findViewById<TextView>(com.renvavik.bmw.R.id.updateTime)

    fun bindData(goodsBean: GoodsBean) {
        tvTitle.text = (goodsBean.title)
        // A missing user leaves both the nickname and the avatar URL null.
        tvUserName.text = (goodsBean.user?.nickname)
        CommonUrlLoader.instance.loadUrl(sdvUserPic, goodsBean.user?.avatar)

        // The price is inserted into the text_goods_cast string resource with String.format.
        tvCoast.text = (String.format(tvCoast.resources.getString(com.renvavik.bmw.R.string.text_goods_cast), goodsBean.price))
        updateTime.text = TimeUtil.formatCommonTime(goodsBean.updatetime)
        // An image list that is null or empty hides the thumbnail with INVISIBLE, which keeps the
        // row height stable. Otherwise the view is made visible again, because an earlier binding
        // may have hidden it, and the first image loads at 80 by 80 dp.
        if (null != goodsBean.images && goodsBean.images!!.isNotEmpty()) {
            sdvGoods.visibility = View.VISIBLE
            //这个图片地址显示没做空判断
            CommonUrlLoader.instance.loadUrl(
                sdvGoods,
                ImageUtils.getThumbnailImage(
                    goodsBean.images!![0].url,
                    ScreenUtils.dip2Px(80F),
                    ScreenUtils.dip2Px(80F),
                    1f
                )
            )
        } else {
            sdvGoods.visibility = View.INVISIBLE
        }

        layout.setOnClickListener { RouteBase.toGoodsDetail(goodsBean.id) }
    }


}
