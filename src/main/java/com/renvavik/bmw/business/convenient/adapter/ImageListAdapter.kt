/*
 * Shows a list of images and, when any one is tapped, opens a preview of the whole set starting at
 * the tapped position. setItems swaps in a new list. onBindViewHolder binds the image and attaches
 * a click listener that turns every ImageBean into an ImageInfo, then passes them, with the
 * holder's image view and position, to RouteBase.toPreImg.
 */
package com.renvavik.bmw.business.convenient.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewholder.ImgBeanViewHolder
import com.renvavik.bmw.entity.ImageBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.multimedia.photoselector.activity.ImageInfo

class ImageListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val newsItems: ArrayList<ImageBean> = ArrayList()

    /**
     * A null list leaves the current items in place but still triggers a redraw.
     */
    fun setItems(items: List<ImageBean>?) {
        if (items != null) {
            this.newsItems.clear()
            this.newsItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_img_layout, parent, false)
        return ImgBeanViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImgBeanViewHolder) {
            val homeDataBean = newsItems[position]
            holder.bindData(homeDataBean)
            holder.itemView.setOnClickListener {
                // Built at click time from the full list, so the preview reflects the items as
                // they are when tapped.
                val imgArray = ArrayList<ImageInfo>();
                newsItems.forEach {
                    val imgInfo = ImageInfo();
                    imgInfo.url = it.url
                    // Dimensions arrive as strings: empty or null gives 0, otherwise they must
                    // parse as numbers, and a decimal such as "120.7" is truncated to 120.
                    imgInfo.height =
                        if (!TextUtils.isEmpty(it.height)) it.height.toFloat()
                            .toInt() else 0
                    imgInfo.width =
                        if (!TextUtils.isEmpty(it.width)) it.width.toFloat()
                            .toInt() else 0
                    imgArray.add(imgInfo)
                }
                (holder.itemView.context as Activity)?.let { activity ->
                    RouteBase.toPreImg(
                        activity,
                        holder.imgSimpleView,
                        imgArray,
                        holder.adapterPosition
                    )

                }
            }
        }
    }

}
