/*
 * Binds a text row with a check box: it shows the bean's title, hint and value, mirrors later
 * edits into the bean, and when the box is checked copies the value of the "mobile" row from the
 * same list.
 */
package com.renvavik.publisher.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.PublisherInputBean

/**
 * Text row with a check box that fills it with the form's "mobile" value (e.g. WeChat = phone).
 */
class CheckBoxViewHolder(itemView: View) {
    val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)!!
    val etInput: EditText = itemView.findViewById<EditText>(R.id.etInput)!!
    val checkBox: CheckBox = itemView.findViewById<CheckBox>(R.id.cbSameMobile)!!

    fun bindData(bean: PublisherInputBean, list: List<PublisherInputBean>) {
        tvTitle.text = bean.title
        etInput.hint = bean.inputHint
        etInput.setText(bean.inputValue)
        // The watcher is added after setText, so it does not run for the initial fill; later edits
        // and setText calls do reach the bean.
        etInput.addTextChangedListener(BindDataTextWatcher(bean))
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The list is searched when the box is checked, so this picks up the mobile value
                // as typed at that moment; with no "mobile" row the field is cleared to "".
                val mobile = list.firstOrNull { TextUtils.equals("mobile", it.inputKey) }?.inputValue ?: ""
                // setText fires the watcher, so the copied number also lands in bean.inputValue;
                // unchecking leaves the text as it is.
                etInput.setText(mobile)
            }
        }
    }
}
