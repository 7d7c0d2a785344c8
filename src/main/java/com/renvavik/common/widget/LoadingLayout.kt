package com.renvavik.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Wraps the content given in the layout and switches between it and a status view: loading,
 * empty (no data) and error (tap to retry). The content shows until a status is set.
 */
class LoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val statusView = LinearLayout(context)
    private val progressBar = ProgressBar(context)
    private val statusIcon = ImageView(context)
    private val statusText = TextView(context)

    init {
        statusView.orientation = LinearLayout.VERTICAL
        statusView.gravity = Gravity.CENTER
        statusView.addView(progressBar, LinearLayout.LayoutParams(dp(36), dp(36)))
        statusView.addView(statusIcon, LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val textParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textParams.topMargin = dp(12)
        statusText.setTextColor(0xff999999.toInt())
        statusText.textSize = 14f
        statusView.addView(statusText, textParams)
        statusView.visibility = View.GONE
        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Hides the content and shows the progress indicator. */
    fun setStatusLoading() {
        showStatus()
        progressBar.visibility = View.VISIBLE
        statusIcon.visibility = View.GONE
        statusText.visibility = View.GONE
        statusView.setOnClickListener(null)
        statusView.isClickable = false
    }

    /**
     * Shows the content when [datas_size] is above 0; otherwise shows [emptyText] with
     * [emptyIcon] (0: no icon).
     */
    fun onSuccess(datas_size: Int, emptyText: String, emptyIcon: Int = 0) {
        if (datas_size > 0) {
            showContent()
        } else {
            showMessage(emptyText, emptyIcon)
            statusView.setOnClickListener(null)
            statusView.isClickable = false
        }
    }

    /** Shows [errorText] with [errorIcon]; a tap on it goes to [listener]. */
    fun onFailure(errorText: String, errorIcon: Int, listener: LoadingLayoutInterface?) {
        showMessage(errorText, errorIcon)
        statusView.setOnClickListener { listener?.retryOnClick(it) }
    }

    private fun showMessage(text: String, icon: Int) {
        showStatus()
        progressBar.visibility = View.GONE
        if (icon != 0) {
            statusIcon.setImageResource(icon)
            statusIcon.visibility = View.VISIBLE
        } else {
            statusIcon.visibility = View.GONE
        }
        statusText.text = text
        statusText.visibility = View.VISIBLE
    }

    /** Content children hidden by a status, with the visibility they had before. */
    private val hiddenContent = HashMap<View, Int>()

    private fun showStatus() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !== statusView && !hiddenContent.containsKey(child)) {
                hiddenContent[child] = child.visibility
                child.visibility = View.GONE
            }
        }
        statusView.visibility = View.VISIBLE
    }

    private fun showContent() {
        for ((child, visibility) in hiddenContent) {
            child.visibility = visibility
        }
        hiddenContent.clear()
        statusView.visibility = View.GONE
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
