/*
 * A clickable text span that stores a context and a colour; tapping it does nothing.
 */
package com.renvavik.common.widget

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ContentClickableSpan : ClickableSpan {
    val mContext : Context
    private val mColor: Int


    constructor(context: Context, color: Int) {

        mContext = context

        mColor = color
    }

    override fun onClick(widget: View) {
    }


    /**
     * The super call applies ClickableSpan's default link colour and underline to the paint.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
    }
}
