/*
 * View holder for a text block: it caches the content field and the delete, edit, controller and
 * long-touch containers, and showEditMode swaps the long-touch overlay against the edit area.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.common.widget.NoWatchEditText
import com.renvavik.publisher.R

class ArtTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val etContent: NoWatchEditText = itemView.findViewById(R.id.etContent)
    val tvDelete: TextView
    val clEdit: ConstraintLayout
    val clController: ConstraintLayout
    val clLongTouch: ConstraintLayout

    fun showEditMode(touchModel: Boolean) {
        clLongTouch.visibility = if (touchModel) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps clEdit's layout space, so the cell keeps its size while
        // the overlay shows.
        clEdit.visibility = if (touchModel) View.INVISIBLE else View.VISIBLE
    }

    init {
        clEdit = itemView.findViewById(R.id.clEdit)
        clLongTouch = itemView.findViewById(R.id.clLongTouch)
        clController = itemView.findViewById(R.id.clController)
        tvDelete = itemView.findViewById(R.id.tvDelete)
    }
}
