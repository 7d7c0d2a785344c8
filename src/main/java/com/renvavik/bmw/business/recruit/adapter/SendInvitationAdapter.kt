/*
 * Fills one row of a sent-interview-invitation list from an InterviewInvitationBean. It fills the
 * text views directly from the bean and falls back to "--" when the position or resume is missing.
 * The invite_status code picks which response message is shown.
 */
package com.renvavik.bmw.business.recruit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.bmw.entity.InterviewInvitationBean
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.TimeUtil
import com.renvavik.publisher.entity.PositionBean

/**
 * 已发送的面试邀请 adapter
 *
 */

class SendInvitationAdapter(resId: Int) :
    BaseQuickAdapter<InterviewInvitationBean, BaseViewHolder>(resId) {


    /**
     * Called for each bound row, and every branch below writes every view, so a reused row never
     * keeps values from an earlier item.
     */
    override fun convert(holder: BaseViewHolder, item: InterviewInvitationBean) {

        holder.setText(R.id.time, TimeUtil.formatCommonTime(item.invite_time))
        holder.setText(R.id.tvAddress, item.address)
        holder.setText(R.id.tvMobile, item.mobile)
        holder.setText(R.id.tvDes, item.notice)
        val imageView = holder.getView<SimpleDraweeView>(R.id.sdvGoods)

        if (null != item.position){
            // The view named tvTime shows the position's post text, not a time.
            holder.setText(R.id.tvTime, item.position!!.post)
        }else{
            holder.setText(R.id.tvTime, "--")
        }

        if (null != item.resume) {
            val resume: PositionBean = item.resume!!
            // Only the first avatar entry is used.
            if (resume.avatarUrl != null && resume.avatarUrl!!.size > 0) {
                //头像
                CommonUrlLoader.getInstance().loadUrl(imageView, resume.avatarUrl!![0].url)
            } else {
                CommonUrlLoader.getInstance().loadUrl(imageView, "")
            }

            holder.setText(R.id.tvTitle, resume.name)
            holder.setText(R.id.tv_company_scale, RecruitUtils.getRecruitUserInfo(resume))
        } else {
            holder.setText(R.id.tvTitle, "--")
            holder.setText(R.id.tv_company_scale, "--")
            CommonUrlLoader.getInstance().loadUrl(imageView, "")
        }

        // Status "-1" means refused and "1" means accepted; any other value, including null, shows
        // the waiting message.
        when (item.invite_status) {
            "-1" -> holder.setText(R.id.tv_result, "面试者拒绝了面试邀请")
            "1" -> holder.setText(R.id.tv_result, "面试者接受了面试邀请")
            else-> holder.setText(R.id.tv_result, "等待面试者回应")
        }
        // tvExpire shows createtime, while the time view above shows invite_time.
        holder.setText(R.id.tvExpire,TimeUtil.formatCommonTime(item.createtime))

    }

}
