/*
 * Shows one store's detail page. It reads the store id and type from the intent and asks
 * StoreViewModel for details. When mStoreDetailsLiveDate emits, it rebuilds the banner, the text
 * fields and the activity list. The more button branches on whether the logged-in account owns the
 * store: owners get an operations dialog, and everyone else gets share, feedback and report.
 * Status changes, deletions and EventBus refresh events all end in another getStoreDetails call or
 * a position reload. storeDetailsBean is lateinit and only assigned by the details observer, so
 * the call, menu and share handlers depend on details having arrived first.
 */
package com.renvavik.bmw.business.store.activity

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.bmw.business.convenient.viewmodel.StoreViewModel
import com.renvavik.bmw.business.recruit.RecruitCompanyManager
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.business.search.adapter.SearchResultAdapter
import com.renvavik.bmw.business.store.adapter.StoreDetailsActivityItemAdapter
import com.renvavik.bmw.business.store.adapter.StoreRecruitNoticeAdapter
import com.renvavik.bmw.business.store.fragment.StoreDetailFragment
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.entity.ImageBean
import com.renvavik.bmw.entity.StoreActivityBean
import com.renvavik.bmw.entity.StoreDetailsBean
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.ConfirmContentTiltleDialog
import com.renvavik.bmw.widget.dialog.ExpirePositionDialog
import com.renvavik.bmw.widget.dialog.ShareWechatDialog
import com.renvavik.bmw.widget.dialog.StoreDialog
import com.renvavik.bmw.widget.dialog.StoreOperationDialog
import com.renvavik.bmw.widget.dialog.StoreOwnerDialog
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.statusbar.StatusBarCompat
import com.renvavik.common.utils.ActivityUtils
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.MapManager
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.utils.shareWebToWx2
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.publisher.dialog.CallMobileDialog
import com.renvavik.publisher.entity.AttachMentBean
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.event.RefreshStoreDetailEvent
import com.renvavik.publisher.entity.event.RefreshStoreListEvent
import com.renvavik.publisher.event.RouteBase as PublisherRouteBase
import com.renvavik.publisher.event.SendEventSuccessEvent
import com.youth.banner.loader.FrescoRoundImageLoaders

import kotlinx.android.synthetic.main.activity_store_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * ARouter opens this screen by this path; callers pass the store id in the "id" extra and the kind
 * of store in the "type" extra.
 */
@Route(path = "/convenient/store_details")
class StoreDetailActivity : BaseActivity() {

    /**
     * Set from the "id" extra and reused for every details reload, the position list request,
     * sharing and the position list route.
     */
    private var storeId = ""
    /**
     * Only the mStoreDetailsLiveDate observer assigns this, so reading it before the first
     * non-null emission throws UninitializedPropertyAccessException.
     */
    lateinit var storeDetailsBean: StoreDetailsBean
    private lateinit var storeViewModel: StoreViewModel
    /**
     * Parallel to titles; both are handed to SearchResultAdapter, which pairs them by index.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private lateinit var activityAdapter: StoreDetailsActivityItemAdapter
    /**
     * Overwritten by the "type" extra; "food" shows subcat_name as the type label, and any other
     * value shows cat_name.
     */
    private var storeOrFood = "food"
    private lateinit var commonViewModel: CommonViewModel
    private lateinit var recruitViewModel: RecruitViewModel
    /**
     * Sent as the fourth argument of getPositionList and never changed here.
     */
    private var typeId = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册
        EventBus.getDefault().register(this)

