/*
 * Opens a full-screen pager of pictures. forwardPreview puts a copy of the list and the start
 * index into the intent, and onCreate reads them back, builds one Fresco view per page and keeps
 * the "n/total" label in step with the page. The list read in onCreate is the only data source:
 * the adapter, the page listener and the start position all index into it, so an empty or missing
 * list gives zero pages and a blank label.
 */
package com.renvavik.multimedia.photoselector.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.R

/**
 * Shows pictures full screen, one page each, starting at the tapped one; a tap closes it.
 */
class ImagePreviewActivity : BaseActivity() {
    companion object {
        private const val EXTRA_IMAGES = "preview_images"
        private const val EXTRA_POSITION = "preview_position"

        @JvmStatic
        fun forwardPreview(activity: Activity, clickImgView: View, imgList: List<ImageInfo>, position: Int) {
            val intent = Intent(activity, ImagePreviewActivity::class.java)
            // The list is copied into an ArrayList because an intent extra needs a Serializable
            // value; ArrayList is one, and the List interface is not.
            intent.putExtra(EXTRA_IMAGES, ArrayList(imgList))
            intent.putExtra(EXTRA_POSITION, position)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        @Suppress("UNCHECKED_CAST")
        val images = intent.getSerializableExtra(EXTRA_IMAGES) as? ArrayList<ImageInfo> ?: ArrayList()
        val tvIndex = findViewById<TextView>(R.id.tvPreviewIndex)!!
        val pager = findViewById<ViewPager>(R.id.vpPreview)!!
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough here.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = SimpleDraweeView(container.context)
                view.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                view.setImageURI(Uri.parse(images[position].url ?: ""), null)
                view.setOnClickListener { finish() }
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tvIndex.text = "${position + 1}/${images.size}"
            }
        })
        // Clamps the start index into the list. With 5 pictures, 7 becomes 4 and -2 becomes 0.
        // With none, the range is 0..0, so the result is 0.
        val start = intent.getIntExtra(EXTRA_POSITION, 0).coerceIn(0, maxOf(images.size - 1, 0))
        pager.currentItem = start
        // Set here so the label is right before any page change. An empty list leaves it blank
        // instead of showing "1/0".
        tvIndex.text = if (images.isEmpty()) "" else "${start + 1}/${images.size}"
    }
}
