/*
 * Renders interview invitations with their times, address, phone, notice, position title, and a
 * company block showing logo, title and scale/business text. invite_status decides whether the
 * accept and refuse buttons or a fixed result message is visible. Button taps go to an optional
 * OnHandleItemListener set through setOnHandleItemListener, which does the real handling; until
 * one is set, taps do nothing.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.bmw.entity.InterviewInvitationBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.TimeUtil

class InterviewInvitationAdapter(resId: Int) : BaseQuickAdapter<InterviewInvitationBean, BaseViewHolder>(resId, null) {

    private var mOnHandleItemListener: OnHandleItemListener?= null

    override fun convert(holder: BaseViewHolder, item: InterviewInvitationBean) {
        holder.setText(R.id.tv_invite_time,TimeUtil.formatCommonTime(item.invite_time))
        holder.setText(R.id.tvAddress,item.address)
        holder.setText(R.id.tvMobile,item.mobile)
        holder.setText(R.id.tvDes,item.notice)
        val sdv = holder.getView<SimpleDraweeView>(R.id.sdvGoods)
        // A missing position shows "--" so the title never keeps a recycled row's text.
        if(item.position != null){
            holder.setText(R.id.tv_recruit_title,item.position!!.post)
        }else {
            holder.setText(R.id.tv_recruit_title,"--")
        }
        if(item.position != null && item.position!!.company != null) {
            val companyInfo = item.position!!.company
            // Only the first logo URL is used. A null or empty logo list still calls the loader,
            // with an empty string, instead of leaving the view untouched.
            if(companyInfo!!.logoUrl != null && companyInfo!!.logoUrl!!.size > 0){
                CommonUrlLoader.getInstance().loadUrl(sdv,companyInfo!!.logoUrl!![0].url)
            }else{
                CommonUrlLoader.getInstance().loadUrl(sdv,"")
            }
            holder.setText(com.renvavik.oss.R.id.tvTitle,companyInfo.title)
            // RecruitUtils turns the scale and business category codes into text, joined by a
            // bullet, as in "<scale>•<business>".
            holder.setText(R.id.tv_company_scale, "${RecruitUtils.getScaleCN(companyInfo.scale)}•${RecruitUtils.getBusinessCN(companyInfo.company_cat)}")

            holder.getView<ConstraintLayout>(R.id.cl_company_details)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        RouteBase.toCompanySeekJobMine("recruit_push_company", item.position!!.company!!.id)
                    }
                })

        }else{
            // With no company, every field gets "--", the click listener is removed and the logo
            // is reset, so a recycled row cannot open an earlier item's company.
            holder.setText(com.renvavik.oss.R.id.tvTitle,"--")
            holder.setText(R.id.tv_company_scale, "--")
            holder.getView<ConstraintLayout>(R.id.cl_company_details).setOnClickListener(null)
            CommonUrlLoader.getInstance().loadUrl(sdv,"")
        }

        // Status "0" shows the buttons and hides the result. "1" (accepted) and "-1" (refused)
        // hide the buttons and show a matching message. Any other value hides both.
        when(item.invite_status){
            "0" ->{
                holder.setGone(R.id.tv_result,true)
                holder.setGone(R.id.ll_operation,false)
            }
            "1" ->{
                holder.setGone(R.id.tv_result,false)
                holder.setGone(R.id.ll_operation,true)
                holder.setText(R.id.tv_result,"您已接收面试邀请,如有变更,可联系上面电话")
            }
            "-1" ->{
                holder.setGone(R.id.tv_result,false)
                holder.setGone(R.id.ll_operation,true)
                holder.setText(R.id.tv_result,"您已拒绝面试邀请,如有变更,可联系上面电话")
            }
            else ->{
                holder.setGone(R.id.tv_result,true)
                holder.setGone(R.id.ll_operation,true)
            }
        }

        // Accept reports type 1 and refuse reports -1, matching the status codes. The listeners
        // are rebound on every bind so they carry the current item.
        holder.getView<TextView>(R.id.tv_accept).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mOnHandleItemListener?.handleItem(item,1)
            }
        })
        holder.getView<TextView>(R.id.tv_refuse).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mOnHandleItemListener?.handleItem(item,-1)
            }
        })

        holder.setText(R.id.tv_time, TimeUtil.formatCommonTime(item.createtime))
    }

    fun setOnHandleItemListener(listener: OnHandleItemListener){
        mOnHandleItemListener = listener
    }

    interface OnHandleItemListener {
        fun handleItem(item: InterviewInvitationBean,type:Int)
    }
}
