/*
 * Shows one event's details: a cover-image banner, a list of info, sign-up and attachment rows,
 * then a pageable feed of posts tied to the event, plus bottom buttons to sign up, post and call.
 * Opening the screen reads the "id" extra and asks CommonViewModel for the event. When the event
 * arrives, the header rows are rebuilt and the first page of posts is requested. That page is
 * appended after the header rows in the shared mData buffer, while later pages are appended on
 * their own. Pull-to-refresh starts the same chain again from the event request.
 */
package com.renvavik.bmw.business.convenient.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.adapter.EventDetailsAdapter
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.entity.EventDetailsMultiItem
import com.renvavik.bmw.entity.ImageBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.EventDialog
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.ActivityUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.utils.shareWebToWx
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.publisher.entity.EventBean
import com.renvavik.publisher.manager.PublishManager
import com.youth.banner.Banner
import com.youth.banner.loader.FrescoImageLoaders
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Opened by ARouter at this path; the caller must put a String "id" extra, because onCreate
 * dereferences it with !!.
 */
@Route(path = "/convenient/event/detail")
class EventDetailActivity : BaseActivity() {


    /**
     * The order matters: initViews creates mAdapter, which the observers use, and bindViewModel
     * sets the lateinit commonViewModel before getEventDetail runs. The progress dialog shown here
     * is dismissed by the observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)
        if (intent != null) {
            // A missing "id" extra throws NullPointerException here; without an intent, id stays
            // "".
            id = intent.getStringExtra("id")!!
        }
        initViews()
        bindViewModel()
        showIProgressDialog()
        commonViewModel.getEventDetail(id)
    }

    private fun initViews() {
        findViewById<View>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        // Shown by default; setBottomStatus hides it again unless the current account owns the
        // event.
        findViewById<View>(R.id.ivRight).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text = "活动详情"
        //编辑、删除活动信息
        findViewById<AppCompatImageView>(R.id.ivRight).setImageResource(R.drawable.ic_more_black)
        findViewById<View>(R.id.ivRight).setOnClickListener {
            //选择：修改、删除
            val eventDialog = EventDialog(this)
            eventDialog.setOnSelectTypeListener(object : EventDialog.OnSelectTypeListener {
                override fun fixEvent() {
                    eventDialog.dismiss()
                    // Passes the current eventBean, which is still null until the first detail
                    // response has arrived.
                    RouteBase.toEditActivity(15,eventBean)
                }

                override fun deleteEvent() {
                    eventDialog.dismiss()
                    // The result comes back through getMDelete, whose observer closes the screen
                    // on true.
                    commonViewModel.deleteEvent(eventBean!!.getId())
                }

                override fun eventSignUpList() {
                    eventDialog.dismiss()
                    val bundle = Bundle()
                    bundle.putString("id", eventBean?.getId())
                    RouteBase.toEventSignUpListPage(bundle)
                }
            })
            eventDialog.show()
        }
        //列表item展示-----------------------------------------------------------------------
        mAdapter = EventDetailsAdapter(null)
        findViewById<RecyclerView>(R.id.recycler_view).adapter=mAdapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        // Load-more turns refresh off and refresh turns load-more off, so only one request runs at
        // a time. The getMCircleData observer turns both back on.
        findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                commonViewModel.loadMoreContentList()
                isLoadMore = true
                findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh fetches the event again. Its observer rebuilds the header rows and
                // then reloads the first page of posts, so the list is rebuilt rather than
                // appended to.
                commonViewModel.getEventDetail(id)
                isLoadMore = false
                findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
            }
        })
        mAdapter.setOnCustomItemChildClickListener(object : EventDetailsAdapter.OnCustomItemChildClickListener {
            override fun deleteCircle(layoutPosition: Int, circleBean: CircleBean) {
                showIProgressDialog()
                // The ViewModel reports the removed row's position through
                // getMDeleteContentLiveData, and that observer removes the row from the adapter.
                commonViewModel.eventDeleteContent(circleBean.getId(), layoutPosition)
            }
        })
    }

    private lateinit var mAdapter :EventDetailsAdapter

    /**
     * The event id from the intent, reused for refreshes, content paging, sign-up listing and
     * sharing.
     */
    private var id: String = ""
    /**
     * Set by the refresh listener and read by the getMCircleData observer to pick append-only mode
     * or first-page mode.
     */
    private var isLoadMore = false
    lateinit var commonViewModel: CommonViewModel

    private fun bindViewModel() {
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)
        // Each event response replaces eventBean and rebuilds the header rows. It hands any cover
        // attachments to the PublishManager singleton and then requests the first content page for
        // id.
        commonViewModel.getMEventBean().observe(this, Observer<EventBean> { eventBean ->
            this@EventDetailActivity.eventBean = eventBean
            updateUI()
            mAdapter.setEventBean(eventBean)
            val attachMentBeans = eventBean!!.getCoverAttachMentBeans()
            if (attachMentBeans != null) {
                PublishManager.getInstance().setAttachMentBeans(attachMentBeans)
            }
            commonViewModel.refreshContentList(id)
        })

