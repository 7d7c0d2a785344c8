package com.renvavik.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

/**
 * [FlowLayout] filled from a list: each item inflates the given layout and is bound through an
 * [ItemView]. Rows can be aligned left, centred or right.
 */
class NewFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {

    /** Binds one item to its inflated view. */
    abstract class ItemView<T> {
        abstract fun getCover(item: T, holder: ViewHolder, inflate: View?, position: Int)
    }

    /** The inflated view of one item. */
    class ViewHolder(val convertView: View) {
        fun setText(viewId: Int, text: String?, position: Int) {
            (convertView.findViewById<View>(viewId) as TextView).text = text
        }
    }

    /** Row alignment: 1 left, 2 centre, 3 right. */
    fun setAlignByCenter(align: Int) {
        mRowGravity = when (align) {
            2 -> Gravity.CENTER_HORIZONTAL
            3 -> Gravity.END
            else -> Gravity.START
        }
        requestLayout()
    }

    /** Replaces the children with one [layoutId] view per item of [list]. */
    fun <T> setAdapter(list: List<T>, layoutId: Int, itemView: ItemView<T>) {
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        list.forEachIndexed { position, item ->
            val view = inflater.inflate(layoutId, this, false)
            itemView.getCover(item, ViewHolder(view), view, position)
            addView(view)
        }
    }
}
