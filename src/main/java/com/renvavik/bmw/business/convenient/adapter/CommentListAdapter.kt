/*
 * Shows comment entries for CommentListActivity, each titled as a reply to the user's article or
 * to a comment. The list can be replaced, cleared, prepended, appended or have one entry removed,
 * each followed by a full redraw. The inner CommentHolder binds every row and routes taps to the
 * news detail page, the commenter's profile, or the host's CommentAdapterListener.
 */
package com.renvavik.bmw.business.convenient.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.bean.CommentDetailBean
import com.renvavik.bmw.business.convenient.activity.CommentListActivity
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.AccountUtils
import com.renvavik.common.utils.KeyBoardUtils
import com.renvavik.common.utils.SPUtil
import com.renvavik.common.utils.SpannableHelper
import com.renvavik.common.utils.TimeUtil
import com.renvavik.login.manager.AccountManager

class CommentListAdapter(private var commentActivity: CommentListActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val newsItems = ArrayList<CommentDetailBean>()
    var gson: Gson = Gson()
    /**
     * Stays null until setCommnetAdapterListener is called, so taps on the reply control are
     * ignored until then.
     */
    private var listener: CommentAdapterListener? = null

    /**
     * Inserts the batch at index 0 in its own order, so existing rows [c, d] plus [a, b] become
     * [a, b, c, d].
     */
    fun addTopData(items: List<CommentDetailBean>, checkLocalData: Boolean) {
        newsItems.addAll(0, items)
        notifyDataSetChanged()
    }

    fun addBottomData(items: List<CommentDetailBean>) {
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Puts a single comment at the top by wrapping it in a one-element list and reusing
     * addTopData.
     */
    fun addData(item: CommentDetailBean) {
        val list = ArrayList<CommentDetailBean>(1)
        list.add(item)
        addTopData(list, false)
    }

    fun setData(items: List<CommentDetailBean>) {
        newsItems.clear()
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    fun cleanAllData() {
        newsItems.clear()
        notifyDataSetChanged()
    }

    /**
     * position must be a valid index into the current list, because ArrayList.removeAt throws
     * otherwise.
     */
    fun deleteDataByPosition(position: Int) {
        newsItems.removeAt(position)
        notifyDataSetChanged()
    }

    // 获取当前用户的uid
    fun getCurrentUid(): String {
        // When the account manager reports a null or empty uid, the value stored under key_uid in
        // preferences is used instead.
        var uid = AccountManager.getInstance().uid
        if (TextUtils.isEmpty(uid)) {
            uid = SPUtil.getInstance(BaseApp.getAppContext()).getString("key_uid")
        }
        return uid
    }

    // 获取当前用户的头像
    fun getCurrentAvatar(): String {
        return AccountManager.getInstance().avatarUrl
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_detail, parent, false)
        return CommentHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentHolder) {
            holder.bindData(newsItems[position])
        }
    }

    fun setCommnetAdapterListener(listener: CommentAdapterListener) {
        this.listener = listener
    }

    /**
     * Implemented by the host to handle a tap on a row's reply control; it receives the comment
     * and the row's adapter position.
     */
    interface CommentAdapterListener {
        fun onRecommentClick(bean: CommentDetailBean, position: Int)
    }

    inner class CommentHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var commentHead: SimpleDraweeView = itemView.findViewById(R.id.commentHead)
        var commentTitle: TextView = itemView.findViewById(R.id.commentTitle)
        var commentTime: TextView = itemView.findViewById(R.id.commentTime)
        var commentReceived: TextView = itemView.findViewById(R.id.commentReceived)
        var commentContent: TextView = itemView.findViewById(R.id.commentContent)
        var commentName: TextView = itemView.findViewById(R.id.commentName)
        var commentUser: TextView = itemView.findViewById(R.id.commentUser)
        var headVip: ImageView = itemView.findViewById(R.id.iv_userhead_vip)

        fun bindData(comment: CommentDetailBean) {
            // Tapping the row first hides the soft keyboard in the activity, then opens the
            // commented news item only when newsid is not null.
            itemView.setOnClickListener({
                KeyBoardUtils.hideInputMethod(commentActivity)
                //进入被评论的内容详情页
                comment.newsid?.let { RouteBase.toNewsDetail(it) }
            })
            headVip.setImageResource(AccountUtils.getAuthIcon(comment.auth))
            commentHead.setOnClickListener({
                comment.uid?.let { RouteBase.toUserCenterPage(it) }
            })
            CommonUrlLoader.getInstance().disPlay(commentHead, comment.avatar)
            comment.createtime?.let {
                // createtime holds seconds as text and is scaled to milliseconds, e.g. "90"
                // becomes 90000 before formatting.
                commentTime.text = TimeUtil.formatCommonTime(it.toLong() * 1000)
            }
            commentName.text = comment.titile
            commentUser.text = "@" + comment.author_nickname
            // A parentid of "0" marks a comment made directly on the user's article; any other
            // value means a reply to a comment.
            if (comment.parentid == "0") {
                commentTitle.text = comment.nickname + " 回复了我的文章"
                commentContent.text = comment.content
            } else {
                commentTitle.text = comment.nickname + " 回复了评论"
                // A to_uid of "0" gets a plain reply prefix; otherwise the target's nickname
                // follows the prefix and is drawn bold in #ff6a3c.
                if (comment.to_uid == "0") {
                    commentContent.text = "回复:" + comment.content
                } else {
                    val sp = SpannableHelper("回复" + comment.to_nickname + ":" + comment.content)
                    sp.partTextViewBoldColor(comment.to_nickname, Color.parseColor("#ff6a3c"))
                    commentContent.text = sp
                }
            }
            commentReceived.setOnClickListener({
                // adapterPosition is read at tap time, so the listener gets the row's current
                // index even if rows were inserted above since binding.
                listener?.onRecommentClick(comment, adapterPosition)
            })
        }
    }

}
