/*
 * Binds consultation records into rows showing the content, an optional reply count, a case-reason
 * label and the creation time. Reasons are set through setCaseReasons and indexed by catid
 * starting at 1, so they must be set before any row binds.
 */
package com.renvavik.bmw.business.lawyer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.ConsultBean
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.widget.CustomTextView

class ConsultAdapter(resId : Int) : BaseQuickAdapter<ConsultBean,BaseViewHolder>(resId){

    private var mCaseReasons = arrayOf<String>()

    fun setCaseReasons(caseReasons :Array<String>){
        mCaseReasons = caseReasons
    }

    override fun convert(holder: BaseViewHolder, item: ConsultBean) {
        holder.setText(R.id.title,item.content)//标题
        // comments is parsed through BigDecimalUtils. A zero count hides both the number and its
        // label. Each branch sets both views explicitly because a recycled row keeps the previous
        // item's visibility.
        if (BigDecimalUtils.getNumberByString(item.comments).toInt() == 0) {//没有回复
            holder.setGone(R.id.tvReplyNum,true)
            holder.setGone(R.id.tvReply,true)

        } else {//有回复数量展示
            holder.setGone(R.id.tvReply,false)
            holder.setGone(R.id.tvReplyNum,false)
            holder.setText(R.id.tvReplyNum,item.comments)
        }

        val tvReason = holder.getView<CustomTextView>(R.id.ctv_case_reason)
        // catid "1" reads mCaseReasons[0].
        tvReason.ctvText = mCaseReasons[item.catid.toInt() - 1]//案件
        // createtime must parse as a Long. It is formatted with a short "HH:mm" pattern and a full
        // date-and-time pattern, and TimeUtil chooses between them.
        holder.setText(R.id.time,TimeUtil.formatDateTime(item.createtime.toLong(),"HH:mm","yyyy年MM月dd日 HH:mm"))//时间
    }
}
