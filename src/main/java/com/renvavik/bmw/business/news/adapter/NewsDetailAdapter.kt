/*
 * Builds the item list for a news detail screen and picks each row's layout from the class of its
 * item. The rows are the post as a title, its author, content blocks parsed from the post's JSON,
 * an info placeholder, then an optional comment title and the comments. setNewsBean must run
 * first, because the user and info rows bind from the stored post and not from their list entries.
 * setCommentBeans then appends comments, and setCommentBean and deleteComment edit them, treating
 * the last commentsize entries as the comments. getItemViewType also records where the user, info
 * and comment title rows sit, so the follow and favorite updates can refresh a single row.
 */
package com.renvavik.bmw.business.news.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.interf.NewsDetailOnClickListener
import com.renvavik.bmw.business.news.viewholder.NewsCommentTitleViewHolder
import com.renvavik.bmw.business.news.viewholder.NewsCommentViewHolder
import com.renvavik.bmw.business.news.viewholder.NewsInfoViewHolder
import com.renvavik.bmw.business.news.viewholder.NewsPicViewHolder
import com.renvavik.bmw.business.news.viewholder.NewsTextViewHolder
import com.renvavik.bmw.business.news.viewholder.NewsTitleViewHolder
import com.renvavik.bmw.business.news.viewholder.NewsUserViewHolder
import com.renvavik.bmw.entity.NewsCommentBean
import com.renvavik.bmw.entity.NewsCommentTitleBean
import com.renvavik.bmw.entity.NewsContentBean
import com.renvavik.bmw.entity.NewsInfoBean
import com.renvavik.bmw.entity.PostBean
import com.renvavik.login.entity.UserInfo
import com.renvavik.multimedia.photoselector.activity.ImageInfo

