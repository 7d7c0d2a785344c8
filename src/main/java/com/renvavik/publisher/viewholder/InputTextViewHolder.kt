/*
 * Binds a multi-line text row; the star is hidden with INVISIBLE rather than GONE, so it keeps its
 * space when the bean is optional.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.PublisherInputBean

/**
 * Multi-line text row (description): typed text goes to bean.inputValue.
 */
class InputTextViewHolder(itemView: View) {
    val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)!!
    val tvStar: TextView = itemView.findViewById<TextView>(R.id.tvStar)!!
    val etInput: EditText = itemView.findViewById<EditText>(R.id.etInput)!!

    fun bindData(bean: PublisherInputBean) {
        tvTitle.text = bean.title
        tvStar.visibility = if (bean.isMust) View.VISIBLE else View.INVISIBLE
        etInput.hint = bean.inputHint
        etInput.setText(bean.inputValue)
        // Attached after setText, so only later edits update bean.inputValue.
        etInput.addTextChangedListener(BindDataTextWatcher(bean))
    }
}
