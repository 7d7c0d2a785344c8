package com.renvavik.common.widget

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that remembers the TextWatchers added to it, so a recycled row can drop them all with
 * [removeTextChangedListener] before new text is set.
 */
class NoWatchEditText : AppCompatEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val watchers = ArrayList<TextWatcher>()

    override fun addTextChangedListener(watcher: TextWatcher?) {
        super.addTextChangedListener(watcher)
        if (watcher != null) {
            watchers.add(watcher)
        }
    }

    /** Removes every watcher added through [addTextChangedListener]. */
    fun removeTextChangedListener() {
        for (watcher in watchers) {
            super.removeTextChangedListener(watcher)
        }
        watchers.clear()
    }
}
