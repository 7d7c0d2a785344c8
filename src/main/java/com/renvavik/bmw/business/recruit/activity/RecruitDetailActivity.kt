/*
 * Shows the details of one job position and lets the user act on it, with a map that moves to the
 * company's coordinates once the device has been located. onCreate reads the intent, and initView
 * registers the LiveData observers and asks MyPositionViewModel for the position. The position
 * observer stores positionBean and positionCompany and calls loadData, which fills the views,
 * wires the click handlers and requests location permission. On grant, setUpMap makes this
 * activity the map's LocationSource; activate runs a one-shot location request, and
 * onLocationChanged schedules showMap, which centres the camera and adds the company marker.
 * Favourite, phone, deliver and chat need a login and a resume held by RecruitCompanyManager;
 * otherwise toAddResume is shown.
 */
package com.renvavik.bmw.business.recruit.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.bmw.business.home.adapter.NineImageAdapter
import com.renvavik.bmw.business.recruit.RecruitCompanyManager
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.bmw.business.recruit.viewmodel.MyPositionViewModel
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.bmw.entity.ImageBean
import com.renvavik.bmw.event.RefreshPositionEvent
import com.renvavik.bmw.widget.dialog.ConfirmContentTiltleDialog
import com.renvavik.bmw.widget.dialog.StoreOperationDialog
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.common.permission.Permission
import com.renvavik.common.utils.ActivityUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.GridView.NineGridView
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.common.widget.MapContainer
import com.renvavik.login.event.RouteBase
import com.renvavik.login.manager.AccountManager
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.PositionCompany
import org.greenrobot.eventbus.EventBus
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The activity implements LocationSource, so the map calls activate and deactivate on it. It also
 * implements AMapLocationListener, so the location client it creates reports back to
 * onLocationChanged.
 */
@Route(path = "/convenient/recruit_detail")
class RecruitDetailActivity : BaseActivity(), LocationSource, AMapLocationListener {

