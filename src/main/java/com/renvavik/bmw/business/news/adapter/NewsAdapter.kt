/*
 * Feeds a RecyclerView with a mixed news list of posts and ads, picking a layout and view holder
 * for each item type and routing taps. All rows live in one list. setTopItems seeds it with
 * leading items, and setItems replaces or appends loaded posts. checkAd then splices cached ads
 * into place, except on tab 2. indexAd and newsTopItemsSize carry over between calls, so ad slots
 * keep counting across load-more pages.
 */
package com.renvavik.bmw.business.news.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.cache.Cache
import com.renvavik.bmw.business.news.viewholder.BasePostViewHolder
import com.renvavik.bmw.business.news.viewholder.PostAdViewHolder
import com.renvavik.bmw.business.news.viewholder.PostMultiPicViewHolder
import com.renvavik.bmw.business.news.viewholder.PostPicViewHolder
import com.renvavik.bmw.business.news.viewholder.PostTextSinglePicViewHolder
import com.renvavik.bmw.business.news.viewholder.PostTextVideoViewHolder
import com.renvavik.bmw.business.news.viewholder.PostTextViewHolder
import com.renvavik.bmw.entity.AdBean
import com.renvavik.bmw.entity.PostBean
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.tracker.TrackerManager

class NewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds posts, ads and any leading items in display order; an index here is the adapter
     * position.
     */
    private val newsItems=ArrayList<Any>()
    /**
     * View type for AdBean rows, matched again in onCreateViewHolder.
     */
    val POST_TYPE_AD=101
    /**
     * Index of the last ad requested from Cache. It rises once for each slot tried, even when the
     * cache has no ad for it, so a missing ad still uses up its index.
     */
    private var indexAd:Int=-1
    private var tabId=1
    /**
     * Count of items placed by setTopItems; ad slots are measured from the end of these.
     */
    private var newsTopItemsSize=0
    fun setItems(items: List<Any>,isLoadMore:Boolean) {
        // A fresh load also drops what setTopItems added and zeroes its count, so top items
        // survive only if the following batch comes in as load-more.
        if(!isLoadMore){
            indexAd=-1
            newsTopItemsSize=0
            newsItems.clear()
        }
        newsItems.addAll(items)
        // Tab 2 never gets ads.
        if(tabId!=2) {
            checkAd(items)
        }
        notifyDataSetChanged()
    }

    fun setTabId(tabId:Int){
        this.tabId=tabId
    }

    /**
     * Does not call notifyDataSetChanged, so the view shows these items only after a later
     * setItems or another refresh.
     */
    fun setTopItems(items: List<Any>){
        newsItems.clear()
        indexAd=-1
        this.newsTopItemsSize=items.size
        newsItems.addAll(items)
    }

    // Inserts a cached ad every 6 positions, starting 3 items after the top items
    private fun checkAd(items: List<Any>){
        // A batch of under 3 items adds no ads. The loop bounds are fixed before any insert, and
        // each insert shifts later items by one, so ads land 3 items after the top items and then
        // after every 5 posts. Example: with no top items and 10 posts, indexes 3 and 9 get ads,
        // giving 12 rows.
        if(items.size>=3){
            val startIndex=newsTopItemsSize+3
            // On load-more the walk restarts from startIndex over the whole list; slots already
            // holding an AdBean are skipped without using an ad index.
            for(index in startIndex..newsItems.size step 6){
                if(index<newsItems.size){
                    if(newsItems[index]!=null && newsItems[index] !is AdBean) {
                        if(index<newsItems.size){
                            indexAd+=1
                            val adBean=Cache.get().getAdBean(indexAd)
                            if(adBean!=null){
                                newsItems.add(index,adBean)
                            }
                        }
                    }
                }else if(index==newsItems.size){
                    if(newsItems[index-1]!=null && newsItems[index-1] !is AdBean){
                        indexAd+=1
                        val adBean=Cache.get().getAdBean(indexAd)
                        if(adBean!=null){
                            newsItems.add(index,adBean)
                        }
                    }
                }
            }
        }
    }
        override fun getItemViewType(position: Int): Int {
        val item=newsItems[position]
            // Posts report their own postType; anything that is neither a post nor an ad falls
            // back to the text type 1.
            return when(item){
                is PostBean-> item.postType
                is AdBean->POST_TYPE_AD
                else->1
            }
    }
    override fun getItemCount(): Int =newsItems.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder {
        // Types 1, 3, 4, 5 and 6 pick post layouts; any other type except the ad type gets the
        // plain text layout.
        when(viewType){
            1->{
                val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_layout, parent,false)
                return PostTextViewHolder(inflater)
            }
            3->{
                val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_single_pic_layout, parent,false)
                return PostTextSinglePicViewHolder(inflater)
            }
            6->{
                val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_video_layout, parent,false)
                return PostTextVideoViewHolder(inflater)
            }
            5->{
                val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_big_pic_layout, parent,false)
                return PostPicViewHolder(inflater)
            }
            4->{
                val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_multi_pic_layout, parent,false)
                return PostMultiPicViewHolder(inflater)
            }
            POST_TYPE_AD->{
                val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_ad_layout, parent,false)
                return PostAdViewHolder(inflater)
            }
            else->{
                val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_post_text_layout, parent,false)
                return PostTextViewHolder(inflater)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is BasePostViewHolder){
            holder.bindData(newsItems[position] as PostBean)
            // A post without a link records a tracker event and opens the detail screen by its id;
            // a post with a link opens that link in a web view.
            holder.itemView.setOnClickListener{
                if(TextUtils.isEmpty((newsItems[position] as PostBean).link)) {
                    TrackerManager.onEvent("1001", "2", (newsItems[position] as PostBean).id)
                    RouteBase.toNewsDetail((newsItems[position] as PostBean).id)
                }else{
                    RouteBase.toWebView((newsItems[position] as PostBean).link,"")
                }
            }
        }else if(holder is PostAdViewHolder){
            holder.bindData(newsItems[position] as AdBean)
            // An ad tap hands the ad's scheme to InteriorRouter.checkLink.
            holder.itemView.setOnClickListener{
                InteriorRouter.checkLink((newsItems[position] as AdBean).scheme,"")
            }
        }
    }
}
