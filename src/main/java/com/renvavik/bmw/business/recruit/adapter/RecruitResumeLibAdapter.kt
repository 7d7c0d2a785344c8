/*
 * Binds each PositionBean into a resume list row: a position label chosen from catid, a gender
 * icon, a first-avatar thumbnail shown clear or blurred by purchase state, the name, a user info
 * line and the update time. The position string array is read once at construction, and only its
 * length is used here, as the bound for catid.
 */
package com.renvavik.bmw.business.recruit.adapter

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.download.ImageUtils
import com.renvavik.publisher.entity.PositionBean

class RecruitResumeLibAdapter(@LayoutRes resId: Int) : BaseQuickAdapter<PositionBean, BaseViewHolder>(resId) {
    /**
     * Only the size of this array is used, as the upper bound for catid and as the fallback index
     * size - 1.
     */
    private val positionList: Array<String> = BaseApp.getAppContext().resources.getStringArray(R.array.position_list)

    override fun convert(holder: BaseViewHolder, item: PositionBean) {
        // catid is treated as 1-based: catid 3 with an array of size 10 gives index 2, while catid
        // 0, null, or any value of at least the array size falls back to the last index.
        if (item.catid != null && item.catid?.toInt() != 0) {
            if (item.catid?.toInt()!! < positionList.size) {
                holder.setText(R.id.tv_position, RecruitUtils.getPositionCN(item.catid?.toInt()!! - 1))
            } else {
                holder.setText(R.id.tv_position, RecruitUtils.getPositionCN(positionList.size - 1))
            }
        } else {
            holder.setText(R.id.tv_position, RecruitUtils.getPositionCN(positionList.size - 1))
        }

        // Any gender other than "1", including null, shows the female icon.
        val genderRes = if (item.gender == "1") R.drawable.register_male_selected else R.drawable.register_female_selected
        holder.setImageResource(R.id.iv_gender, genderRes)

        val sdvGoods = holder.getView<SimpleDraweeView>(R.id.sdv_goods)
        // Both branches request a 50 dp square thumbnail of the first avatar; when is_buy()
        // returns 1 it loads directly, otherwise it goes through RecruitUtils.showUrlBlur with 10
        // and 20.
        if (item.avatarUrl != null && item.avatarUrl!!.size > 0) {
            if (item.is_buy() == 1) {
                CommonUrlLoader.getInstance().loadUrl(sdvGoods, ImageUtils.getThumbnailImage(item.avatarUrl!![0].url, ScreenUtils.dip2Px(50F), ScreenUtils.dip2Px(50F), 1f))
            } else {
                val url = ImageUtils.getThumbnailImage(item.avatarUrl!![0].url, ScreenUtils.dip2Px(50F), ScreenUtils.dip2Px(50F), 1f)
                RecruitUtils.showUrlBlur(sdvGoods, url, 10, 20)
            }
        } else {
            // With no avatar, a bought resume loads an empty URL, while an unbought one shows a
            // fixed resource, blurred.
            if (item.is_buy() == 1) {
                CommonUrlLoader.getInstance().loadUrl(sdvGoods, "")
            } else {
                RecruitUtils.showUrlBlur(sdvGoods, "res:///2131231094", 10, 20)
            }
        }
        holder.setText(R.id.resume_name, item.name)
        holder.setText(R.id.tv_user_info, RecruitUtils.getRecruitUserInfo(item))
        // updatetime is multiplied by 1000, so it is taken as seconds and passed on as
        // milliseconds; a null updatetime throws at the !!.
        holder.setText(R.id.resume_date_tv, TimeUtil.formatCommonTime(item.updatetime?.toLong()!! * 1000))
    }
}