    /**
     * Assigned only in setUpMap, which runs after location permission is granted. Until then it is
     * null, and every aMap?. call made through it does nothing.
     */
    private var aMap: AMap? = null//初始化地图控制器对象
    private val TAG = "RecruitDetailAct "
    private lateinit var myPositionViewModel: MyPositionViewModel
    private lateinit var commonViewModel: CommonViewModel
    /**
     * Decides whether a click on ivRight2 cancels or adds a favourite. It is seeded from
     * is_favorite() in loadData and changed afterwards only by the two favourite observers, on a
     * true result.
     */
    private var mFavorite = false
    /**
     * Comes from the "positionId" extra, or from the parcelled position's id when that extra is
     * empty. It is sent to positionDetail in initView.
     */
    private var positionId: String? = null
    /**
     * Set in getIntentData only when no id extra was passed; otherwise it is first set by the
     * positionLiveData observer. Reading it before then throws
     * UninitializedPropertyAccessException. The click handlers that read it are attached in
     * loadData, which runs only after it has been set.
     */
    lateinit var positionBean: PositionBean
    private var positionCompany: PositionCompany? = null
    /**
     * Colours for the accuracy circle around the location dot. The alpha of 180 for the border
     * against 10 for the fill gives a clear edge over a nearly transparent disc.
     */
    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)
    private lateinit var mMyResumeViewModel: MyResumeViewModel

    /**
     * Order matters here. getIntentData must run before initView because initView sends
     * positionId. The MapView must receive savedInstanceState before setUpMap later reads its map.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myPositionViewModel = ViewModelProviders.of(this)[MyPositionViewModel::class.java]
        commonViewModel = ViewModelProviders.of(this)[CommonViewModel::class.java]
        mMyResumeViewModel = ViewModelProviders.of(this)[MyResumeViewModel::class.java]
        setContentView(R.layout.activity_recruit_detail_layout)
        getIntentData()
        // The MapView's lifecycle is forwarded by hand; the matching call is in onDestroy.
        findViewById<MapView>(R.id.pos_mapView).onCreate(savedInstanceState)// 此方法必须重写
        initView()
    }

    /**
     * When "positionId" is missing or empty, the "position" parcelable is required, and !! throws
     * NullPointerException if it is also absent. When an id is given, positionBean stays unset
     * until the server answers.
     */
    private fun getIntentData() {
        positionId = intent.getStringExtra("positionId")
        if (TextUtils.isEmpty(positionId)) {
            positionBean = intent.getParcelableExtra("position")!!
            positionId = positionBean.id
            positionCompany = positionBean.company
        }
    }

    /**
     * ivRight and ivRight2 are shown here and may be hidden again by loadData when the position
     * belongs to the logged-in user.
     */
    private fun initView() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { super.onBackPressed() }
        findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivRight2).visibility = View.VISIBLE
        bindViewModel()
        myPositionViewModel.positionDetail(positionId)
        findViewById<MapContainer>(R.id.mapContainer).setScrollView(findViewById(R.id.scrollView))
    }

    private fun bindViewModel() {
        // dismissIProgressDialog runs for every result. A null result or an empty id puts
        // LoadingLayout into its empty state with a network-error message. Each valid value
        // replaces positionBean and runs loadData again, which reattaches the listeners and asks
        // for permission again.
        myPositionViewModel.positionLiveData.observe(this, Observer { it: PositionBean? ->
            dismissIProgressDialog()
            if (it != null && !TextUtils.isEmpty(it.id)) {
                this.positionBean = it
                this.positionCompany = positionBean.company
                loadData()
            } else {
                findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(0, "网络异常", R.drawable.common_empty_data)
            }
        })

        // Only a true result changes mFavorite and the icon. Posting RefreshPositionEvent lets
        // other EventBus subscribers reload their position lists.
        myPositionViewModel.cancelPositionFavoriteLiveData.observe(this, Observer {
            if (it) {
                ToastUtils.show("取消收藏成功")
                mFavorite = false
                findViewById<AppCompatImageView>(R.id.ivRight2).setImageResource(R.drawable.icon_detail_favor)
                EventBus.getDefault().post(RefreshPositionEvent())
            }
        })

        myPositionViewModel.positionFavoriteLiveData.observe(this, Observer {
            if (it) {
                ToastUtils.show("收藏成功")
                mFavorite = true
                findViewById<AppCompatImageView>(R.id.ivRight2).setImageResource(R.drawable.icon_detail_favor_select)
                EventBus.getDefault().post(RefreshPositionEvent())
            }
        })

        // Any report result, success or not, closes the progress dialog opened by storeReport and
        // posts a refresh; no message is shown here.
        commonViewModel.mReportLiveData.observe(this, Observer {
            dismissIProgressDialog()
            EventBus.getDefault().post(RefreshPositionEvent())
        })

        // Only RequestConfig.SUCCESS shows a toast; any other result just closes the "delivering"
        // progress dialog.
        mMyResumeViewModel.deliverLiveData.observe(this, Observer {
            dismissIProgressDialog()
            if (it != null) {
                if (it == RequestConfig.SUCCESS) {
                    ToastUtils.show("投递成功")
                }
            }
        })
    }

    private fun loadData() {
        if (positionBean == null) {
            ToastUtils.show("获取数据失败")
            return
        }
        // For the user's own position, report, favourite and the bottom action bar are hidden.
        // Their listeners are still attached below, but the hidden views cannot be tapped.
        if (AccountManager.getInstance().isMine(positionBean.uid)) {
            findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.ivRight2).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.pos_bottom_layout).visibility = View.GONE
        }
        findViewById<AppCompatImageView>(R.id.ivRight).setImageResource(R.drawable.detail_report)
        // Only the value 1 counts as favourited; any other value shows the unselected icon.
        if (positionBean.is_favorite() == 1) {
            mFavorite = true
            findViewById<AppCompatImageView>(R.id.ivRight2).setImageResource(R.drawable.icon_detail_favor_select)
        } else {
            mFavorite = false
            findViewById<AppCompatImageView>(R.id.ivRight2).setImageResource(R.drawable.icon_detail_favor)
        }

        // Reporting checks only the login, not the resume.
        findViewById<AppCompatImageView>(R.id.ivRight).setOnClickListener {
            if (AccountManager.getInstance().isLogin()) {
                reportStoreOwner()
            } else {
                RouteBase.toLogin()
            }
        }

        // Needs a login and a resume. The current mFavorite state picks between the cancel and add
        // requests; the observers then flip the state.
        findViewById<AppCompatImageView>(R.id.ivRight2).setOnClickListener {
            if (AccountManager.getInstance().isLogin()) {
                val resumeRegInfoBean = RecruitCompanyManager.getInstance().mResumeRegInfoBean
                if (resumeRegInfoBean != null && resumeRegInfoBean.resume != null) {
                    if (mFavorite) {
                        myPositionViewModel.cancelPositionFavorite(positionBean.id)
                    } else {
                        myPositionViewModel.positionFavorite(positionBean.id)
                    }
                } else {
                    toAddResume()
                }
            } else {
                RouteBase.toLogin()
            }
        }

        // The phone number is dialled only for a logged-in user who has a resume.
        findViewById<ImageView>(R.id.iv_phone).setOnClickListener {
            if (AccountManager.getInstance().isLogin()) {
                val resumeRegInfoBean = RecruitCompanyManager.getInstance().mResumeRegInfoBean
                if (resumeRegInfoBean != null && resumeRegInfoBean.resume != null) {
                    ActivityUtils.call(this, positionBean.mobile)
                } else {
                    toAddResume()
                }
            } else {
                RouteBase.toLogin()
            }

        }

        // Both arrays are indexed by the numeric codes stored in positionBean.experience and
        // positionBean.education.
        val experienceList = BaseApp.getAppContext().resources.getStringArray(R.array.experience_list)
        val eduList = BaseApp.getAppContext().resources.getStringArray(R.array.education_list)
        findViewById<TextView>(R.id.pos_name_tv).text = positionBean.post
        // typeid "1" formats the salary code through RecruitUtils.getSalaryCN, and !! throws if
        // salary is null. typeid "2" shows the wages followed by a per-day suffix. Any other
        // typeid leaves the layout's text.
        if (positionBean.typeid == "1") {
            findViewById<TextView>(R.id.pos_salary_tv).text = RecruitUtils.getSalaryCN(positionBean.salary!!)
        } else if (positionBean.typeid == "2") {
            findViewById<TextView>(R.id.pos_salary_tv).text = positionBean.wages + "元•日"
        }

        // The string is parsed with toInt, so a null or non-numeric value throws. A code at or
        // beyond the array size falls back to entry 0; for example, a size of 6 and code "7" shows
        // experienceList[0].
        val typeExperience = positionBean.experience!!.toInt()
        if (typeExperience < experienceList.size)
            findViewById<TextView>(R.id.pos_experience_tv).text = experienceList[typeExperience]
        else
            findViewById<TextView>(R.id.pos_experience_tv).text = experienceList[0]

        // Education uses the same rule: parse the code, and fall back to entry 0 when it is out of
        // range.
        val typeEduction = positionBean.education!!.toInt()
        if (typeEduction < eduList.size)
            findViewById<TextView>(R.id.pos_education_tv).text = eduList[typeEduction]
        else
            findViewById<TextView>(R.id.pos_education_tv).text = eduList[0]
        // The label starts as full-time. For typeid "2" it is extended, so cycle "1" with
        // settlement_method "2" gives "兼职•长期•月结". Unknown cycle or settlement codes add nothing.
        var explainStr = "全职"
        if (positionBean.typeid == "1") {//全职
            explainStr = "全职"
        } else if (positionBean.typeid == "2") {
            explainStr = "兼职"
            if (positionBean.cycle == "0") {
                explainStr += "•短期"
            } else if (positionBean.cycle == "1") {
                explainStr += "•长期"
            }
            if (positionBean.settlement_method == "0") {//结算方式 日结
                explainStr += "•日结"
            } else if (positionBean.settlement_method == "1") {
                explainStr += "•周结"
            } else if (positionBean.settlement_method == "2") {
                explainStr += "•月结"
            } else if (positionBean.settlement_method == "3") {
                explainStr += "•完工结算"
            }
        }
        // With a company, the scale label from getScaleCN is joined to the category name by a dot.
        // Without a company, a fixed fallback text is used.
        val scale = if (positionCompany != null) {
            "${RecruitUtils.getScaleCN(positionCompany!!.scale)}•${positionCompany!!.company_cat_name}"
        } else {
            "10人以下"
        }
        findViewById<TextView>(R.id.company_scale).text = scale
        findViewById<TextView>(R.id.pos_time).text = TimeUtil.formatCommonTime(positionBean.updatetime)
        findViewById<TextView>(R.id.pos_explain_tv).text = explainStr
        findViewById<TextView>(R.id.pos_count_tv).text = positionBean.peoples + "人"
        findViewById<TextView>(R.id.pos_material_tv).text = positionBean.treatment//待遇
        findViewById<TextView>(R.id.pos_explain_tv_2).text = positionBean.desc

        // Only the first logo entry is shown. A null or empty list leaves the view's default
        // image.
        val companyLogoUrl = positionCompany?.logoUrl
        if (companyLogoUrl != null && companyLogoUrl.isNotEmpty()) {
            findViewById<SimpleDraweeView>(R.id.company_logo).setImageURI(companyLogoUrl[0].url)
        }
        findViewById<TextView>(R.id.company_name).text = positionCompany?.title

        // positionBean.photo holds a JSON array of ImageBean. If Gson throws while parsing, the
        // empty list created here is kept.
        var photoList: ArrayList<ImageBean> = ArrayList()
        try {
            val gson = Gson()
            photoList = gson.fromJson<ArrayList<ImageBean>>(positionBean.photo,
                    object : TypeToken<ArrayList<ImageBean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<NineGridView>(R.id.pos_nine_pic).adapter = NineImageAdapter(BaseApp.getAppContext(), photoList)
        // On a tap, every photo is turned into an ImageInfo for the previewer, and the tapped
        // index is passed with them. Sizes are parsed as float and then truncated, so "1080.5"
        // becomes 1080; an empty size becomes 0.
        findViewById<NineGridView>(R.id.pos_nine_pic).setOnImageClickListener(object : NineGridView.OnImageClickListener {
            override fun onImageClick(position: Int, view: View) {
                val list = ArrayList<ImageInfo>()
                photoList.forEach { it ->
                    val img = ImageInfo()
                    img.url = it.url
                    img.height = if (!TextUtils.isEmpty(it.height)) it.height!!.toFloat().toInt() else 0
                    img.width = if (!TextUtils.isEmpty(it.width)) it.width!!.toFloat().toInt() else 0
                    list.add(img)
                }
                com.renvavik.bmw.event.RouteBase.toPreImg(this@RecruitDetailActivity, view, list, position)
            }
        })

        // The map is configured only when permission is granted. No handler is given for denial,
        // so the map then stays unconfigured.
        val listener = object : GrantedListener<List<String>> {
            override fun permissionSuccess(permissions: List<String>) {
                setUpMap()
            }
        }

        LightPermission.requestPermission(this@RecruitDetailActivity, null, listener, null, false, *Permission.Group.LOCATION)


        //招新投简历
        findViewById<TextView>(R.id.recruit_d_deliver_tv).setOnClickListener {
            // Shows a progress dialog first; the deliverLiveData observer closes it. The resume id
            // is read again from RecruitCompanyManager, so it relies on the same non-null check
            // just made.
            if (AccountManager.getInstance().isLogin()) {
                val resumeRegInfoBean = RecruitCompanyManager.getInstance().mResumeRegInfoBean
                if (resumeRegInfoBean != null && resumeRegInfoBean.resume != null) {
                    showIProgressDialog("简历投递中")
                    mMyResumeViewModel.deliver(positionBean.id, RecruitCompanyManager.getInstance().mResumeRegInfoBean!!.resume!!.id)
                } else {
                    toAddResume()
                }
            } else {
                RouteBase.toLogin()
            }
        }

        //立即沟通
        findViewById<TextView>(R.id.recruit_d_connect_tv).setOnClickListener {
            // Calls communicate for the publisher's uid, then opens the chat with the company
            // title, or "" with no company, and a prefilled greeting that names the post.
            if (AccountManager.getInstance().isLogin()) {
                val resumeRegInfoBean = RecruitCompanyManager.getInstance().mResumeRegInfoBean
                if (resumeRegInfoBean != null && resumeRegInfoBean.resume != null) {
                    myPositionViewModel.communicate(positionBean.uid)
                    com.renvavik.bmw.event.RouteBase.toRecruitChat(positionBean.uid, positionCompany?.title ?: "", "1",
                            "您好，我正考虑换工作，我对您发布的${positionBean.post}职位很感兴趣", 1)
                } else {
                    toAddResume()
                }
            } else {
                RouteBase.toLogin()
            }
        }

        // positionCompany is passed as is, so it can be null when the position has no company.
        findViewById<ConstraintLayout>(R.id.company_info).setOnClickListener {
            com.renvavik.bmw.event.RouteBase.toSeekJobMine("recruit_chat_company", positionCompany)
        }
    }

    /**
     * Maps the dialog's operation strings to report categories: "typeWrong" to "3", "invalid" to
     * "1" and "falseInfo" to "2". "other" opens an edit screen with "4" and the position id
     * instead of reporting directly. After the when, the dialog is dismissed for any operation,
     * including unknown ones.
     */
    private fun reportStoreOwner() {
        val dialog = StoreOperationDialog(this)
        dialog.setOnStoreOperationListener(object : StoreOperationDialog.OnStoreOperationListener {
            override fun storeOperation(operation: String?) {
                when (operation) {
                    "typeWrong" -> {
                        dialog.dismiss()
                        storeReport("3")
                    }
                    "invalid" -> {
                        dialog.dismiss()
                        storeReport("1")
                    }
                    "falseInfo" -> {
                        dialog.dismiss()
                        storeReport("2")
                    }
                    "other" -> {
                        dialog.dismiss()
                        com.renvavik.bmw.event.RouteBase.toEditContent("4", positionBean.id)
                    }
                }
                dialog.dismiss()
            }

        })
        dialog.show()
    }

    /**
     * The progress dialog shown here is closed by the mReportLiveData observer. The first argument
     * is the fixed "8", and the last is an empty string.
     */
    private fun storeReport(category_id: String) {
        showIProgressDialog()
        commonViewModel.report("8", positionBean.id, category_id, "")
    }

    private fun setUpMap() {
        val myLocationStyle = MyLocationStyle() //初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.gps_point))
        myLocationStyle.myLocationType(0)
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.showMyLocation(true)//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位。
        // Takes the map from the MapView and stores it in aMap, so the listeners below are
        // attached only once permission has been granted.
        aMap = findViewById<MapView>(R.id.pos_mapView)!!.map
        aMap?.setMyLocationStyle(myLocationStyle)
        aMap?.setOnMyLocationChangeListener {
            println("setOnMyLocationChangeListener")
        }

        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(p0: CameraPosition?) {
                println("onCameraChange")
            }

            override fun onCameraChangeFinish(p0: CameraPosition?) {
                println("onCameraChangeFinish")
                // firstLoad is cleared the first time a camera move finishes and is never set back
                // to true.
                if (firstLoad) firstLoad = false
            }
        })
        // While a finger is on the map, the scroll view is asked not to intercept, so drags pan
        // the map. On ACTION_UP, interception is allowed again so the page can scroll.
        aMap?.setOnMapTouchListener {
            when (it.action) {
                MotionEvent.ACTION_UP -> {
                    findViewById<NestedScrollView>(R.id.scrollView).requestDisallowInterceptTouchEvent(false)
                }
                else ->
                    findViewById<NestedScrollView>(R.id.scrollView).requestDisallowInterceptTouchEvent(true)
            }
        }
        aMap?.getUiSettings()?.setZoomControlsEnabled(true)
        // With this activity set as the source, enabling the location layer a few lines below
        // leads the map to call activate.
        aMap?.setLocationSource(this)// 设置定位监听
        aMap?.getUiSettings()?.setMyLocationButtonEnabled(true)// 设置默认定位按钮是否显示
        aMap?.getUiSettings()?.isZoomGesturesEnabled()
        aMap?.getUiSettings()?.isScrollGesturesEnabled()
        aMap?.setMyLocationEnabled(true)// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // A marker tap toggles its info window. Returning true consumes the event, so the map's
        // own marker handling does not run.
        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                if (marker != null) {
                    if (!marker.isInfoWindowShown()) {
                        marker.showInfoWindow()
                    } else
                        marker.hideInfoWindow()
                }
                return true
            }
        })

        // A tap anywhere on the map toggles the company marker's info window. Before showMap has
        // run, marker is null and the tap does nothing.
        aMap?.setOnMapClickListener(object : AMap.OnMapClickListener {
            override fun onMapClick(pnt: LatLng?) {
                if (marker != null) {
                    if (!marker!!.isInfoWindowShown()) {
                        marker!!.showInfoWindow()
                    } else
                        marker!!.hideInfoWindow()
                }
            }
        })
    }

    /**
     * Stops and destroys the client and drops the map's listener. Because mlocationClient is set
     * to null, the next activate builds a fresh client.
     */
    override fun deactivate() {
        mListener = null
        if (mlocationClient != null) {
            mlocationClient!!.stopLocation()
            mlocationClient!!.onDestroy()
        }
        mlocationClient = null
    }

    /**
     * 定位结果回调函数
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // The result is ignored unless both the map listener and the location are present. An
        // errorCode of 0 counts as success; any other code is only logged.
        if (mListener != null && amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                println("onLocationChanged")
                // The map shows the position first. Then, 1000 ms later, showMap runs unless the
                // activity is finishing. Each successful result posts another showMap call, and
                // each call adds another marker.
                mListener!!.onLocationChanged(amapLocation)// 显示系统小蓝点
                Handler().postDelayed(
                        {
                            if (!isFinishing) showMap()
                        }, 1000)
            } else {
                val errText = "定位失败," + amapLocation.errorCode + ": " + amapLocation.errorInfo
                Log.e("AmapErr", errText)
            }
        }
    }

    /**
     * The map's callback, set by activate and cleared by deactivate. onLocationChanged forwards
     * fixes through it only while it is set.
     */
    var mListener: LocationSource.OnLocationChangedListener? = null
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * 激活定位
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener) {
        mListener = listener
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(this)
            mLocationOption = AMapLocationClientOption()
            // 设置为单次定位
            mLocationOption!!.setOnceLocation(true)
            println("是否是单次定位：${mLocationOption!!.isOnceLocation}")
            // 设置定位监听
            mlocationClient!!.setLocationListener(this)
            // 设置为高精度定位模式
            mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            // 设置定位参数
            mlocationClient!!.setLocationOption(mLocationOption)
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient!!.startLocation()
        }
    }


    /**
     * Set to false by the camera-change listener after the first finished camera move.
     */
    var firstLoad = true

    /**
     * Set by showMap and read by the map-click listener to toggle its info window.
     */
    var marker: Marker? = null

    // 将地图移到公司位置并添加标记
    private fun showMap() {
        println("显示marker")
        if (positionCompany != null) {
            var lat = positionCompany!!.lat ?: "0.0"
            var lon = positionCompany!!.lon ?: "0.0"
            if (lat.isEmpty()) lat = "0"
            if (lon.isEmpty()) lon = "0"
            val latLng = LatLng(lat.toDouble(), lon.toDouble())
            val mMapView = findViewById<MapView>(R.id.pos_mapView)
            val aMap = mMapView.map
            val cameraPosition = CameraPosition(latLng, 15f, 0f, 30f)
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
            aMap.moveCamera(cameraUpdate)
            val markerOption = MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rent_landmark)).draggable(true)
            marker = aMap.addMarker(markerOption)
            marker?.title = positionCompany!!.location
        }
    }

    /**
     * The dialog's cancel slot carries the fill-in-resume label and routes to toAddPosition(25).
     * The confirm slot carries the cancel label and does nothing except close.
     */
    private fun toAddResume() {
        val dialog = ConfirmContentTiltleDialog(this)
        dialog.setDialogTitle("提示")
                .setContent("您需要填写简历后方可进行后续操作")
                .setConfirmButtonTextColor(R.color.color_E1002B)
                .setCancelButtonTextColor(R.color.color_007BFF)
                .setCancelButton("填写简历",
                        { _, _ ->
                            com.renvavik.bmw.event.RouteBase.toAddPosition(25)
                        })
                .setConfirmButton("取消") { _, _ -> }
                .show()
    }

    /**
     * Forwards destruction to the MapView after the activity's own onDestroy, matching the
     * onCreate forwarding.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.pos_mapView).onDestroy()// 此方法必须重写
    }
}