        commonViewModel.getMDelete().observe(this, Observer<Boolean> {
            dismissIProgressDialog()
            if(it){
                finish()
            }
        })
        commonViewModel.getMCircleData().observe(this, Observer<List<CircleBean>> {
            dismissIProgressDialog()
            if (isLoadMore) {
                mAdapter.addData(getLoadMoreCircleBeans(it))
                findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
            } else {
                mAdapter.addData(getCircleBeans(it))
                findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
            }
            // Paging stays on only while a full page comes back: 20 items keep load-more enabled,
            // while 7 items disable it because no further page is expected.
            findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(it.size >= 20)
            findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
        })
        commonViewModel.getMDelete().observe(this, Observer<Boolean> {
            dismissIProgressDialog()
            if(it){
                finish()
            }
        })
        commonViewModel.getMDeleteContentLiveData().observe(this, Observer<Int> {
            dismissIProgressDialog()
            // A position of -1 leaves the list unchanged.
            if (it == null || it != -1) {
                mAdapter.removeAt(it)
            }
        })
    }

    /**
     * Holds the header rows built by updateEventInfo, followed by the first page of content rows.
     * getCircleBeans returns the whole buffer.
     */
    private val mData: MutableList<EventDetailsMultiItem> = ArrayList()
    /**
     * Appends to mData instead of a new list, so the adapter, emptied in updateEventInfo, receives
     * the header rows and the posts together. Each post gets exactly one row type. Any image makes
     * it a picture row; otherwise a non-empty url makes it a url row; otherwise it is a text row.
     * For example, a post with no images and url "x" becomes TYPE_MOMENT_URL.
     */
    private fun getCircleBeans(list: List<CircleBean>): List<EventDetailsMultiItem> {
        for (circleBean in list) {
            mData.apply {
                if (circleBean.getImages() != null && circleBean.getImages().size > 0) {//图片
                    mData.add(
                        EventDetailsMultiItem(
                            EventDetailsMultiItem.TYPE_MOMENT_PIC,
                            circleBean
                        )
                    )
                } else if (!TextUtils.isEmpty(circleBean.getUrl())) {//视频
                    mData.add(
                        EventDetailsMultiItem(
                            EventDetailsMultiItem.TYPE_MOMENT_URL,
                            circleBean
                        )
                    )
                } else {//文本
                    mData.add(
                        EventDetailsMultiItem(
                            EventDetailsMultiItem.TYPE_MOMENT_TEXT,
                            circleBean
                        )
                    )
                }
            }

        }
        return mData
    }

    /**
     * Uses the same classification as getCircleBeans but builds a fresh list, so only the new page
     * is appended to the adapter.
     */
    private fun getLoadMoreCircleBeans(list: List<CircleBean>): List<EventDetailsMultiItem> {
        val items: MutableList<EventDetailsMultiItem> = ArrayList()
        for (circleBean in list) {
            items.apply {
                if (circleBean.getImages() != null && circleBean.getImages().size > 0) {//图片
                    items.add(
                        EventDetailsMultiItem(
                            EventDetailsMultiItem.TYPE_MOMENT_PIC,
                            circleBean
                        )
                    )
                } else if (!TextUtils.isEmpty(circleBean.getUrl())) {//视频
                    items.add(
                        EventDetailsMultiItem(
                            EventDetailsMultiItem.TYPE_MOMENT_URL,
                            circleBean
                        )
                    )
                } else {//文本
                    items.add(
                        EventDetailsMultiItem(
                            EventDetailsMultiItem.TYPE_MOMENT_TEXT,
                            circleBean
                        )
                    )
                }
            }
        }
        return items
    }

    /**
     * Null until the first detail response arrives. The click handlers that use !! depend on it
     * being loaded by then.
     */
    var eventBean: EventBean? = null

    private fun updateUI() {
        //封面图
        val picList: ArrayList<ImageBean> = ArrayList()
        // With no cover pictures the banner is set to GONE. Each picture string is passed as the
        // last ImageBean constructor argument, and setBanner reads back the url field.
        if (eventBean?.getCoverPics() != null && eventBean!!.getCoverPics()?.size!! >= 1) {
            val coverPics = eventBean?.getCoverPics()
            if (coverPics != null) {
                for (picUrl in coverPics) {
                    picList.add(ImageBean("", "", "", picUrl))
                }
                setBanner(picList)
            }
        } else {
            findViewById<Banner>(R.id.banner_view).visibility = View.GONE
        }
        updateEventInfo()
    }

    /**
     * Clears both the buffer and the adapter before rebuilding. The rows go in this order: event
     * info, a sign-up row only when the report list is non-empty, a spacer, one pic-text row per
     * attachment, and a closing spacer only when attachments exist. For example, 2 sign-ups and 3
     * attachments give info, sign-up, spacer, 3 pic-text rows and a spacer, which is 7 rows.
     */
    private fun updateEventInfo() {
        mData.clear()
        mAdapter.setNewInstance(null)
        mData.add(EventDetailsMultiItem(EventDetailsMultiItem.TYPE_EVENT_INFO, eventBean))
        eventBean?.apply {
            if (getReport_list().size > 0) {
                mData.add(EventDetailsMultiItem(EventDetailsMultiItem.TYPE_EVENT_SIGN_UP, eventBean))
            }
            mData.add(EventDetailsMultiItem(EventDetailsMultiItem.TYPE_EMPTY, eventBean))
            if (this.getAttachMentBeans() != null && this.getAttachMentBeans()!!.isNotEmpty()) {
                for (it in this.getAttachMentBeans()!!) {
                    mData.add(EventDetailsMultiItem(EventDetailsMultiItem.TYPE_EVENT_PIC_TEXT, it))
                }
                mData.add(EventDetailsMultiItem(EventDetailsMultiItem.TYPE_EMPTY, eventBean))
            }
        }
        setBottomStatus()
    }

    private fun setBottomStatus() {
        // 判断是否是自己：修改、删除活动
        if (AccountManager.getInstance().isMine(eventBean?.getUid())) {
            findViewById<View>(R.id.ivRight).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.ivRight).visibility = View.GONE
        }
        // 是否报名和呼叫
        if (eventBean?.is_finish() == 1) {//活动结束
            findViewById<TextView>(R.id.tvSignUp).setOnClickListener(View.OnClickListener {
                ToastUtils.show("该活动已经结束")
            })
            findViewById<TextView>(R.id.tvSignUp).setBackgroundResource(R.drawable.shape_gray_rect)
        } else if (eventBean?.is_report() == 1) {
            findViewById<TextView>(R.id.tvSignUp).setBackgroundResource(R.drawable.shape_gray_rect)
            findViewById<TextView>(R.id.tvSignUp).setOnClickListener(View.OnClickListener { ToastUtils.show("您已报名") })
        } else {
            findViewById<TextView>(R.id.tvSignUp).setOnClickListener(View.OnClickListener {
                // Logged-out users are sent to login instead of the sign-up page.
                if (!AccountManager.getInstance().isLogin()) {
                    RouteBase.toLogin()
                    return@OnClickListener
                }
                RouteBase.toEventSignUpActivity(eventBean!!.getId(), 1)//活动报名----------
            })
        }
        /*活动内容提交*/
        findViewById<TextView>(R.id.tvSendEvent).setOnClickListener(View.OnClickListener {
            //未登录则跳转到登录页面
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
                return@OnClickListener
            }
            // Opens the publisher with type "3" and this event's id, so the new post is attached
            // to the event.
            RouteBase.toPublisherPost("3",eventBean!!.getId())
        })

        // Dials the event's mobile number through ActivityUtils.
        findViewById<TextView>(R.id.tvCall).setOnClickListener(View.OnClickListener {
            ActivityUtils.call(
                this@EventDetailActivity,
                eventBean!!.getMobile()
            )
        })
    }

    /**
     * The banner displays the url strings from beans. A click, however, builds the preview list
     * from the event's cover attachments and opens it at the clicked banner position.
     */
    private fun setBanner(beans: ArrayList<ImageBean>) {
        val bannerUrls = ArrayList<String?>()
        for (banner in beans) {
            bannerUrls.add(banner.url)
        }
        findViewById<Banner>(R.id.banner_view).setImages(bannerUrls)
            .setImageLoader(FrescoImageLoaders())
            .setBannerStyle(1)
            .setOnBannerListener { position ->
                if(eventBean!=null){
                    val attachMentBeans = eventBean?.getCoverAttachMentBeans()
                    if (attachMentBeans != null) {
                        val images: MutableList<ImageInfo> =
                            ArrayList()
                        for (attachMentBean in attachMentBeans) {
                            val item = ImageInfo()
                            item.url = attachMentBean.getUrl()
                            // Size strings are parsed as Float and then truncated, so "720.5"
                            // becomes 720, and an empty string gives 0. A non-numeric string
                            // throws NumberFormatException.
                            item.height =
                                if (TextUtils.isEmpty(attachMentBean.getHeight())) 0 else attachMentBean.getHeight()
                                    .toFloat()
                                    .toInt()
                            item.width =
                                if (TextUtils.isEmpty(attachMentBean.getWidth())) 0 else attachMentBean.getWidth()
                                    .toFloat()
                                    .toInt()
                            images.add(item)
                        }
                        RouteBase.toPreImg(this, findViewById<Banner>(R.id.banner_view), images, position)
                    }
                }
            }.start()
    }

    //分享到微信好友或朋友圈
    fun share(isFriends: Boolean) {
        // The cover is the first entry of getPics() as a string, or "" when there are no pictures.
        // The shared title is read from the tvHouseTitle view's current text, together with the
        // event id and the "car" share type.
        val shareType = "car"
        var cover=""
        if(eventBean!=null){
            eventBean?.getPics()?.apply {
                if(this.isNotEmpty()){
                    cover = this[0].toString()
                }
            }
        }
        shareWebToWx(this, id,shareType, findViewById<TextView>(R.id.tvHouseTitle).text.toString(),cover,isFriends,eventBean?.getTitle())
    }

}
