/*
 * Renders recharge records: each row describes either the gold received or the daily refresh count
 * granted, plus the creation time.
 */
package com.renvavik.bmw.business.recruit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.oss.R
import com.renvavik.publisher.entity.RecruitChargeBean

class ChargeRecordAdapter : BaseQuickAdapter<RecruitChargeBean, BaseViewHolder> {


    constructor(layoutResId: Int) : super(layoutResId) {

    }

    override fun convert(helper: BaseViewHolder, bean: RecruitChargeBean) {
        // The gold value is converted to an Int. A positive amount gives the gold wording, and
        // anything else gives the refresh-count wording.
        if (BigDecimalUtils.getNumberByString(bean.gold).toInt() > 0) {
            helper.setText(R.id.tvTitle, "充值${bean.amount}元，获得金币${bean.gold}枚")
        } else {
            helper.setText(R.id.tvTitle, "充值${bean.amount}元，每日增加${bean.refresh_num}次刷新次数")
        }
        helper.setText(com.renvavik.oss.R.id.tv_time, TimeUtil.formatCommonTime(bean.createtime))
    }
}