        //初始化viewmodel
        storeViewModel = ViewModelProviders.of(this).get(StoreViewModel::class.java)
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)

        // The synthetic view references used by initViews and the observers need this layout
        // inflated first.
        setContentView(R.layout.activity_store_detail)
        //判断intent
        if (intent != null) {
            storeId = intent.getStringExtra("id")
            storeOrFood = intent.getStringExtra("type")
        }

        // Observers are attached before the first request; the progress dialog shown next is
        // dismissed by the details observer, whether or not the result is null.
        initViews()
        bindViewModel()
        showIProgressDialog()
        storeViewModel.getStoreDetails(storeId)
        // Positions are requested alongside the details, and their result arrives separately
        // through positionData.
        loadData()
    }

    private fun initViews() {
        ivBack.setOnClickListener {
            onBackPressed()
        }
        // Confirming the call dialog dismisses it and dials storeDetailsBean.mobile.
        iv_call.setOnClickListener {
            val dialog = CallMobileDialog(this@StoreDetailActivity)
            dialog.callMobile(View.OnClickListener {
                dialog.dismiss()
                ActivityUtils.call(this@StoreDetailActivity, storeDetailsBean.mobile)
            })
            dialog.show()
        }

        ivRight.visibility = View.VISIBLE
        tvTitle.text = ""
        ivRight.setImageResource(R.drawable.ic_more_black)
        ivRight.setOnClickListener {
            //自己的门店显示经营操作，其他门店显示举报/建议/分享
            if (AccountManager.getInstance().isMine(storeDetailsBean.uid)) {
                ownerOperation()
            } else {
                val storeDialog = StoreDialog(this@StoreDetailActivity)
                storeDialog.setOnSelectTypeListener(object : StoreDialog.OnSelectTypeListener {
                    override fun share() {
                        storeDialog.dismiss()
                        shareWechat()
                    }

                    override fun feedback() {
                        // A logged-out user is sent to login and the store dialog stays open.
                        if (!AccountManager.getInstance().isLogin())
                            RouteBase.toLogin()
                        else {
                            storeDialog.dismiss()
                            // "3" marks this as feedback; the report path's "other" choice passes
                            // "4" to the same editor.
                            RouteBase.toEditContent("3", storeDetailsBean.id)
                        }
                    }

                    override fun report() {
                        if (!AccountManager.getInstance().isLogin())
                            RouteBase.toLogin()
                        else {
                            storeDialog.dismiss()
                            reportStoreOwner()
                        }
                    }
                })
                storeDialog.show()
            }
        }

        //vp
        val adapter = SearchResultAdapter(supportFragmentManager)
        // One fragment with one title, so the pager has a single page labelled "列表".
        fragments.add(StoreDetailFragment.newInstance())
        titles.add("列表")
        adapter.initFragments(fragments)
        adapter.setTitles(titles)
        vpSearchResult.adapter = adapter

        //白色状态栏
        StatusBarCompat.compat(this, resources.getColor(R.color.white), 0)
    }


    private fun loadData() {
        // storeId and typeId are the only variable arguments; the rest, including page 1 and size
        // "100", are fixed literals.
        recruitViewModel.getPositionList("1", storeId, "0", typeId, "0", "0", 1, "100")
    }

    /**
     * 分享微信
     */
    fun shareWechat() {
        // "shareMoments" calls share(true) and "shareFriends" calls share(false); any other type
        // only closes the dialog.
        val shareDialog = ShareWechatDialog(this)
        shareDialog.setOnStoreShareListener(object : ShareWechatDialog.OnWechatShareListener {
            override fun share(type: String) {
                shareDialog.dismiss()
                if (type == "shareMoments") {
                    share(true)
                } else if (type == "shareFriends") {
                    share(false)
                }
            }

        })
        shareDialog.show()
    }

    /**
     * 分享
     */
    fun share(isFriends: Boolean) {
        // The thumbnail is the first cover picture, or "" when coverPics is null or empty.
        shareWebToWx2(this, storeId, "article", storeDetailsBean.title,
            if (storeDetailsBean.coverPics != null && storeDetailsBean.coverPics.size > 0) storeDetailsBean.coverPics[0] else "", isFriends, "")
    }


    /**
     * 门店经营操作
     */
    fun ownerOperation() {
        val ownerDialog = StoreOwnerDialog(this)
        // The dialog receives the current status before it is shown.
        ownerDialog.status = storeDetailsBean.status
        ownerDialog.setOnSelectTypeListener(object : StoreOwnerDialog.OnSelectTypeListener {
            override fun ownerSelectType(type: String?) {
                ownerDialog.dismiss()
                // An unmatched or null type does nothing beyond dismissing the dialog.
                when (type) {
                    //添加职位
                    "recruitFull" -> {
                        // 22 here and 23 below reach toStoreAddPosition as its type argument once
                        // the auth and quota checks pass.
                        checkCompanyAuth(22, ownerDialog)
                    }
                    //添加职位
                    "recruitPart" -> {
                        checkCompanyAuth(23, ownerDialog)
                    }
                    //继续经营/暂停营业
                    "continueBusiness" -> {
                        // Status "1" sends "0", and any other value, null included, sends "1"; the
                        // result comes back through mSetStorestatusLiveDate.
                        storeViewModel.setStoreStatus(storeDetailsBean.id, if (TextUtils.equals(storeDetailsBean.status, "1")) "0" else "1")
                    }
                    //设置活动/优惠
                    "addActivity" -> {
                        RouteBase.toStoreInfoActivity(storeDetailsBean.id, null, "pub_store_discount")
                    }
                    //添加商品
                    "addGoodsType" -> {
                        RouteBase.toEventSignUpActivity(storeDetailsBean.id, 3)
                    }
                    //添加商品套餐
                    "addPackage" -> {
                        RouteBase.toStoreInfoActivity(storeDetailsBean.id, null, "pub_store_package")
                    }
                    //店铺分享
                    "share" -> {
                        shareWechat()
                    }
                    //运营教程
                    "course" -> {
                        // Opens a fixed external tutorial link with a fixed title.
                        InteriorRouter.checkLink("https://v.douyin.com/ejfRHgA/", "门店管理操作教程")
                    }
                    "feedbackList" -> {
                        RouteBase.toStoreInfoActivity(storeDetailsBean.id, null, "store_feed_back")
                    }
                }
            }

        })
        ownerDialog.show()
    }


    /**
     * 判断是否已招聘认证并有剩余可发布的职位数
     */
    private fun checkCompanyAuth(type: Int, dialog: StoreOwnerDialog) {
        // A missing company or an empty company id closes the owner dialog and opens the auth
        // prompt instead of any position route.
        if (RecruitCompanyManager.getInstance().mRecruitCompanyBean!!.company == null ||
            TextUtils.isEmpty(
                RecruitCompanyManager
                    .getInstance().mRecruitCompanyBean!!.company.id
            )
        ) {
            dialog.dismiss()
            toAuth()
            return
        }

        RecruitCompanyManager.getInstance().mRecruitCompanyBean?.let {
            // Only a remaining publish count above zero opens the add-position screen; for
            // example, pub_position_num 0 shows the limit dialog.
            if (it.pub_position_num > 0) {
                RouteBase.toStoreAddPosition(type, storeDetailsBean.id, storeDetailsBean.title)
            } else {
                showPositionLimitDialog("您当前已经发布了多个职位,剩余发布数为0个，您可以删除已经发布的职位，来发布新职位，或联系客服增加可发布的职位数")
            }

        }


    }

    /**
     * 设置招聘需要认证
     */
    private fun toAuth() {
        // The "去认证" label is on the cancel button and routes to toAddPosition(26); the "取消"
        // confirm button only closes the dialog.
        val dialog = ConfirmContentTiltleDialog(this)
        dialog.setDialogTitle("提示")
            .setContent("进行招聘认证后，才可以查看简历，是否认证？")
            .setConfirmButtonTextColor(R.color.color_E1002B)
            .setCancelButtonTextColor(R.color.color_007BFF)
            .setCancelButton("去认证", DialogInterface.OnClickListener { _, _ ->
                RouteBase.toAddPosition(26)
            })
            .setConfirmButton("取消", DialogInterface.OnClickListener { _, _ ->
            })
            .show()
    }

    /**
     * 可发布职位数已用完提示
     */
    private fun showPositionLimitDialog(desc: String) {
        // "Call service" opens publisher edit screen 14, and "look position" opens the user's
        // recruit list.
        val dialog = ExpirePositionDialog(this)
        dialog.setDialogTitle("提示")
            .setContent(desc)
            .setOnCallServiceListener(DialogInterface.OnClickListener { _, _ ->
                PublisherRouteBase.toEditActivity(14)
            })
            .setLookPositionListener(DialogInterface.OnClickListener { _, _ ->
                RouteBase.toMyRecruit()
            })
            .show()
    }

    /**
     * 举报
     */
    fun reportStoreOwner() {
        val dialog = StoreOperationDialog(this)
        // "invalid" maps to category "1", "falseInfo" to "2" and "typeWrong" to "3"; "other" opens
        // the free-text editor with "4".
        dialog.setOnStoreOperationListener {
            when (it) {
                //虚假信息
                "falseInfo" -> {
                    dialog.dismiss()
                    storeReport("2")
                }
                //其他
                "other" -> {
                    dialog.dismiss()
                    RouteBase.toEditContent("4", storeDetailsBean.id)
                }
                //种类错误
                "typeWrong" -> {
                    dialog.dismiss()
                    storeReport("3")
                }
                //已经停业
                "invalid" -> {
                    dialog.dismiss()
                    storeReport("1")
                }
            }
            // Runs after every choice, so unknown choices also close the dialog.
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 开始举报
     */
    private fun storeReport(categoryId: String) {
        showIProgressDialog()
        // The progress dialog shown here is dismissed by the mReportLiveData observer whatever the
        // result.
        commonViewModel.report("9", storeDetailsBean.id, categoryId, "")
    }


    private fun bindViewModel() {
        // A non-null result replaces the bean and rebuilds both the banner and the details; a null
        // result only hides the progress dialog.
        storeViewModel.mStoreDetailsLiveDate.observe(this, Observer { it ->
            dismissIProgressDialog()
            it?.let {
                this.storeDetailsBean = it
                updateUI()
                updateDetails()
            }
        })

        storeViewModel.mDelStoreCatIdLiveDate.observe(this, Observer {
            // Any value except -1 reloads the details.
            if (it != -1) {
                showIProgressDialog()
                storeViewModel.getStoreDetails(storeId)
            }
        })

        storeViewModel.mDelStoreActivityLiveDate.observe(this, Observer {
            // On success the store list is told to refresh and the details reload. The "删除中"
            // progress stays until the details observer dismisses it, and -1 only dismisses it.
            if (it != -1) {
                EventBus.getDefault().post(RefreshStoreListEvent())
                storeViewModel.getStoreDetails(storeId)
            } else {
                dismissIProgressDialog()
            }
        })

        commonViewModel.mReportLiveData.observe(this, Observer {
            dismissIProgressDialog()
        })

        storeViewModel.mSetStorestatusLiveDate.observe(this, Observer {
            //刷新门店详情并通知刷新门店列表
            if (it) {
                showIProgressDialog()
                storeViewModel.getStoreDetails(storeId)
                EventBus.getDefault().post(RefreshStoreListEvent())
            }
        })


        storeViewModel.mDelStorePackageLiveData.observe(this, Observer {
            dismissIProgressDialog()
            // Progress is dismissed first, so the reload after a successful package deletion runs
            // without a progress dialog.
            if (it)
                storeViewModel.getStoreDetails(storeId)
        })

        recruitViewModel.positionData.observe(this, Observer { notices ->
            if (notices == null) {
                ToastUtils.toast("网络异常，请重试")
                return@Observer
            } else {
                setNotices(notices)
            }
        })
    }

    private fun setNotices(notices: List<PositionBean>) {
        // The notice area becomes visible even for an empty list, and each emission builds a fresh
        // adapter.
        notice_layout.visibility = View.VISIBLE
        notices.let {
            val adapter = StoreRecruitNoticeAdapter(textBanner.context)
            adapter.setData(it)
            textBanner.setAdapter(adapter)
            adapter.setOnItemPositionListener(object :StoreRecruitNoticeAdapter.OnItemPositionListener{
                override fun itemClickPosition(position: PositionBean) {
                    // Every item opens the same store position list; the clicked PositionBean is
                    // not used.
                    RouteBase.toStorePosition(storeId,storeDetailsBean.title)
                }
            })

        }
    }

    /**
     * 更新UI
     */
    private fun updateUI() {
        val picList = ArrayList<ImageBean>()
        // A null or empty coverPics hides the banner; otherwise each URL is wrapped as an
        // ImageBean with the URL as its fourth argument.
        if (storeDetailsBean.coverPics == null || storeDetailsBean.coverPics.size < 1) {
            banner_view.visibility = View.GONE
        } else {
            storeDetailsBean.coverPics.forEach {
                picList.add(ImageBean("", "", "", it))
            }
            setBanner(picList)
        }
    }

    private fun updateDetails() {
        //自己的门店不显示拨打电话
        if (AccountManager.getInstance().isMine(storeDetailsBean.uid)) {
            // Owners cannot call their own store; for everyone else the call button is shown again
            // on each reload.
            iv_call.visibility = View.GONE
        } else {
            iv_call.visibility = View.VISIBLE
        }
        //距离
        if (MapManager.instance().lat.toInt() != 0 && MapManager.instance().lon.toInt() != 0) {
            val distance = CoordinateConverter.calculateLineDistance(
                DPoint(MapManager.instance().lat, MapManager.instance().lon),
                DPoint(BigDecimalUtils.getNumberByString(storeDetailsBean.lat).toDouble(),
                    BigDecimalUtils.getNumberByString(storeDetailsBean.lon).toDouble()))
            tv_distance.visibility = View.VISIBLE
            // The line distance is divided by 1000, so 2500 becomes 2.5. That value is scaled to
            // two decimals and "km" is appended.
            tv_distance.text = BigDecimalUtils.getScaledDecimal((distance / 1000).toString(), 2) + "km"
        }
        val foodTypeArray = resources.getStringArray(R.array.food_type)
        val storeTypeArray = resources.getStringArray(R.array.store_type)
        //商铺名称
        tv_title.text = storeDetailsBean.title
        if ("food" == storeOrFood) {
            tv_type.text = storeDetailsBean.subcat_name
        } else {
            tv_type.text = storeDetailsBean.cat_name
        }

        tv_business_time.text = "营业时间：${storeDetailsBean.business_time}"
        val location = storeDetailsBean.location
        val ss = SpannableStringBuilder(location)  // 地址加下划线
        val us = UnderlineSpan() // 找来一个下划线的CharacterStyle
        // The underline covers the whole address from index 0 to its length.
        ss.setSpan(us, 0, storeDetailsBean.location.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tv_location.text = ss // 把SpenableString填充进去
        tv_location.setOnClickListener {
            // Tapping the address passes the store's lat, lon and location text to the map screen.
            val circleBean = CircleBean()
            circleBean.lat = storeDetailsBean.lat
            circleBean.lon = storeDetailsBean.lon
            circleBean.location = storeDetailsBean.location
            RouteBase.toMomentLocation(circleBean)
        }
        // Each details load replaces the layout manager and builds a new activity adapter from
        // storeDetailsBean.activity.
        recycler_view.layoutManager = LinearLayoutManager(this)
        //活动列表
        activityAdapter = StoreDetailsActivityItemAdapter(R.layout.item_layout_store_details_item, storeDetailsBean.activity)
        recycler_view.adapter = activityAdapter
        // Delete controls are enabled only for a logged-in owner.
        activityAdapter.setMineStoreGoods(AccountManager.getInstance().isLogin() && AccountManager.getInstance().isMine(storeDetailsBean.uid))
        activityAdapter.setOnDeleteItemStoreActivityListener(object : StoreDetailsActivityItemAdapter.OnDeleteItemStoreActivityListener {
            override fun deleteActivity(storeActivityBean: StoreActivityBean, position: Int) {
                showIProgressDialog("删除中")
                // The result of this delete comes back through mDelStoreActivityLiveDate, which
                // then reloads the details.
                storeViewModel.delStoreActivity(storeDetailsBean.id, storeActivityBean.id, position)
            }

        })

    }

    /**
     * Only each ImageBean's url reaches the banner; the click preview is built from
     * coverAttachMentBeans instead.
     */
    private fun setBanner(beans: ArrayList<ImageBean>) {
        val bannerUrls = ArrayList<String>()
        for (banner in beans) {
            bannerUrls.add(banner.url)
        }
        banner_view.setImages(bannerUrls)
            .setImageLoader(FrescoRoundImageLoaders())
            .setBannerStyle(1)
            .setOnBannerListener { position ->
                val attachments: List<AttachMentBean>? = storeDetailsBean.coverAttachMentBeans
                // A null attachment list makes banner clicks do nothing.
                attachments?.let {
                    val imgList = ArrayList<ImageInfo>()
                    for (attach in attachments) {
                        val img = ImageInfo()
                        img.url = attach.url
                        // Height and width strings are parsed as floats and then truncated, so
                        // "720.5" becomes 720; an empty string gives 0.
                        img.height = if (TextUtils.isEmpty(attach.height)) 0 else attach.height.toFloat().toInt()
                        img.width = if (TextUtils.isEmpty(attach.width)) 0 else attach.width.toFloat().toInt()
                        imgList.add(img)
                    }
                    // The clicked banner index selects the starting image in the preview.
                    RouteBase.toPreImg(this, banner_view, imgList, position)
                }
            }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销
        EventBus.getDefault().unregister(this)
    }

    /**
     * Events from other screens reload the details on the main thread, with progress shown until
     * the details observer dismisses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshStoreDetails(event: RefreshStoreDetailEvent) {
        showIProgressDialog()
        storeViewModel.getStoreDetails(storeId)
    }


    //发布成功后刷新招聘信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshStoreRecruit(event: SendEventSuccessEvent) {
       // After a successful publish, the recruitment notices are requested again with the same
       // arguments as on start.
       loadData()
    }

}
