package com.renvavik.bmw.business.news.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.smssdk.gui.R
import com.renvavik.bmw.business.common.bean.HomeGridInfo
import com.renvavik.common.utils.BigDecimalUtils

class HomeGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mTitle: TextView
    private val mIcon: ImageView
    private val mUnReadNum: TextView
    private val mRedPoint: View


    fun bindData(homeTabInfo: HomeGridInfo) {
        mTitle.text = homeTabInfo.title
        mIcon.setImageResource(homeTabInfo.iconId)
    }

    init {
        mTitle = itemView.findViewById(R.id.tv_title)
        mIcon = itemView.findViewById(com.renvavik.bmw.R.id.icon)
        mUnReadNum = itemView.findViewById(com.renvavik.bmw.R.id.tv_unread_num)
        mRedPoint = itemView.findViewById(com.renvavik.bmw.R.id.tv_red_point)
    }

    fun setUnReadNum(unReadNum: String) {
        mRedPoint.visibility = View.GONE
        if (TextUtils.isEmpty(unReadNum) || TextUtils.equals("0", unReadNum)) {
            mUnReadNum.visibility = View.GONE
        } else {
            mUnReadNum.visibility = View.VISIBLE
            if (BigDecimalUtils.getNumberByString(unReadNum).toInt() > 99) {
                mUnReadNum.text = "n"
            } else {
                mUnReadNum.text = unReadNum
            }
        }
    }

    fun setConvenientRedPoint(showPoint: Boolean) {
        mUnReadNum.visibility = View.GONE
        if (showPoint) {
            mRedPoint.visibility = View.VISIBLE
        } else {
            mRedPoint.visibility = View.GONE
        }
    }

}
