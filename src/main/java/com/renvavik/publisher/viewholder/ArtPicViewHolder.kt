/*
 * Binds one picture attachment and places a long-touch overlay over it. bindData loads the image
 * and sets listeners: the touch listener stores each event's y in dy, and the long click hands
 * this holder to OnItemClickListener. showEditMode then reads dy to set the overlay's vertical
 * bias, so it needs a touch to have been recorded first.
 */
package com.renvavik.publisher.viewholder

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.publisher.R
import com.renvavik.publisher.adapter.OnItemClickListener
import com.renvavik.publisher.entity.AttachBean

class ArtPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val addPicView: SimpleDraweeView
    /**
     * Last touch y in pixels within addPicView; it is 0 until a touch, and each showEditMode call
     * may add to it again.
     */
    var dy = 0f
    val clParent: ConstraintLayout
    val clLongTouch: ConstraintLayout
    val tvDelete: TextView
    val clEdit: ConstraintLayout

    fun showEditMode(touchModel: Boolean) {
        val cs = ConstraintSet()
        // Place the long-touch overlay near the last touch position
        dy += if (dy > addPicView.height / 2) {
            ScreenUtils.dip2Px(clParent.context, 20f)
        } else {
            0
        }
        clLongTouch.visibility = if (touchModel) View.VISIBLE else View.GONE
        cs.clone(clParent)
        // Bias is dy over the image height minus 44dp; with 400px height and 44dp as 100px, dy 150
        // gives 0.5.
        cs.setVerticalBias(
            R.id.clLongTouch,
            dy / (addPicView.height - ScreenUtils.dip2Px(clParent.context, 44f))
        )
        cs.applyTo(clParent)
        // INVISIBLE, not GONE, keeps clEdit's layout space while the overlay shows.
        clEdit.visibility = if (touchModel) View.INVISIBLE else View.VISIBLE
    }

    fun bindData(item: AttachBean, mClickListener: OnItemClickListener) {
        // adapterPosition is read at click time, so it follows moves made after binding.
        tvDelete.setOnClickListener {
            mClickListener.onDeleteClick(adapterPosition)
        }
        val attach = item.attach
        if (attach != null) {
            addPicView.setAspectRatio(
                CommonUrlLoader.getInstance().aspectRatio(
                    attach.width,
                    attach.height
                )
            )
            if (!TextUtils.isEmpty(attach.filePath)) {
                CommonUrlLoader.getInstance()
                    .loadUrl(addPicView, "file://" + attach.filePath)
            } else {
                CommonUrlLoader.getInstance().loadUrl(addPicView, attach.remoteUrl)
            }
        }
        addPicView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                dy = event.y
                // Not consuming the event lets the view's own long-click detection still run.
                return false
            }
        })
        addPicView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                mClickListener.onLongClick(this@ArtPicViewHolder)
                return true
            }
        })
    }

    init {
        addPicView = itemView.findViewById(R.id.sdvPhoto)
        clParent = itemView.findViewById(R.id.clParent)
        clLongTouch = itemView.findViewById(R.id.clLongTouch)
        tvDelete = itemView.findViewById(R.id.tvDelete)
        clEdit = itemView.findViewById(R.id.clEdit)
    }
}
