/*
 * Fills each row of the given layout with one ConvenientFastBean, showing its image resource and
 * title.
 */
package com.renvavik.bmw.business.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.bmw.R
import com.renvavik.bmw.business.home.entity.ConvenientFastBean

class NewConvenientAdapter(resId: Int, data:MutableList<ConvenientFastBean>):
    BaseQuickAdapter<ConvenientFastBean,BaseViewHolder>(resId,data) {
    override fun convert(holder: BaseViewHolder, item: ConvenientFastBean) {
        holder.setImageResource(R.id.iv_icon,item.bgResId)
        // The title id comes from cn.smssdk.gui.R, not the app's R, so the row layout must contain
        // that view.
        holder.setText(cn.smssdk.gui.R.id.tv_title,item.title)
    }
}
