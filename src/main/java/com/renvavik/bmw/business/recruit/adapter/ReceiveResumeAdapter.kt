/*
 * Binds each PositionBean into a received-resume row: applicant position, gender icon, avatar,
 * name, summary info, update date and sought job title. Tapping the position block opens the
 * post's detail screen. The avatar path depends on is_buy: when it equals 1 the picture loads
 * plainly, otherwise it goes through RecruitUtils.showUrlBlur. position_list is read once per
 * adapter and used only for its size; the displayed text comes from RecruitUtils.getPositionCN.
 */
package com.renvavik.bmw.business.recruit.adapter

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.download.ImageUtils
import com.renvavik.publisher.entity.PositionBean

class ReceiveResumeAdapter(@LayoutRes resId: Int) :
    BaseQuickAdapter<PositionBean, BaseViewHolder>(resId) {

    private val positionList: Array<String> =
        BaseApp.getAppContext().resources.getStringArray(R.array.position_list)

    override fun convert(holder: BaseViewHolder, item: PositionBean) {
        // catid is one-based, so "4" gives getPositionCN(3). A null or "0" catid, or a value not
        // below the array size, uses the last index, positionList.size - 1.
        if (item.catid != null && item.catid!!.toInt() != 0) {
            if (item.catid!!.toInt() < positionList.size) {
                holder.setText(
                    R.id.tv_position,
                    RecruitUtils.getPositionCN(item.catid!!.toInt() - 1)
                )
            } else {
                holder.setText(
                    R.id.tv_position,
                    RecruitUtils.getPositionCN(positionList.size -1)
                )
            }
        } else {
            holder.setText(
                R.id.tv_position,
                RecruitUtils.getPositionCN(positionList.size -1)
            )
        }
        // gender "1" shows the male icon; any other value, including null, shows the female icon.
        if ("1" == item.gender) {
            holder.setImageResource(R.id.iv_gender, R.drawable.register_male_selected)
        } else {
            holder.setImageResource(R.id.iv_gender, R.drawable.register_female_selected)
        }

        // The same SimpleDraweeView receives either a plain or a blurred image in every branch, so
        // a recycled row never keeps the previous applicant's picture.
        val sdvGoods = holder.getView<SimpleDraweeView>(R.id.resume_head_iv)
        // Only the first avatar entry is used, requested as a thumbnail 50 dp square converted to
        // pixels.
        if (item.avatarUrl != null && item.avatarUrl!!.size>0) {
            if (item.is_buy == 1)
                CommonUrlLoader.getInstance().loadUrl(
                    sdvGoods,
                    ImageUtils.getThumbnailImage(
                        item.avatarUrl!![0].url,
                        ScreenUtils.dip2Px(50f),
                        ScreenUtils.dip2Px(50f),
                        1f
                    )
                )
            else {
                RecruitUtils.showUrlBlur(
                    sdvGoods,
                    ImageUtils.getThumbnailImage(
                        item.avatarUrl!![0].url,
                        ScreenUtils.dip2Px(50f),
                        ScreenUtils.dip2Px(50f),
                        1f
                    ),
                    10,
                    20
                )
            }
        }else{
            if (item.is_buy==1){
                CommonUrlLoader.getInstance().loadUrl(
                    sdvGoods,
                    ""
                )
            }else{
                RecruitUtils.showUrlBlur(sdvGoods, "res:///${R.drawable.def_head_img}", 10, 20)
            }
        }

        holder.setText(R.id.resume_name, item.name)
        // The summary line is built entirely by RecruitUtils.getRecruitUserInfo from the whole
        // item.
        holder.setText(R.id.tv_user_info, RecruitUtils.getRecruitUserInfo(item))
        // updatetime must be non-null and numeric, and it is multiplied by 1000 as a Long before
        // formatting; for example, 1700000000 becomes 1700000000000.
        holder.setText(
            R.id.resume_date_tv,
            TimeUtil.formatCommonTime(item.updatetime!!.toLong() * 1000L)
        )
        holder.setText(R.id.tv_seekJob,item.position_title)

        // The listener is set again on every bind, replacing the one from whatever item this
        // recycled row showed before. A null position_id makes the tap do nothing.
        holder.getView<ConstraintLayout>(R.id.cl_position).setOnClickListener {
            if (item.position_id!=null)
                RouteBase.toRecruitDetail(item.position_id!!)
        }
    }
}
