/*
 * Fills one list row from an event record: title, price, place, a date line, a cover thumbnail and
 * a status button. The button's text, colours and click action depend on whether the event has
 * ended, whether the user has signed up, and where the start and end times fall against the
 * current clock. bindData resets every view on each call, because a recycled row would otherwise
 * keep its previous event's state. bindData calls showDate to build the date line.
 */
package com.renvavik.bmw.business.convenient.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.download.ImageUtils
import com.renvavik.bmw.event.RouteBase
import com.renvavik.login.manager.AccountManager
import com.renvavik.oss.R
import com.renvavik.publisher.entity.EventBean

class EventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
    private val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
    private val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
    private val tvLocation = itemView.findViewById<TextView>(R.id.tvLocation)
    private val sdvGoods = itemView.findViewById<SimpleDraweeView>(com.renvavik.bmw.R.id.sdvGoods)
    private val layout = itemView.findViewById<LinearLayout>(com.renvavik.bmw.R.id.layout)
    private val ivLocation = itemView.findViewById<View>(com.renvavik.bmw.R.id.ivLocation)
    private val tvStatus = itemView.findViewById<TextView>(com.renvavik.bmw.R.id.tvStatus)

    fun bindData(eventBean: EventBean) {

        tvTitle.text = eventBean.title
        // A zero price shows the "free" label. Any other price is passed to
        // BigDecimalUtils.getScaledDecimal with scale argument 1 and shown after a yuan sign. The
        // price must parse as a number, since toFloat throws on anything else.
        if (eventBean.price.toFloat() == 0f) {
            tvPrice.text = "免费"
        } else {
            tvPrice.text = "¥" + BigDecimalUtils.getScaledDecimal(eventBean.price, 1)
        }
        tvLocation.text = eventBean.location
        showDate(eventBean)

        // An empty or null location hides the pin with INVISIBLE, so the icon keeps its space and
        // the row does not shift.
        if (TextUtils.isEmpty(eventBean.location)) {
            ivLocation.visibility = View.INVISIBLE
        } else {
            ivLocation.visibility = View.VISIBLE
        }

        // The branches are checked in order, so an ended event reads "ended" even when the user
        // has signed up. Each branch sets its own text, background and listener, replacing
        // whatever the row's last binding left.
        if (eventBean.is_finish() == 1) {
            //活动已结束
            tvStatus.text = ("已结束")
            tvStatus.setTextColor(
                itemView.context.resources.getColor(com.renvavik.bmw.R.color.color_black_65)
            )
            tvStatus.setBackgroundResource(0)
            tvStatus.setOnClickListener {
            }
        } else if (eventBean.is_report() == 0) {
            //未报名
            if (!TextUtils.isEmpty(eventBean.starttime) && !TextUtils.isEmpty(eventBean.endtime)) {
                // starttime and endtime are in seconds and are multiplied by 1000 to compare with
                // the millisecond clock. Strictly between the two, the label is "in progress".
                if (eventBean.starttime.toLong() * 1000 < System.currentTimeMillis() && eventBean.endtime.toLong() * 1000 > System.currentTimeMillis()) {
                    tvStatus.text = ("正在进行")
                } else if (eventBean.starttime.toLong() * 1000 - System.currentTimeMillis() <= TimeUtil.DAY_1) {
                    tvStatus.text = ("即将开始")
                } else {
                    tvStatus.text = ("立刻报名")
                }
                tvStatus.setTextColor(
                    itemView.context.resources.getColor(com.renvavik.bmw.R.color.color_03B249)
                )
                tvStatus.setBackgroundResource(com.renvavik.bmw.R.drawable.shape_green_line)
                // Signing up needs a logged-in account. Without one, the tap goes to login; with
                // one, it opens the sign-up screen for this event id with argument 1.
                tvStatus.setOnClickListener {
                    if (!AccountManager.instance.isLogin) {
                        RouteBase.toLogin()
                    } else {
                        RouteBase.toEventSignUpActivity(eventBean.id, 1)
                    }
                }
            } else {
                // When either time is missing, no status is shown, and the null listener drops any
                // click handler left from the row's last binding.
                tvStatus.text = ""
                tvStatus.setBackgroundResource(0)
                tvStatus.setOnClickListener(null)
            }
        } else {
            //已报名
            tvStatus.text = ("已报名")
            tvStatus.setTextColor(
                itemView.context.resources.getColor(com.renvavik.bmw.R.color.color_03B249)
            )
            tvStatus.setBackgroundResource(0)
            tvStatus.setOnClickListener {
                if (!AccountManager.instance.isLogin) {
                    RouteBase.toLogin()
                } else {
                    ToastUtils.show("您已报名")
                }
            }
        }
        // Only the first cover picture is used, requested as a thumbnail of 150 by 88 dp converted
        // to pixels. With no pictures, an empty URL is loaded so the recycled image is replaced.
        if (null != eventBean.coverPics && eventBean.coverPics!!.size > 0) {
            CommonUrlLoader.instance.loadUrl(sdvGoods, ImageUtils.getThumbnailImage(eventBean.coverPics!![0], ScreenUtils.dip2Px(150F), ScreenUtils.dip2Px(88F),1f))
        } else {
            CommonUrlLoader.instance.loadUrl(sdvGoods, "")
        }
        layout.setOnClickListener {
            RouteBase.toEventDetailPage(eventBean.id)
        }
    }


    private fun showDate(eventBean: EventBean) {
        // A date range needs both times. Without them, the line falls back to the record's
        // createtime through TimeUtil.formatCommonTime.
        if (!TextUtils.isEmpty(eventBean.starttime) && !TextUtils.isEmpty(eventBean.endtime)) {
            var startTime = StringBuilder()
            var endTime = StringBuilder()
            startTime.clear()
            endTime.clear()

            // Each end of the range is formatted on its own. A range can therefore mix "MM/dd" and
            // "yyyy/MM/dd" when only one end falls in the current year.
            if (TimeUtil.isCurrentYear(eventBean.starttime.toLong())) {
                startTime.append(TimeUtil.formatCustomDateTime(eventBean.starttime.toLong(), "MM/dd"))
            } else {
                startTime.append(TimeUtil.formatCustomDateTime(eventBean.starttime.toLong(), "yyyy/MM/dd"))
            }

            if (TimeUtil.isCurrentYear(eventBean.endtime.toLong())) {
                endTime.append(TimeUtil.formatCustomDateTime(eventBean.endtime.toLong(), "MM/dd"))
            } else {
                endTime.append(TimeUtil.formatCustomDateTime(eventBean.endtime.toLong(), "yyyy/MM/dd"))
            }

            // When TimeUtil.isCurrentDay accepts the start and end pair, only the start date is
            // shown, followed by the label from getWeekByTimeStamp. Otherwise both dates are
            // joined with " - ".
            if (TimeUtil.isCurrentDay(eventBean.starttime.toLong(), eventBean.endtime.toLong())) {
                startTime.append(TimeUtil.getWeekByTimeStamp(eventBean.starttime.toLong()))
                tvTime.text = (startTime)
            } else {
                tvTime.text = (startTime.toString() + " - " + endTime)
            }
        } else {
            tvTime.text = (TimeUtil.formatCommonTime(eventBean.createtime))
        }

    }
}
