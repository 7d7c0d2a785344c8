/*
 * Spaces the cells of a grid list so that the outer edges and the gaps between columns all come
 * out space pixels wide. The first row also gets a top gap.
 */
package com.renvavik.common.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing of [spaceDp] dp around and between the cells of a GridLayoutManager list.
 */
class GridRoundDecoration(context: Context?, spaceDp: Int) : RecyclerView.ItemDecoration() {

    private val space: Int = if (context == null) spaceDp
    else (spaceDp * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // Example with space 30 and 3 columns: column 0 gets left 30 and right 10, column 1 gets
        // 20 and 20, and column 2 gets 10 and 30, so each gap between columns adds up to 30.
        outRect.left = space - column * space / spanCount
        outRect.right = (column + 1) * space / spanCount
        outRect.top = if (position < spanCount) space else 0
        outRect.bottom = space
    }
}
