package com.renvavik.bmw.business.news.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.BannerBean
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.loader.FrescoImageLoaders

class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mBannerView: Banner

    init {
        mBannerView = itemView.findViewById(R.id.banner)
    }

    fun bindData(banners: List<BannerBean>) {
        val imgUrlList = ArrayList<String?>()
        val bannerTxtList = ArrayList<String?>()

        for (bean in banners) {
            imgUrlList.add(bean.cover)
            bannerTxtList.add(bean.title)
        }
        mBannerView.setImages(imgUrlList).setBannerTitles(bannerTxtList).setImageLoader(FrescoImageLoaders()).setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE)
                .setOnBannerListener { position ->
                    val bean = banners[position]
                }.start()
    }
}
