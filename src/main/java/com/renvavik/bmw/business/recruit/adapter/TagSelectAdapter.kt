/*
 * Builds each tag as a TextView in code, with text colour and background that follow the selected
 * state, so setting a tag's selected state is enough to restyle it. Sizes are dp values multiplied
 * by the screen density.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvavik.bmw.widget.flowlayout.TagAdapter
import com.renvavik.bmw.widget.flowlayout.TagFlowLayout
import com.renvavik.common.widget.FlowLayout

/**
 * Tags of [tagFlowLayout] from [tagDatas], shown as rounded labels that turn orange when selected.
 */
class TagSelectAdapter<T>(
    private val context: Context,
    tagFlowLayout: TagFlowLayout,
    private val tagDatas: List<T>
) : TagAdapter<T>(tagDatas) {

    fun getTagDatas(): List<T> = tagDatas

    override fun getView(parent: FlowLayout, position: Int, t: T): View {
        val density = context.resources.displayMetrics.density
        val tag = TextView(context)
        tag.text = t.toString()
        tag.textSize = 13f
        tag.gravity = Gravity.CENTER
        // At density 2 this gives 24 px sides and 10 px top and bottom; toInt truncates, so at
        // density 1.5 the 5 dp becomes 7 px.
        tag.setPadding((12 * density).toInt(), (5 * density).toInt(), (12 * density).toInt(), (5 * density).toInt())
        // The selected state is listed first because the empty state set matches every view and
        // the first matching entry wins; the background below uses the same order.
        tag.setTextColor(ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(Color.parseColor("#ff6a3c"), Color.parseColor("#666666"))
        ))
        val background = StateListDrawable()
        background.addState(intArrayOf(android.R.attr.state_selected),
            roundRect(Color.parseColor("#FFF0EB"), Color.parseColor("#ff6a3c"), density))
        background.addState(intArrayOf(), roundRect(Color.parseColor("#F5F5F5"), Color.parseColor("#F5F5F5"), density))
        tag.background = background
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = (5 * density).toInt()
        params.setMargins(margin, margin, margin, margin)
        tag.layoutParams = params
        return tag
    }

    private fun roundRect(fill: Int, stroke: Int, density: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(fill)
        // The stroke is the density cut to an int, at least 1 px: density 1.5 gives 1, 3 gives 3,
        // and 0.75 is raised to 1.
        drawable.setStroke(density.toInt().coerceAtLeast(1), stroke)
        drawable.cornerRadius = 4 * density
        return drawable
    }
}
