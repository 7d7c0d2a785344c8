/*
 * Feeds cells to a nine-grid picture view built on PicBaseAdapter, reading the attachments from
 * the inherited mUrls and count. getView reuses or inflates a cell and sets its "GIF" badge. It
 * then gives the image view a fresh hierarchy with placeholder and failure images, and
 * loadNineGridView requests the picture as a square one third of the screen wide. setShowGif
 * switches the badge for every cell.
 */
package com.renvavik.bmw.business.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.widget.GridView.PicBaseAdapter
import com.renvavik.multimedia.photoselector.entity.MimeType
import com.renvavik.publisher.entity.AttachMentBean

class NineGridAdapter : PicBaseAdapter<AttachMentBean>() {

    /**
     * Defaults to true, so badges show unless setShowGif(false) is called.
     */
    private var isShowGif:Boolean = true

    /**
     * Created from the first parent's context and reused for later cells.
     */
    private var mInflater: LayoutInflater? = null

    fun setShowGif(isShow: Boolean) {
        isShowGif = isShow
    }

    override fun loadNineGridView(count: Int, view: SimpleDraweeView, picInfo: AttachMentBean) {
        // Requests a square target of screen width / 3; for example, a 1080 px wide screen gives
        // 360 x 360. The count argument is not used.
        val size = ScreenUtils.getSrceenWidth() / 3
        CommonUrlLoader.getInstance().loadUrl(view, picInfo.url, size, size)
    }

    override fun getItemWidth(position: Int): Int {
        return 0
    }

    override fun getItemHeight(position: Int): Int {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.context)
        }
        if (convertView == null) {
            convertView = mInflater!!.inflate(R.layout.item_post_nine_grid_item, parent, false)
        }

        val simpleDraweeView = convertView!!.findViewById<SimpleDraweeView>(R.id.feed_nine_grid_item)
        val gifTag:TextView=convertView.findViewById(R.id.gif_tag)
        // GIF and WebP urls both get the "GIF" text. The else branch hides the badge again, which
        // matters when a recycled cell last showed one; INVISIBLE keeps the badge's space in the
        // layout.
        if (isShowGif && MimeType.isGif(mUrls.get(position).url)){
            gifTag.visibility=View.VISIBLE
            gifTag.text="GIF"
        }else if(isShowGif && MimeType.isWebP(mUrls.get(position).url)){
            gifTag.visibility=View.VISIBLE
            gifTag.text="GIF"
        }else{
            gifTag.visibility=View.INVISIBLE
        }

        // The hierarchy is rebuilt on every bind, so a recycled view shows the default placeholder
        // until the new url loads.
        initSimpleDraweeView(simpleDraweeView)
        val picInfo = mUrls[position]
        val count = count
        loadNineGridView(count, simpleDraweeView, picInfo)

        return convertView
    }

    private fun initSimpleDraweeView(simpleDraweeView: SimpleDraweeView): SimpleDraweeView {
        val scaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE
        simpleDraweeView.setHierarchy(
            GenericDraweeHierarchyBuilder(simpleDraweeView.context.resources)
                .setFailureImage(R.drawable.feed_nine_grid_img_error)
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(R.drawable.feed_nine_grid_img_default)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .build()
        )
        // Background color behind the image, visible around the centered placeholder.
        simpleDraweeView.setBackgroundResource(R.color.color_f8)
        return simpleDraweeView
    }
}
