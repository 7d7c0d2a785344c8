/*
 * Renders one second-level reply as a single spannable line in tvComment. The text is
 * "nickname:content" or "nickname回复to_nickname:content", followed by a space and the formatted
 * creation time. Each name gets a ClickableSpan that draws in color_0C62F7 without an underline
 * and toasts that name when tapped. The time tail gets comment_time_style. Span offsets are
 * computed from the same string pieces used to build the text, so the two must change together.
 */
package com.renvavik.bmw.business.news.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.entity.NewsCommentBean
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.ToastUtils

class NewsSubCommentViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    val tvComment: TextView = itemView.findViewById(R.id.tvComment)
    fun bindData(commentBean: NewsCommentBean) {
        //  第二层回复
        if (TextUtils.isEmpty(commentBean.nickname)) {
            // TextUtils.isEmpty is true for null or "", so this makes the text and the span end
            // nickname.length rest on a string; the change is written back into the bean itself.
            commentBean.nickname = ""
        }

        if (TextUtils.isEmpty(commentBean.to_nickname)) {
            commentBean.to_nickname = ""
        }

        // Example: nickname "A", to_nickname "B" and content "hi" give "A回复B:hi"; an empty
        // to_nickname gives "A:hi".
        var comment = if (TextUtils.isEmpty(commentBean.to_nickname)) {
            "${commentBean.nickname}" + ":" + commentBean.content
        } else {
            "${commentBean.nickname}" + "回复" + "${commentBean.to_nickname}" + ":" + commentBean.content
        }
        // The leading space separates the time from the content; commentTime is kept so its length
        // can locate the time span at the end.
        val commentTime = " " + TimeUtil.formatCommonTime(commentBean.createtime)
        comment += commentTime
        val styledText = SpannableString(comment)
        // 昵称清除样式
        styledText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // Calling super first keeps the default link paint setup; colour and underline are
                // then overridden.
                super.updateDrawState(ds)
                ds.run {
                    color = itemView.context.resources.getColor(R.color.color_0C62F7)
                    isUnderlineText = false
                }
            }

            override fun onClick(widget: View) {
                ToastUtils.toast(commentBean.nickname, widget.context)
            }
        }, 0, commentBean.nickname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //  第二层回复是否有to_nickname， 有的话处理逻辑，清楚样式
        if (!TextUtils.isEmpty(commentBean.to_nickname)) {
            // The start is the length of nickname plus "回复", the offset where to_nickname begins;
            // "A回复B" puts this span at 3 until 4.
            styledText.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.run {
                        color = itemView.context.resources.getColor(R.color.color_0C62F7)
                        isUnderlineText = false
                    }
                }

                override fun onClick(widget: View) {
                    ToastUtils.toast(commentBean.to_nickname, widget.context)
                }
            }, ("${commentBean.nickname}" + "回复").length, ("${commentBean.nickname}" + "回复").length + commentBean.to_nickname.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //  时间处理逻辑
        styledText.setSpan(TextAppearanceSpan(itemView.context, R.style.comment_time_style), comment.length - commentTime.length, comment.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvComment.setText(styledText, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        tvComment.movementMethod = LinkMovementMethod.getInstance()
    }
}
