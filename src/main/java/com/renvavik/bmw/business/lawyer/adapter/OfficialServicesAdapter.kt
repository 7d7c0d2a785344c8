/*
 * Binds publisher type entries into rows, showing each entry's icon resource and title.
 */
package com.renvavik.bmw.business.lawyer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.bmw.R
import com.renvavik.publisher.entity.PublisherTypeBean

class OfficialServicesAdapter(resId : Int) : BaseQuickAdapter<PublisherTypeBean,BaseViewHolder>(resId){

    override fun convert(holder: BaseViewHolder, item: PublisherTypeBean) {
        // iconResId must be a drawable resource id, not a URL.
        holder.setImageResource(R.id.ivLogo,item.iconResId)
        holder.setText(R.id.tvDes,item.title)
    }
}
