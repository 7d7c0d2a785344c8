/*
 * Holds a RecyclerView item's photo view and its remove icon, found once by id, so an adapter can
 * fill them and set their listeners.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.publisher.R
import android.widget.ImageView

class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val addPicView: SimpleDraweeView = itemView.findViewById(R.id.sdvPhoto)
    val sdvRemove: ImageView = itemView.findViewById(R.id.sdvRemove)
}
