package com.renvavik.common.widget.textview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Text folded to [FOLDED_LINES] lines when it is longer, with a "全文"/"收起" switch below it
 * that unfolds and folds it again.
 */
class ExpandTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val contentView = TextView(context)
    private val switchView = TextView(context)
    private var expanded = false

    init {
        orientation = VERTICAL
        contentView.textSize = 15f
        contentView.setTextColor(Color.parseColor("#333333"))
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        switchView.textSize = 15f
        switchView.setTextColor(Color.parseColor("#576B95"))
        switchView.visibility = View.GONE
        switchView.setOnClickListener {
            expanded = !expanded
            showFolding()
        }
        addView(switchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows [text] folded; the switch appears once the text is found to need more lines. */
    fun setText(text: CharSequence?) {
        expanded = false
        contentView.maxLines = Int.MAX_VALUE
        contentView.text = text
        switchView.visibility = View.GONE
        contentView.post {
            if (contentView.lineCount > FOLDED_LINES) {
                switchView.visibility = View.VISIBLE
                showFolding()
            }
        }
    }

    private fun showFolding() {
        contentView.maxLines = if (expanded) Int.MAX_VALUE else FOLDED_LINES
        switchView.text = if (expanded) "收起" else "全文"
    }

    companion object {
        private const val FOLDED_LINES = 6
    }
}
