package com.renvavik.publisher.viewholder

import android.text.Editable
import android.text.TextWatcher
import com.renvavik.publisher.entity.PublisherInputBean

/**
 * Keeps bean.inputValue equal to what is typed into the row.
 */
class BindDataTextWatcher(private val bean: PublisherInputBean) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        bean.inputValue = s?.toString() ?: ""
    }
}

/** Same watcher, under the names the rows use. */
typealias BindDataEmptyTextWatcher = BindDataTextWatcher
typealias BindDataWatcher = BindDataTextWatcher
typealias BindDataEmptyWatcher = BindDataTextWatcher
