/*
 * Binds one post row: it shows the pinned header when is_top is 1, then picks one of two layouts
 * from the post's category. Category id "4" hides the type label, shows the state box, puts an
 * inline ic_ask_logo image before the title through HTML, and styles the state from solve_status.
 * Any other category, or a missing one, shows the type label and hides the state box. Every branch
 * sets both visibilities, so a recycled row never keeps the previous row's layout.
 */
package com.renvavik.bmw.business.news.viewholder

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvavik.bmw.business.news.getAddress
import com.renvavik.bmw.business.news.getImageGetter
import com.renvavik.bmw.entity.PostBean
import com.renvavik.oss.R
import com.renvavik.publisher.entity.AttachMentBean

open class PostViewHolder(itemView: View) : BasePostViewHolder(itemView) {

    val tvType = itemView.findViewById<TextView>(R.id.tvType)
    val mTvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
    val clTop = itemView.findViewById<ConstraintLayout>(R.id.clTop)
    val clState: ConstraintLayout = itemView.findViewById(com.renvavik.bmw.R.id.clState)
    val clAskState = itemView.findViewById<ConstraintLayout>(com.renvavik.bmw.R.id.clAskState)
    val ivState = itemView.findViewById<ImageView>(com.renvavik.bmw.R.id.ivState)
    val tvState = itemView.findViewById<TextView>(com.renvavik.bmw.R.id.tvState)
    var attachMentBeans: ArrayList<AttachMentBean>? = null

    override fun bindData(postBean: PostBean) {
        clTop.visibility = if (postBean.is_top == 1) View.VISIBLE else View.GONE
        // run makes the category the receiver, so id and title below are read from the category.
        // The elvis branch runs only when category is null, because this block ends in Unit.
        postBean.category?.run {
            if (id == "4") {
                tvType.visibility = View.GONE
                clState.visibility = View.VISIBLE
                mTvTitle?.let {
                    // getAddress builds a source string from the drawable id and the title.
                    // Html.fromHtml parses it and asks getImageGetter for any embedded images.
                    val sourceString = getAddress(com.renvavik.bmw.R.drawable.ic_ask_logo, postBean.title)
                    it.text = Html.fromHtml(sourceString, getImageGetter(context = it.context), null)
                }
                // Only the exact string "0" counts as unsolved; any other value, null included,
                // gets the solved styling.
                if (postBean.solve_status == "0") {//未解决
                    ivState.setImageResource(com.renvavik.bmw.R.drawable.ic_un_solve)
                    clAskState.setBackgroundResource(com.renvavik.bmw.R.drawable.bg_solve_border)
                    tvState.text = "未解决"
                    tvState.setTextColor(Color.parseColor("#ff6a3c"))
                } else {//已解决
                    ivState.setImageResource(com.renvavik.bmw.R.drawable.ic_solve)
                    clAskState.setBackgroundResource(com.renvavik.bmw.R.drawable.bg_unsolve_border)
                    tvState.text = "已解决"
                    tvState.setTextColor(Color.parseColor("#20000000"))
                }
            } else {
                tvType.visibility = View.VISIBLE
                clState.visibility = View.GONE
                mTvTitle?.setText(postBean.title)
                tvType.text = title
            }
        } ?: run {
            tvType.visibility = View.VISIBLE
            clState.visibility = View.GONE
            mTvTitle?.setText(postBean.title)
        }
    }
}
