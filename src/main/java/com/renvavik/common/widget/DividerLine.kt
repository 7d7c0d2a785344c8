/*
 * Reserves size px after each item in getItemOffsets and fills that gap with a rectangle in the
 * paint's colour in onDraw, which draws beneath the items. Any orientation other than
 * RecyclerView.VERTICAL is treated as a horizontal list.
 */
package com.renvavik.common.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Line between RecyclerView items: below each item for [orientation] 1 (vertical list), right of
 * each item for 0 (horizontal list).
 */
class DividerLine(private val orientation: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint()
    /**
     * Read by both getItemOffsets and onDraw, so the reserved gap and the drawn line have the same
     * thickness.
     */
    private var size = 1

    /** Line thickness in pixels. */
    fun setSize(size: Int) {
        this.size = size
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size)
        } else {
            outRect.set(0, 0, size, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.VERTICAL) {
                // Starts just past the child's bottom margin, inside the gap reserved below it;
                // the line spans the parent's width between its left and right padding.
                val top = child.bottom + params.bottomMargin
                c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (top + size).toFloat(), paint)
            } else {
                // Starts just past the right margin and runs the parent's height between its top
                // and bottom padding.
                val left = child.right + params.rightMargin
                c.drawRect(left.toFloat(), parent.paddingTop.toFloat(),
                    (left + size).toFloat(), (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }
}
