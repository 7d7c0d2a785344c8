/*
 * Binds one user search result in a RecyclerView row. It fills the avatar, nickname, intro and
 * auth icon from a UserInfo, and shows a follow label unless the user is the signed-in account.
 */
package com.renvavik.bmw.business.search.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.common.utils.AccountUtils
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.AccountManager

class SearchUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val sdvUserPic: SimpleDraweeView = itemView.findViewById(R.id.sdv_user_pic)
    private val tvUserName: TextView = itemView.findViewById(R.id.tv_user_name)
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
    val tvFocus: TextView = itemView.findViewById(R.id.tv_follow_sign)
    val vipTag: ImageView = itemView.findViewById(R.id.vipTag)


    fun bindData(user: UserInfo) {
        sdvUserPic.setImageURI(user.avatar)
        tvUserName.setText(user.nickname)
        tvTime.text = user.intro
        // Visibility is set in both branches because holders are recycled; otherwise a row reused
        // after the current user would stay hidden. An is_follow of "0" shows the follow prompt,
        // and any other value, including null, shows the followed label.
        if (AccountManager.getInstance().isMine(user.uid)) {
            tvFocus.visibility = View.GONE
        } else {
            tvFocus.visibility = View.VISIBLE
            tvFocus.text = if (TextUtils.equals(user.is_follow, "0")) "+ 关注" else "已关注"
        }
        vipTag.setImageResource(AccountUtils.getAuthIcon(user.auth))
    }

}
