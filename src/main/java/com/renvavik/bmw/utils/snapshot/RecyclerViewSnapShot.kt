/*
 * Renders every item of the list's NewsDetailAdapter off-screen and stacks the results into one
 * tall bitmap. It does this in two passes. The first pass creates a holder for each position,
 * binds it with onBindViewSync, measures and lays it out, draws it on white, and stores the bitmap
 * in an LruCache keyed by position. The second pass reads the cached bitmaps in order and draws
 * each one at a running y offset.
 */
package com.renvavik.bmw.utils.snapshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.LruCache
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.bmw.business.news.adapter.NewsDetailAdapter

/**
 * 截取RecyclerView 该功能目前只适用于 已知ViewHolder的任意性质 item
 * 特征：先把bitmap放进LruCache，最后统一组合成一张完整的bitmap
 */
@JvmName("getRecyclerViewOf") fun RecyclerView.getRecyclerView(): Bitmap = getRecyclerView(this)
/**
 * Requires the adapter to be a NewsDetailAdapter. The list's width must already be known, because
 * each item is measured against it.
 */
fun getRecyclerView(recyclerView: RecyclerView): Bitmap {
    // This is an unchecked cast, so any other adapter type throws ClassCastException here.
    val adapter = recyclerView.adapter as NewsDetailAdapter
    val size = adapter.getContentSize()
    var totalHeight = 0
    // sizeOf is not overridden, so the capacity counts entries rather than bytes. For example, a
    // 256 MB heap gives 268435456/1024/6 = 43690 entries.
    val bitmapCache = LruCache<String,Bitmap>((Runtime.getRuntime().maxMemory()/1024/6).toInt())
    for(i in 0 until size){
        val holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i))
        adapter.onBindViewSync(holder, i)
        // The width is fixed to the list's width and the height is unspecified, so each item takes
        // its natural full height.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Layout must run before draw so that the children have positions inside the item.
        holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
        // RGB_565 has no alpha channel, which is why the canvas is filled with white before the
        // item is drawn.
        val bitmap: Bitmap = Bitmap.createBitmap(holder.itemView.measuredWidth, holder.itemView.measuredHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(ContextCompat.getColor(recyclerView.context, android.R.color.white))
        holder.itemView.draw(canvas)
        bitmapCache.put(i.toString(),bitmap)
        totalHeight+=holder.itemView.measuredHeight
    }
    // With zero items, totalHeight stays 0, and createBitmap rejects a zero height.
    val bigBitmap = Bitmap.createBitmap(recyclerView.measuredWidth, totalHeight, Bitmap.Config.RGB_565)
    val bigCanvas = Canvas(bigBitmap)
    var iHeight = 0
    val paint = Paint()
    for(i in 0 until size){
        val bitmap = bitmapCache[i.toString()]
        bigCanvas.drawBitmap(bitmap, 0f, iHeight.toFloat(), paint)
        // For example, items 120 and 300 pixels tall are drawn at y=0 and y=120, and the final
        // height is 420.
        iHeight += (bitmap as Bitmap).height
    }
    return bigBitmap
}
