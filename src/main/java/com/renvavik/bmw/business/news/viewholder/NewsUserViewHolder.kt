/*
 * Fills the author header of a post: auth badge, avatar, nickname, formatted post time and a
 * follow label. The label is hidden on the signed-in user's own posts; otherwise it reads "+ 关注"
 * when is_follow() is 0 and "已关注" for any other value. bindData also wires taps: the label reports
 * the follow state to the optional NewsDetailOnClickListener, and the name or avatar opens the
 * user's center page. bindDataSync repeats the display part, loading the avatar synchronously, and
 * sets neither the badge nor any listener.
 */
package com.renvavik.bmw.business.news.viewholder

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.interf.NewsDetailOnClickListener
import com.renvavik.bmw.entity.PostBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.AccountUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.AccountManager

class NewsUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val sdvUserPic: SimpleDraweeView = itemView.findViewById(R.id.sdvUserPic)
    private val tvUserName: TextView = itemView.findViewById(R.id.tvUserName)
    private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    private val tvFocus: TextView = itemView.findViewById(R.id.tvFocus)
    private val vipIag: ImageView = itemView.findViewById(R.id.vipIag)
    fun bindData(user: UserInfo, post: PostBean, newsDetailOnClickListener: NewsDetailOnClickListener?) {
        vipIag.setImageResource(AccountUtils.getAuthIcon(user.auth))
        sdvUserPic.setImageURI(user.avatar)
        tvUserName.text = user.nickname
        tvTime.text = TimeUtil.formatCommonTime(post.createtime)
        // isMine compares the author uid with the signed-in account to decide whether a follow
        // label makes sense.
        if (AccountManager.getInstance().isMine(user.uid)) {
            tvFocus.visibility = View.GONE
        } else {
            tvFocus.visibility = View.VISIBLE
            tvFocus.text = if (post.is_follow() == 0) {
                "+ 关注"
            } else {
                "已关注"
            }
        }
        // The listener is set even when the label is hidden; with a null callback a tap does
        // nothing.
        tvFocus.setOnClickListener {
            newsDetailOnClickListener?.run {
                // isFollow is true only when is_follow() returns exactly 1; 0, or any value other
                // than 1, yields false.
                var isFollow = false
                post.is_follow().let {
                    if (it != 0 && it == 1) {
                        isFollow = true
                    }
                }
                // onFollow receives the state as it was before the tap, and the label text is not
                // changed here.
                onFollow(isFollow)
            }
        }
        //  用户信息
        tvUserName.setOnClickListener {
            RouteBase.toUserCenterPage(user)
        }
        sdvUserPic.setOnClickListener {
            RouteBase.toUserCenterPage(user)
        }
    }

    fun bindDataSync(user: UserInfo, post: PostBean) {
        // Parses avatar into a Uri and loads it through the synchronous loader, unlike setImageURI
        // in bindData.
        CommonUrlLoader.getInstance().displayUserIconImageSync(Uri.parse(user.avatar), sdvUserPic)
        tvUserName.text = user.nickname
        tvTime.text = TimeUtil.formatCommonTime(post.createtime)
        if (AccountManager.getInstance().isMine(user.uid)) {
            tvFocus.visibility = View.GONE
        } else {
            tvFocus.visibility = View.VISIBLE
            tvFocus.text = if (post.is_follow() == 0) {
                "+ 关注"
            } else {
                "已关注"
            }
        }
    }
}
