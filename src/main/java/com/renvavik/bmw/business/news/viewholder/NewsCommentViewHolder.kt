package com.renvavik.bmw.business.news.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.adapter.NewsCommentAdapter
import com.renvavik.bmw.business.news.interf.NewsDetailOnClickListener
import com.renvavik.bmw.entity.NewsCommentBean
import com.renvavik.common.utils.AccountUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.bmw.event.RouteBase

class NewsCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val sdvUserPic: SimpleDraweeView = itemView.findViewById(R.id.sdvUserPic)
    private val tvUserName: TextView = itemView.findViewById(R.id.tvUserName)
    private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    private val tvComment: TextView = itemView.findViewById(R.id.tvComment)
    private val rvSubComment: RecyclerView = itemView.findViewById(R.id.rvSubComment)
    val tvSubComment: TextView = itemView.findViewById(R.id.tvSubComment)
    private val clSubCommentColl: ConstraintLayout = itemView.findViewById(R.id.clSubCommentColl)
    private var iv_userhead_vip: ImageView = itemView.findViewById(R.id.iv_userhead_vip)

    private val mAdapter: NewsCommentAdapter = NewsCommentAdapter()

    fun bindData(comment: NewsCommentBean, newsDetailOnClickListener: NewsDetailOnClickListener?) {
        iv_userhead_vip.setImageResource(AccountUtils.getAuthIcon(comment.auth))

        sdvUserPic.setImageURI(comment.avatar)
        tvUserName.text = comment.nickname
        tvTime.text = TimeUtil.formatCommonTime(comment.createtime)
        tvComment.text = comment.content
        sdvUserPic.setOnClickListener { RouteBase.toUserCenterPage(comment.uid) }

        clSubCommentColl.visibility = if (comment.child != null && !comment.child!!.isEmpty()) View.VISIBLE else View.GONE
        tvSubComment.text = if ((comment.child == null || comment.child!!.isEmpty())) "" else if (!comment.isEx) String.format(
                tvSubComment.context.resources.getString(R.string.text_comment_ex), comment.child!!.size)
        else tvSubComment.context.resources.getString(R.string.text_comment_retract)
        rvSubComment.adapter = mAdapter
        rvSubComment.layoutManager = LinearLayoutManager(rvSubComment.context)
        rvSubComment.visibility = if (comment.isEx) View.VISIBLE else View.GONE
        mAdapter.setMNewsDetailOnClickListener(newsDetailOnClickListener)
        mAdapter.setItems(if ((comment?.child == null || comment?.child!!.isEmpty())) ArrayList() else comment?.child!!)

        itemView.setOnClickListener{
            newsDetailOnClickListener?.onClickComent(comment)
        }
    }



}
