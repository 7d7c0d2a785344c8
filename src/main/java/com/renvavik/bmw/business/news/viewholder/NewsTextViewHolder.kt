/*
 * Binds one text block of a news detail. A block of type 0 with a non-empty url is shown
 * underlined in #0C62F7. Tapping it either downloads the file once storage permission is granted
 * or opens the url in a web view. Any other block is plain text with no tap action, and a long
 * press copies the description in both cases.
 */
package com.renvavik.bmw.business.news.viewholder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.business.news.copy
import com.renvavik.bmw.entity.NewsContentBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.common.permission.Permission
import com.renvavik.common.utils.FileUtils
import com.renvavik.oss.R

class NewsTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)

    fun bindData(bean: NewsContentBean) {

        // Only type 0 with a url becomes a link; a type 0 block without a url falls to the plain
        // branch.
        if (bean.type.toInt() == 0 && !TextUtils.isEmpty(bean.url)) {
            setTitleSpan(tvTitle,bean.desc)
            tvTitle.setTextColor(Color.parseColor("#0C62F7"))
            tvTitle.setOnClickListener {
                //去下载文件
                if (FileUtils.isUrlHasFile(bean.url)) {
                    LightPermission.requestPermission(it.context, null, object : GrantedListener<MutableList<String>> {
                        override fun permissionSuccess(grantedList: MutableList<String>?) {
                            // The download starts only from permissionSuccess, that is, after the
                            // storage group is granted.
                            FileUtils().downloadAndSaveFile(tvTitle.context, bean.url)
                        }
                    }, null, true, *Permission.Group.STORAGE)
                } else {
                    RouteBase.toWebView(bean.url)
                }

            }
        } else {
            tvTitle.text = bean.desc
            tvTitle.setTextColor(Color.parseColor("#d9000000"))
            // Clears a listener left by an earlier link binding, since a recycled holder keeps its
            // listeners.
            tvTitle.setOnClickListener(null)
        }


        tvTitle.setOnLongClickListener {
            // Returning true consumes the long press, so no regular click follows it.
            copy(it.context, bean.desc)
            true
        }
    }

    //  str下划线
    private fun setTitleSpan(textView: TextView, desc: String) {
        // Underlines the whole desc; an empty desc gives a span from 0 to 0.
        val ssb=SpannableStringBuilder(desc)
        ssb.setSpan(UnderlineSpan(),0,desc.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        textView.text=ssb
    }
}