class NewsDetailAdapter(newsClickListener: NewsDetailOnClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type for text content blocks; it matches the value 0 that getItemViewType returns
     * straight from a content block's type field.
     */
    private var TYPE_NEWS_CONTENT_TEXT = 0

    /**
     * Number of comment entries at the end of newsItems; setCommentBean and deleteComment search
     * only that tail and adjust the count on insert and removal.
     */
    private var commentsize = 0
    /**
     * Set by setNewsBean to the number of post, user, content and info entries, before any comment
     * title or comments. The JVM getter is renamed because the explicit getContentSize below would
     * otherwise have the same signature as the property getter.
     */
    @get:JvmName("getContentSizeValue") var contentSize = 0
    fun getContentSize() = contentSize

    /**
     * Matches content blocks whose type is 1, the same blocks that are gathered into imgList.
     */
    private val TYPE_NEWS_CONTENT_PIC = 1
    private val TYPE_USER = 10
    private val TYPE_COMMENTS_TITLE = 11
    private val TYPE_COMMENTS = 12
    private val TYPE_TITLE = 13
    private val TYPE_NEWS_INFO = 14


    /**
     * Index of the comment title row; setCommentBeans sets it when it adds the title, and
     * getItemViewType overwrites it with the position where the title is actually laid out.
     */
    var POSITION_COMMENT_TITLE = 1
    /**
     * The default of 1 is the slot right after the post, where the user entry goes when the post
     * has one; getItemViewType updates it.
     */
    private var POSITION_USER = 1
    /**
     * Stays -1 until getItemViewType has met the info placeholder.
     */
    private var POSITION_NEWSINFO = -1
    private var mPostBean: PostBean? = null
    private val newsItems = ArrayList<Any>()
    private val mNewsDetailOnClickListener: NewsDetailOnClickListener = newsClickListener
    /**
     * Pictures of the content in order; a picture block's picIndex is its index in this list, and
     * the whole list goes to every picture row.
     */
    private var imgList=ArrayList<ImageInfo>()
    /**
     * Replaces every entry, comments included, with the rows of the given post, and rebuilds the
     * picture list from scratch.
     */
    fun setNewsBean(postBean: PostBean) {
        this.mPostBean = postBean
        newsItems.clear()
        newsItems.add(postBean)
        postBean.user?.let { newsItems.add(it) }
        // Content JSON that fails to parse gives no content blocks instead of an error, so the
        // post, user and info rows still show.
        val list: ArrayList<NewsContentBean> = try {
            Gson().fromJson<java.util.ArrayList<NewsContentBean>>(
                postBean.content, object : TypeToken<ArrayList<NewsContentBean>>() {
                }.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }

        imgList.clear()
        var picIndex=0
        if (list.size>0){
            for (item in list){
                // Only blocks of type 1 with a non-empty url count as pictures; for example,
                // blocks [text, pic, text, pic] get picIndex 0 and 1, and imgList holds two
                // entries.
                if (!TextUtils.isEmpty(item.url)&&item.type.toInt()==1){
                    val newsItem=ImageInfo()
                    newsItem.url=item.url
                    newsItem.height=item.height
                    newsItem.width=item.width
                    imgList.add(newsItem)
                    item.picIndex=picIndex++
                }
            }
        }

        newsItems.addAll(list)
        //占位
        newsItems.add(NewsInfoBean())
        // Taken before the comment title and comments are appended.
        contentSize = newsItems.size
        notifyDataSetChanged()
    }

    /**
     * On a first load with comments, this adds the comment title and sets commentsize to the list
     * size; a load-more call extends commentsize. A first load with an empty list adds nothing, so
     * no title row appears.
     */
    fun setCommentBeans(list: List<NewsCommentBean>, isLoadMore: Boolean) {
        if (!isLoadMore && list.size > 0) {
            POSITION_COMMENT_TITLE = newsItems.size + 1
            newsItems.add(NewsCommentTitleBean())
            commentsize = list.size
        } else if (isLoadMore) {
            commentsize += list.size
        }
        newsItems.addAll(list)
        notifyDataSetChanged()
    }
    /**
     * A comment whose parentid is neither empty nor "0" is a reply: it goes to the front of its
     * parent's child list, and the parent row is refreshed. Any other comment is inserted as the
     * first comment at newsItems.size - commentsize; for example, with 8 items and 3 comments it
     * lands at index 5, and commentsize becomes 4.
     */
    fun setCommentBean(contentBean: NewsCommentBean) {

        var changePosition=newsItems.size - commentsize

        if (!TextUtils.isEmpty(contentBean.parentid)&&!TextUtils.equals("0",contentBean!!.parentid)){
            // Only the comment tail is searched; if no parent id matches, the reply is not stored
            // and only the row at the start of the tail is refreshed.
            for (i in changePosition until newsItems.size){
                val bean = newsItems[i]
                if (bean is NewsCommentBean){
                    if (TextUtils.equals(bean.id,contentBean.parentid)){
                        changePosition= i
                        if (bean.child == null || bean.child.isEmpty()) {
                            bean.child = ArrayList<NewsCommentBean>()
                        }
                        bean.child?.add(0,contentBean)
                        break
                    }
                }
            }

        }else{
            newsItems.add(changePosition, contentBean)
            commentsize++
            notifyItemInserted(changePosition)
            return
        }
        notifyItemChanged(changePosition)
    }

    /**
     * Removes the first comment with the given id. When a top-level comment does not match, its
     * replies are checked before moving on. The labeled break ends both loops at once, so a child
     * list is not iterated further after an item is removed from it.
     */
    fun deleteComment(did: String?) {
        var changePosition=newsItems.size - commentsize
        loop@for (i in changePosition until newsItems.size){
            var bean = newsItems[i]
            if (bean is NewsCommentBean){
                if (TextUtils.equals(bean.id,did)){
                    newsItems.removeAt(i)
                    notifyItemRemoved(i)
                    // Rebinds every row from the removed index on, so the positions they were
                    // bound with (used by the sub-comment click handler) match the shortened list.
                    notifyItemRangeChanged(i, newsItems.size)
                    commentsize--
                    break@loop
                }else{

                    for (item in bean.child){
                        if (TextUtils.equals(item.id,did)){
                            bean.child.remove(item)
                            notifyItemChanged(i)
                            break@loop
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the stored post's follow flag to 1 or 0 and redraws the user row. Without a stored post
     * the flag is not set, but the row is still notified.
     */
    fun notifyUserFollowState(followState: Boolean) {
        mPostBean?.run {
            this.is_follow = if (followState) 1 else 0
        }
        notifyItemChanged(POSITION_USER)
    }

    /**
     * Sets the stored post's favorite flag to 1 or 0 and redraws the info row recorded by
     * getItemViewType.
     */
    fun notifyFavoriteState(favorite: Boolean) {
        mPostBean?.run {
            this.is_favorite = if (favorite) 1 else 0
        }
        notifyItemChanged(POSITION_NEWSINFO)
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    /**
     * Besides returning the type, this records the positions of the user, info and comment title
     * rows as they are queried. Content blocks return their type field as an int, so only 0 and 1
     * get text and picture rows. Other values fall to the title layout in onCreateViewHolder, and
     * onBindViewHolder leaves them unbound.
     */
    override fun getItemViewType(position: Int): Int {
        val item = newsItems[position]
        if (item is PostBean) {
            return TYPE_TITLE
        } else if (item is UserInfo) {
            POSITION_USER = position
            return TYPE_USER
        } else if (item is NewsInfoBean) {
            POSITION_NEWSINFO = position
            return TYPE_NEWS_INFO
        } else if (item is NewsCommentBean) {
            return TYPE_COMMENTS
        } else if (item is NewsCommentTitleBean) {
            POSITION_COMMENT_TITLE = position
            return TYPE_COMMENTS_TITLE
        } else if (item is NewsContentBean) {
            return item.type!!.toInt()
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        if (viewType == TYPE_TITLE) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_title_layout, parent, false)
            return NewsTitleViewHolder(view) // 返回新闻标题布局的 ViewHolder
        } else if (viewType == TYPE_NEWS_INFO) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_info_layout, parent, false)
            return NewsInfoViewHolder(view) // 返回新闻信息布局的 ViewHolder
        } else if (viewType == TYPE_USER) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_user_layout, parent, false)
            return NewsUserViewHolder(view) // 返回用户信息布局的 ViewHolder
        } else if (viewType == TYPE_NEWS_CONTENT_TEXT) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_text_layout, parent, false)
            return NewsTextViewHolder(view) // 返回新闻文本布局的 ViewHolder
        } else if (viewType == TYPE_NEWS_CONTENT_PIC) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_pic_layout, parent, false)
            return NewsPicViewHolder(view) // 返回新闻图片布局的 ViewHolder
        } else if (viewType == TYPE_COMMENTS) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_comment_layout, parent, false)
            return NewsCommentViewHolder(view) // 返回评论布局的 ViewHolder
        } else if (viewType == TYPE_COMMENTS_TITLE) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_comment_title_layout, parent, false)
            return NewsCommentTitleViewHolder(view) // 返回评论标题布局的 ViewHolder
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_title_layout, parent, false)
            return NewsTitleViewHolder(view) // 返回默认的新闻标题布局的 ViewHolder
        }
    }
    /**
     * The item at the position is read only to confirm its class; the user and info rows bind from
     * mPostBean, so setNewsBean must have been called first.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsTitleViewHolder) {
            val item: Any = newsItems[position]
            if (item is PostBean) {
                holder.bindData(item)
            }
        }

        if (holder is NewsTextViewHolder) {
            val item: Any = newsItems[position]
            if (item is NewsContentBean) {
                holder.bindData(item)
            }
        }
        if (holder is NewsPicViewHolder) {
            val item: Any = newsItems[position]
            if (item is NewsContentBean) {
                holder.bindData(item,imgList)
            }
        }
        if (holder is NewsUserViewHolder) {
            holder.bindData(
                mPostBean!!.user!!,
                mPostBean!!,
                mNewsDetailOnClickListener
            )
        }
        if (holder is NewsInfoViewHolder) {
            holder.bindData(mPostBean!!, mNewsDetailOnClickListener)
        }
        if (holder is NewsCommentViewHolder) {
            val item = newsItems[position]
            if (item is NewsCommentBean) {
                holder.bindData(item,mNewsDetailOnClickListener)
                // Toggles whether replies are expanded and redraws this row, using the position
                // captured when the row was bound.
                holder.tvSubComment.setOnClickListener{
                    item.isEx=!item.isEx
                    notifyItemChanged(position)
                }

            }
        }
    }
    /**
     * Binds through the holders' synchronous variants and is not called by RecyclerView. Comment
     * and comment title holders are skipped, and the user row gets no click listener.
     */
    fun onBindViewSync(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsTitleViewHolder) {
            val item: Any = newsItems[position]
            if (item is PostBean) {
                holder.bindDataSync(item)
            }
        }

        if (holder is NewsTextViewHolder) {
            val item: Any = newsItems[position]
            if (item is NewsContentBean) {
                holder.bindData(item)
            }
        }
        if (holder is NewsPicViewHolder) {
            val item: Any = newsItems[position]
            if (item is NewsContentBean) {
                holder.bindDataSync(item)
            }
        }
        if (holder is NewsUserViewHolder) {
            holder.bindDataSync(
                mPostBean!!.user!!,
                mPostBean!!
            )
        }
        if (holder is NewsInfoViewHolder) {
            holder.bindData(mPostBean!!, mNewsDetailOnClickListener)
        }

    }
}
