/*
 * Lets the user pick pictures from the device's image store in a three-column grid. onCreate reads
 * the config and wires the buttons and the grid. It then loads images at once, or after the
 * storage permission is granted. loadImages fills items newest first. Each tap goes through
 * toggle, which edits selected and redraws the title and every cell. items and selected are the
 * shared state: the adapter draws items, and a cell's mark comes from its position in selected.
 * done hands selected back to the caller.
 */
package com.renvavik.multimedia.photoselector.activity

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.renvavik.common.base.BaseActivity
import com.renvavik.multimedia.photoselector.config.ImagePickConfig
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.publisher.R

/**
 * Picks pictures from the device's media store, up to the config's maximum and of its picture
 * types. Takes the config as extra "image_pick_config"; answers RESULT_OK with the picked items as
 * "image_pick_result_items".
 */
@Route(path = "/media/photoselecter")
class PhotoSelectorActivity : BaseActivity() {
    private lateinit var config: ImagePickConfig
    private val items = ArrayList<Item>()
    private val selected = ArrayList<Item>()
    private lateinit var tvTitle: TextView
    private lateinit var adapter: PhotoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_selector)
        // A missing extra falls back to a fresh default config, so config is set before
        // updateTitle and loadImages read it.
        config = intent.getParcelableExtra("image_pick_config") ?: ImagePickConfig.get()
        tvTitle = findViewById<TextView>(R.id.tvPhotoTitle)!!
        findViewById<View>(R.id.tvPhotoCancel)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tvPhotoDone)!!.setOnClickListener { done() }
        val rv = findViewById<RecyclerView>(R.id.rvPhotos)!!
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter = PhotoAdapter()
        rv.adapter = adapter
        updateTitle()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
        }
    }

    /**
     * Acts on the first result only and does not check requestCode. If the permission is refused,
     * nothing loads and the grid stays empty.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        }
    }

    private fun loadImages() {
        items.clear()
        // An empty set admits only rows whose MIME type is null, because the filter below skips a
        // row only when it has a type outside the set.
        val mimeTypes = config.mimeTypeSet.map { it.mimeTypeName }.toSet()
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT)
        // Columns are read by their position in projection (0 id, 1 path, 2 MIME type, 3 width, 4
        // height), so the two must change together.
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { c ->
            while (c.moveToNext()) {
                val mime = c.getString(2)
                if (mime != null && mime !in mimeTypes) continue
                val item = Item()
                // The URI is built from the row id, so getContentUri returns it rather than a file
                // URI.
                item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0))
                item.filePath = c.getString(1)
                item.mimeType = mime
                item.width = c.getInt(3)
                item.height = c.getInt(4)
                items.add(item)
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun updateTitle() {
        tvTitle.text = "${selected.size}/${config.maxImageSelectable}"
    }

    /**
     * Tapping a picked item removes it, and an unpicked one is added while the count is below the
     * maximum. At the maximum, only a limit of 1 swaps the old pick for the new one. With a limit
     * of 3 and 3 picked, a fourth tap changes nothing; with a limit of 0, nothing is ever added.
     */
    private fun toggle(item: Item) {
        if (selected.contains(item)) {
            selected.remove(item)
        } else if (selected.size < config.maxImageSelectable) {
            selected.add(item)
        } else if (config.maxImageSelectable == 1) {
            selected.clear()
            selected.add(item)
        }
        updateTitle()
        // Every cell is redrawn because removing one pick changes the numbers shown on the later
        // ones.
        adapter.notifyDataSetChanged()
    }

    private fun done() {
        // With nothing picked, the screen closes without setResult, so the caller gets the default
        // cancelled result.
        if (selected.isEmpty()) {
            finish()
            return
        }
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("image_pick_result_items", ArrayList(selected)))
        finish()
    }

    private inner class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPhoto: SimpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.ivPhoto)!!
        val tvCheck: TextView = view.findViewById<TextView>(R.id.tvPhotoCheck)!!
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<PhotoHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder =
            PhotoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_photo_selector, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            val item = items[position]
            val uri: Uri = item.contentUri
            // Decodes at about 200 by 200 pixels to keep grid thumbnails small in memory.
            holder.ivPhoto.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.ivPhoto.controller)
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(ResizeOptions(200, 200)).build())
                .build()
            val index = selected.indexOf(item)
            // When counting is on, the mark is the item's 1-based position in selected. Picks A,
            // B, C show 1, 2, 3, and removing A makes B 1 and C 2.
            holder.tvCheck.text = if (index < 0) "" else if (config.isCountable) "${index + 1}" else "✓"
            holder.itemView.setOnClickListener { toggle(item) }
        }
    }
}
