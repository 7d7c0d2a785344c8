/*
 * Binds one row of a blocked-users list in a RecyclerView. bindData fills the avatar, nickname,
 * intro and auth icon from a UserInfo, then setSignStatusUi styles the action label from
 * isBlacklist. The label and VIP icon views are public, so code outside the holder can reach them.
 */
package com.renvavik.bmw.business.search.viewholder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.common.utils.AccountUtils
import com.renvavik.login.entity.UserInfo

class BlackListViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView){
    private val sdvUserPic: SimpleDraweeView = itemView.findViewById(R.id.sdv_user_pic)
    private val tvUserName: TextView = itemView.findViewById(R.id.tv_user_name)
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
    val tvFocus: TextView = itemView.findViewById(R.id.tv_follow_sign)
    val vipTag: ImageView = itemView.findViewById(R.id.vipTag)


    fun bindData(user: UserInfo) {
        sdvUserPic.setImageURI(user.avatar)
        tvUserName.setText(user.nickname)
        tvTime.text = user.intro
        setSignStatusUi(user.isBlacklist,tvFocus)
        vipTag.setImageResource(AccountUtils.getAuthIcon(user.auth))
    }

    /**
     * A true flag gives the bordered background with translucent black text (0x40 alpha); false
     * gives the orange background with white text. Text, background and color are set in both
     * branches, so a recycled row never keeps the previous user's look.
     */
    private fun setSignStatusUi(isBlack : Boolean, tvText : TextView){
        if(isBlack){
            tvText.text = "拉黑"
            tvText.setBackgroundResource(R.drawable.bg_black_border)
            tvText.setTextColor(Color.parseColor("#40000000"))
        }else{
            tvText.setBackgroundResource(R.drawable.bg_orange_radius_5)
            tvText.setTextColor(Color.WHITE)
            tvText.text = "取消拉黑"
        }
    }

}
