/*
 * Binds attachment images into a nine-grid picture view on top of PicBaseAdapter. getView inflates
 * or reuses an item layout and sets the GIF badge from the attachment URL. It then rebuilds the
 * SimpleDraweeView's Fresco hierarchy with placeholder and failure images, and hands the view to
 * loadNineGridView. That method asks CommonUrlLoader for the image at a third of the screen width.
 * setShowGif turns the badge off for all items bound afterwards.
 */
package com.renvavik.bmw.business.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.widget.GridView.PicBaseAdapter
import com.renvavik.multimedia.photoselector.entity.MimeType
import com.renvavik.publisher.entity.AttachMentBean

class NineGridPhotographyAdapter : PicBaseAdapter<AttachMentBean>() {

    /**
     * Created from the first parent's context seen in getView, then reused for every later
     * inflation.
     */
    private var mInflater: LayoutInflater? = null

    /**
     * When false, no item shows the badge, whatever its URL.
     */
    private var isShowGif = true

    fun setShowGif(isShow: Boolean) {
        isShowGif = isShow
    }

    override fun loadNineGridView(count: Int, view: SimpleDraweeView, picInfo: AttachMentBean) {
        // The width from ScreenUtils is divided by 3 with integer division and used for both
        // sides, so a width of 1080 requests a 360 by 360 image. The count argument is not used
        // here.
        val imgSize = ScreenUtils.getSrceenWidth() / 3
        CommonUrlLoader.getInstance().loadUrl(view, picInfo.url, imgSize, imgSize)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.context)
        }
        // A recycled convertView is bound again instead of a new item being inflated.
        val view: View = convertView ?: mInflater!!.inflate(R.layout.item_photography_nine_grid_item, parent, false)
        val flag = view.findViewById<TextView>(R.id.gif_tag)
        val simpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.feed_nine_grid_item)

        // Every branch sets the badge visibility, so a recycled view never keeps the badge of the
        // item it showed before. A WebP URL gets the same "GIF" text as a GIF URL. INVISIBLE
        // rather than GONE keeps the badge's space in the layout.
        if (isShowGif && MimeType.isGif(mUrls[position].url)) {
            flag.visibility = View.VISIBLE
            flag.text = "GIF"
        } else if (isShowGif && MimeType.isWebP(mUrls[position].url)) {
            flag.visibility = View.VISIBLE
            flag.text = "GIF"
        } else {
            flag.visibility = View.INVISIBLE
        }
        // The hierarchy is rebuilt on each bind, before the image load starts.
        initSimpleDraweeView(simpleDraweeView)
        loadNineGridView(count, simpleDraweeView, mUrls[position])
        return view
    }

    /**
     * @param simpleDraweeView 初始化SimpleDraweeView
     */
    private fun initSimpleDraweeView(simpleDraweeView: SimpleDraweeView): SimpleDraweeView {
        var failureImgScaleType: ScalingUtils.ScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE
        var placeholderImgScaleType: ScalingUtils.ScaleType = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE
        var failureImageId = R.drawable.feed_nine_grid_img_error
        var placeholderImage = R.drawable.feed_nine_grid_img_default
        val mTransparent = R.color.color_f8

        failureImgScaleType = ScalingUtils.ScaleType.CENTER
        placeholderImgScaleType = ScalingUtils.ScaleType.CENTER_INSIDE

        //设置基本属性
        val genericDraweeHierarchy: GenericDraweeHierarchy = GenericDraweeHierarchyBuilder(simpleDraweeView.context.resources)
                .setFailureImage(failureImageId)       //设置加载失败图
                .setFailureImageScaleType(failureImgScaleType)   //设置加载失败图样式
                .setPlaceholderImage(placeholderImage) //设置默认背景图
                .setPlaceholderImageScaleType(placeholderImgScaleType)
                .build()
        // Replaces any hierarchy a recycled view already had.
        simpleDraweeView.hierarchy = genericDraweeHierarchy
        //设置背景色值
        simpleDraweeView.setBackgroundResource(mTransparent)
        return simpleDraweeView
    }

    override fun getItemWidth(position: Int): Int {
        return 0
    }

    override fun getItemHeight(position: Int): Int {
        return 0
    }
}
