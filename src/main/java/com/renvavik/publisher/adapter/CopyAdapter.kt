package com.renvavik.publisher.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.CopyBean

/**
 * Rows of the copy/call dialog: the action label with the text it acts on.
 */
class CopyAdapter(layoutResId: Int, data: MutableList<CopyBean>?) : BaseQuickAdapter<CopyBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: CopyBean) {
        holder.setText(R.id.tv_title, item.title + " " + item.content)
    }
}
