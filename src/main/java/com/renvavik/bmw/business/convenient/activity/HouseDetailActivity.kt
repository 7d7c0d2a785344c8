/*
 * Shows the detail page for one housing listing (a rental, a home for sale or a store), looked up
 * by the "id" and "type" strings in the launching intent. onCreate starts the MapView lifecycle,
 * wires the header and share dialog, and asks CommonViewModel for the listing. Each listing
 * emission is stored in houseBean and passed to updateUI. updateUI fills the image banner, the
 * section for the given type and the contact bar, then asks for location permission. Once
 * permission is granted, setUpMap makes this activity the map's location source. The map then
 * calls activate, which starts a single location fix. onLocationChanged passes that fix to the map
 * and, one second later, showMap moves the camera to the listing and pins a marker there. A delete
 * from the share dialog comes back through the mDelete observer and closes the screen.
 */
package com.renvavik.bmw.business.convenient.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View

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
import com.google.android.material.appbar.AppBarLayout
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.bmw.business.news.dialog.OnReportHandler
import com.renvavik.bmw.business.news.dialog.OnShareClickLietener
import com.renvavik.bmw.business.news.dialog.ShareDialog
import com.renvavik.bmw.entity.HouseBean
import com.renvavik.bmw.entity.ImageBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.AppBarStateChangeListener
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.common.permission.Permission
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.SpannableHelper
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.utils.shareWebToWx
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.publisher.getFaceLabel
import com.renvavik.publisher.getRentLabel
import com.renvavik.publisher.getRentTypeLabel
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.FrescoImageLoaders
import kotlinx.android.synthetic.main.activity_house_detail.*

import java.util.ArrayList
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Router path for this screen; onCreate expects string extras "id" and "type" from the caller.
 */
@Route(path = "/convenient/house/detail")
class HouseDetailActivity : BaseActivity(), LocationSource, AMapLocationListener {

    /**
     * Set only in setUpMap, which runs after location permission is granted; it stays null if
     * permission is never granted.
     */
    private var aMap: AMap? = null
    lateinit var commonViewModel: CommonViewModel
    /**
     * Latest listing emitted by the view model, null until the first emission; every update method
     * reads it and some write back into it.
     */
    var houseBean: HouseBean? = null
    /**
     * The map's location callback, stored in activate and cleared in deactivate; onLocationChanged
     * forwards fixes only while it is non-null.
     */
    var mListener: LocationSource.OnLocationChangedListener? = null

    /**
     * Created lazily in activate and destroyed in deactivate or onDestroy; activate's null check
     * keeps a second client from being created while one exists.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * Listing pin added by showMap; both the marker click listener and the map click listener
     * toggle its info window.
     */
    var marker: Marker? = null

    /**
     * Main-thread handler that runs the delayed showMap; onDestroy clears it so a pending run
     * cannot reach a destroyed map.
     */
    private val mapHandler = Handler()

    /**
     * Both come from the intent; type picks the layout branch, the share type and the report code,
     * with branches for "rent", "house_sell" and "store".
     */
    var houseId: String = ""
    var type: String = ""

    /**
     * The order matters here: the layout must be set before synthetic view access,
     * mapView.onCreate must receive the saved state before the map is used, and bindViewModel must
     * run before getHouseDetail because commonViewModel is lateinit and the observer must already
     * be registered; updateUI dismisses the progress dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_detail)
        if (intent != null) {
            houseId = intent.getStringExtra("id")
            type = intent.getStringExtra("type")
        }
        mapView.onCreate(savedInstanceState)

        initViews()
        bindViewModel()
        showIProgressDialog()
        commonViewModel.getHouseDetail(type,houseId)
    }

    /**
     * Each mHouseBean emission reruns the whole of updateUI, including the permission request and
     * the rebinding of listeners.
     */
    private fun bindViewModel() {
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)
        commonViewModel.mHouseBean.observe(this, Observer {
            houseBean = it
            updateUI()
        })
        // This dismisses the progress dialog that onDelete showed; the screen closes only on true,
        // so a false result leaves the page open.
        commonViewModel.mDelete.observe(this, Observer {
            dismissIProgressDialog()
            if (it) {
                finish()
            }
        })
    }

    /**
     * Fills the shared views first, then the section for the type, then the map and the contact
     * bar; it reads houseBean and only updates the views.
     */
    private fun updateUI() {
        dismissIProgressDialog()
        // The banner is set up only when the listing has an image list.
        houseBean?.images?.let {
            setBanner(it)
        }
        tvHouseTitle.text = houseBean?.title
        tvPayStyle.text = getRentTypeLabel(houseBean?.rent_type)
        tvPosition.text = "位置:${houseBean?.location}"
        tvHouseDesc.text = houseBean?.desc ?: ""

        // This second info block is shown only for rentals.
        clHouseInfo2.visibility = if (TextUtils.equals("rent", type)) View.VISIBLE else View.GONE
        // Registered after setBanner, so it replaces the empty click listener that setBanner
        // installed.
        banner_view.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                houseBean?.images?.let {
                    val list = ArrayList<ImageInfo>()
                    for (bean in it) {
                        val img = ImageInfo()
                        img.url = bean.url
                        // Sizes arrive as strings that may hold decimals, for example "640.0"
                        // becomes 640f and then 640; an empty string becomes 0.
                        img.height = if (TextUtils.isEmpty(bean.height)) 0 else bean.height.toFloat().toInt()
                        img.width = if (TextUtils.isEmpty(bean.width)) 0 else bean.width.toFloat().toInt()
                        list.add(img)
                    }
                    // Opens the image preview at the tapped position, using the banner view as the
                    // source view.
                    RouteBase.toPreImg(this@HouseDetailActivity, banner_view, list, position)
                }
            }
        })
        // Any type other than these three gets no type-specific section.
        if (TextUtils.equals("rent", type)) {
            updateRentUI()
            updateHouseInfoRent()
        } else if (TextUtils.equals("house_sell", type)) {
            updateHouseInfoHouse()
        } else if (TextUtils.equals("store", type)) {
            updateHouseInfoStore()
        }


        // The position line and the map are hidden only when the integer parts of both coordinates
        // are 0; showMap applies its own, separate check.
        if (BigDecimalUtils.getNumberByString(houseBean!!.lat).toInt() == 0 && BigDecimalUtils.getNumberByString(houseBean!!.lon).toInt() == 0) {
            tvPosition.visibility = View.GONE
            mapView.visibility = View.GONE
        }
        //Permission
        LightPermission.requestPermission(this, null, object : GrantedListener<List<String>> {
            override fun permissionSuccess(it: List<String>?) {
                setUpMap()
            }
        }, null, false, *Permission.Group.LOCATION)

        setBottomStatus()
    }

    /**
     * Sets the visibility of each contact action and its click handler; viewers of their own
     * listing see no bottom bar at all.
     */
    private fun setBottomStatus() {
        if (AccountManager.getInstance().isMine(houseBean?.uid)) {//我的直接隐藏
            clBottom.visibility = View.GONE
        } else {
            clBottom.visibility = View.VISIBLE
        }

        // Shown only when a WeChat id exists; a tap copies that id to the clipboard as plain text
        // with a null label.
        tvWechat.visibility = if (TextUtils.isEmpty(houseBean?.weixin)) View.GONE else View.VISIBLE
        tvWechat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                var clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard?.let { clipboard.setPrimaryClip(ClipData.newPlainText(null, houseBean?.weixin)) }
                ToastUtils.show("微信号码已复制")
            }
        })
        // Shown only when a number exists; the CALL_PHONE permission is requested at tap time, and
        // ACTION_CALL places the call directly instead of opening the dialer.
        tvPhone.visibility = if (TextUtils.isEmpty(houseBean?.mobile)) View.GONE else View.VISIBLE
        tvPhone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                LightPermission.requestPermission(this@HouseDetailActivity, null, object : GrantedListener<List<String>> {
                    override fun permissionSuccess(it: List<String>?) {
                        val intent = Intent(Intent.ACTION_CALL)
                        val data: Uri = Uri.parse("tel:" + houseBean?.mobile)
                        intent.data = data
                        startActivity(intent)
                    }
                }, null, false, Manifest.permission.CALL_PHONE)
            }
        })
        // Always shown; it opens a chat with the publisher by uid and nickname.
        tvSMS.visibility = View.VISIBLE
        tvSMS.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                RouteBase.toChat(houseBean?.uid,houseBean?.user?.nickname)
            }
        })

    }

    /**
     * Header behaviour: while the app bar is expanded, white icons sit on a transparent header
     * over the images; in any other state, dark icons sit on a white header.
     */
    private fun initViews() {

        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    ivBack.setImageResource(R.drawable.lbs_icon_back_white)
                    ivRight.setImageResource(R.drawable.more)
                    clHeader.setBackgroundColor(resources.getColor(R.color.transparent))
                } else {
                    ivBack.setImageResource(R.drawable.ic_back)
                    ivRight.setImageResource(R.drawable.ic_more_black)
                    clHeader.setBackgroundColor(resources.getColor(R.color.white))
                }
            }
        })
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                onBackPressed()
            }
        })
        // The starting icons match the expanded state, so they are correct before the first state
        // callback.
        ivRight.visibility = View.VISIBLE
        ivBack.setImageResource(R.drawable.lbs_icon_back_white)
        ivRight.setImageResource(R.drawable.more)
        // Builds and shows a share dialog on every tap.
        ivRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                var dislog: ShareDialog = ShareDialog.getInstance()
                dislog.showDownloadPic(false)
                // The delete option is set only once the listing has loaded, and only for the
                // viewer's own listing.
                houseBean?.let { dislog.showDeletePic(AccountManager.getInstance().isMine(it.uid)) }
                dislog.setOnClickLitener(object : OnShareClickLietener {
                    override fun onShareWechat() {
                        share(false)
                    }

                    override fun onShareFriends() {
                        share(true)
                    }

                    // Report codes by type are "3" for rent, "4" for house_sell and "5" for store;
                    // other types send no report.
                    override fun onReport(reportHandler: OnReportHandler) {
                        if (TextUtils.equals("rent", type)) {
                            reportHandler.startReport("3", houseId)
                        } else if (TextUtils.equals("house_sell", type)) {
                            reportHandler.startReport("4", houseId)
                        } else if (TextUtils.equals("store", type)) {
                            reportHandler.startReport("5", houseId)
                        }
                    }

                    override fun onDownPic() {

                    }

                    // The delete result arrives through the mDelete observer, which dismisses this
                    // progress dialog.
                    override fun onDelete() {
                        showIProgressDialog()
                        commonViewModel.deleteForType(type, houseId)
                    }

                    override fun onEdit() {
                        TODO("Not yet implemented")
                    }
                })
                // showNow adds the dialog fragment at once rather than queuing it.
                dislog.showNow(supportFragmentManager, "")
            }
        })
    }

    /**
     * Maps type to a share type, with an empty string for unknown types, and uses the first image
     * as the cover when one exists. The title is read from the title view, so for rentals it
     * includes the rent label prefix added in updateHouseInfoRent.
     */
    fun share(isFriends: Boolean) {
        var shareType = ""
        if (TextUtils.equals("rent", type)) {
            shareType = "house_rent"
        } else if (TextUtils.equals("house_sell", type)) {
            shareType = "house_sell"
        } else if (TextUtils.equals("store", type)) {
            shareType = "house_store"
        }
        var shareCover = ""
        houseBean?.images?.let {
            if (it.isNotEmpty()) {
                shareCover = houseBean?.images?.get(0)?.url.toString()
            }
        }
        val title: String = tvHouseTitle.text.toString()
        shareWebToWx(this, houseId, shareType, title, shareCover, isFriends,houseBean?.desc)
    }

    //底部二手房信息
    private fun updateHouseInfoHouse() {
        // Sale layout: the price is in units of ten thousand yuan, and a price of 0 shows "面议".
        clHouse.visibility = View.VISIBLE
        clRent.visibility = View.GONE

        tvPrice.text = (if (BigDecimalUtils.getNumberByString(houseBean?.price).toFloat() == 0f) "面议" else ("¥" + houseBean?.price + "万元"))
        tvUpdateTime.text = "${TimeUtil.formatCommonTime(houseBean?.updatetime)}更新"
        tvMeasure.text = houseBean?.area + " ㎡"
        tvDirection.text = getFaceLabel(houseBean?.face)
        tvApartment.text = "${houseBean?.room}室${houseBean?.parlo}厅${houseBean?.toilet}卫"
        tvFloor.text = "${houseBean?.flot}/${houseBean?.flots}"
        // An elevator value of "1" shows "无电梯"; any other value, including null, shows "有电梯".
        tvDT1.text = if (TextUtils.equals(houseBean?.elevator, "1")) "无电梯" else "有电梯"

        // Unit price is the integer value of (price × 10000) ÷ area; an area of 0 is replaced with
        // 1 to avoid dividing by zero. For example, price "120" and area "89" give 1200000 / 89 =
        // 13483 元/平米.
        var price = if (BigDecimalUtils.getNumberByString(houseBean?.price).toInt() == 0) 0 else BigDecimalUtils.getNumberByString(houseBean?.price).toInt()
        val area = if (BigDecimalUtils.getNumberByString(houseBean?.area).toInt() == 0) 1 else BigDecimalUtils.getNumberByString(houseBean?.area).toInt()
        val sPrice = (price * 10000)/area
        tvPrice1.text = sPrice.toString()+"元/平米"
        tvRenovation1.text = houseBean?.renovation.toString()
        tvType1.text = houseBean?.type.toString()
        tvLocat1.text = houseBean?.name.toString()
    }
    //底部门店信息
    private fun updateHouseInfoStore() {
        // Store layout hides the house, rent and general info blocks and shows shopLayout; the
        // price is monthly, and a numeric 0 shows "面议".
        clHouse.visibility = View.GONE
        clRent.visibility = View.GONE
        clHouseInfo.visibility = View.GONE
        shopLayout.visibility = View.VISIBLE
        tvScoreSize.text = "${houseBean?.area} ㎡"
        tvScoreFace.text = getFaceLabel(houseBean?.face)

        tvPayStyle.visibility = View.VISIBLE
        if(houseBean?.price != null && houseBean?.price!!.toDouble() == 0.0)
            tvPrice.text = "面议"
        else
            tvPrice.text = "¥${houseBean?.price}元/月"
        tvUpdateTime.text = "${TimeUtil.formatCommonTime(houseBean?.updatetime)}更新"
        tvMeasure.text = "${houseBean?.area} ㎡"
        tvDirection.text = getFaceLabel(houseBean?.face)
        tvApartment.text = "${houseBean?.room}室${houseBean?.parlo}厅${houseBean?.toilet}卫"
        tvFloor.text = "${houseBean?.flot}/${houseBean?.flots}"
        tvDT1.text = if (TextUtils.equals(houseBean?.elevator, "1")) "无电梯" else "有电梯"

        // Cuts the price at its first ".", for example "3500.75" becomes "3500", and writes the
        // result back into houseBean, so later reads such as a rerun of updateUI see the shortened
        // value.
        if(houseBean?.price?.contains(".") == true){
            houseBean?.price = houseBean?.price!!.substring(0,houseBean?.price!!.indexOf(".",ignoreCase = true))
        }

        // Same per-square-metre formula as the sale layout: 3500 with area 50 gives 35000000 / 50
        // = 700000.
        var price = if (houseBean?.price == null) 0 else houseBean?.price!!.toInt()
        val area = if (BigDecimalUtils.getNumberByString(houseBean?.area).toInt() == 0) 1 else BigDecimalUtils.getNumberByString(houseBean?.area).toInt()
        val sPrice = (price * 10000)/area
        tvPrice1.text = sPrice.toString()+"元/平米"
        tvRenovation1.text = houseBean?.renovation.toString()
        tvType1.text = houseBean?.type.toString()
        tvLocat1.text = houseBean?.name.toString()
    }

    //底部租房信息
    private fun updateHouseInfoRent() {
        // Rental layout: the price is monthly, and a price of 0 shows "面议".
        clHouse.visibility = View.GONE
        clRent.visibility = View.VISIBLE

        // The title set in updateUI is replaced here by the rent label, a "·" and the title, with
        // only the label part coloured.
        val htmlStr =
                getRentLabel(houseBean?.typeid) + "·" + houseBean?.title
        val titleSpan = SpannableHelper(htmlStr)
        titleSpan.partTextViewColor(getRentLabel(houseBean?.typeid), Color.parseColor("#ff6a3c"))
        tvHouseTitle.text = titleSpan


        tvPrice.text = (if (BigDecimalUtils.getNumberByString(houseBean?.price).toFloat() == 0f) "面议" else ("¥" + houseBean?.price + "元/月"))
        tvUpdateTime.text = "${TimeUtil.formatCommonTime(houseBean?.updatetime)}更新"
        tvMeasure.text = houseBean?.area + " ㎡"
        tvDirection.text = getFaceLabel(houseBean?.face)
        tvApartment.text = "${houseBean?.room}室${houseBean?.parlo}厅${houseBean?.toilet}卫"
        tvFloor.text = "${houseBean?.flot}/${houseBean?.flots}"
        tvDT.text = if (TextUtils.equals(houseBean?.elevator, "1")) "无电梯" else "有电梯"
        tvTime.text = houseBean?.date.toString()
        tvRenovation.text = houseBean?.renovation.toString()
        tvType.text = houseBean?.type.toString()
        tvLocat.text = houseBean?.name.toString()
    }

    /**
     * readConfig is called before the flag getters are read; each amenity icon then uses its
     * normal drawable or its "_d" variant, depending on its flag.
     */
    private fun updateRentUI() {
        tvPayStyle.visibility = View.VISIBLE
        houseBean?.readConfig()
        ivChuang.setImageResource(if (houseBean!!.isCHUANG) R.drawable.ic_chuang else R.drawable.ic_chuang_d)
        ivAirBox.setImageResource(if (houseBean!!.isKT) R.drawable.ic_kongtiao else R.drawable.ic_kongtiao_d)
        ivIceBox.setImageResource(if (houseBean!!.isBX) R.drawable.ic_ice_box else R.drawable.ic_ice_box_d)
        ivNet.setImageResource(if (houseBean!!.isKD) R.drawable.ic_kuandai else R.drawable.ic_kuandai_d)
        ivNuanqi.setImageResource(if (houseBean!!.isNQ) R.drawable.ic_nuanqi else R.drawable.ic_nuanqi_d)
        ivReshuiqi.setImageResource(if (houseBean!!.isRSQ) R.drawable.ic_reshuiqi else R.drawable.ic_reshuiqi_d)
        ivTianyanqi.setImageResource(if (houseBean!!.isTRQ) R.drawable.ic_tianranqi else R.drawable.ic_tianranqi_d)
        ivTv.setImageResource(if (houseBean!!.isDS) R.drawable.ic_tv else R.drawable.ic_tv_d)
        ivXiyiji.setImageResource(if (houseBean!!.isXYJ) R.drawable.ic_xiyiji else R.drawable.ic_xiyiji_d)
        ivYigui.setImageResource(if (houseBean!!.isYg) R.drawable.ic_yigui else R.drawable.ic_yigui_d)

    }

    /**
     * Loads the image URLs into the banner with the Fresco loader and a circle indicator; updateUI
     * later replaces the empty click listener set here.
     */
    private fun setBanner(beans: java.util.ArrayList<ImageBean>) {
        val bannerUrls: java.util.ArrayList<String?> = java.util.ArrayList()
        for (banner in beans) {
            bannerUrls.add(banner.url)
        }
        banner_view.setImages(bannerUrls)
                .setImageLoader(FrescoImageLoaders())
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {

                    }
                })
                .start()
    }

    /**
     * Cleared after the first finished camera move.
     */
    var firstLoad:Boolean = true
    /**
     * Empty coordinates become 0.0, and the method returns if either coordinate equals exactly
     * 0.0. Otherwise it sets the camera to zoom 15, tilt 0 and bearing 30. Each call adds a new
     * draggable marker titled with the location and keeps a reference only to the latest one.
     */
    private fun showMap() {
        System.out.println("显示marker")
        val lat = houseBean?.lat.orEmpty()
        val lon = houseBean?.lon.orEmpty()
        val position = LatLng(if (lat.isEmpty()) 0.0 else lat.toDouble(), if (lon.isEmpty()) 0.0 else lon.toDouble())
        if(position.latitude == 0.0 || position.longitude == 0.0) return
        var mAMap: AMap = mapView.getMap()
        //设置摄像头
        var cameraPosition: CameraPosition = CameraPosition(position, 15f, 0f, 30f)
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        mAMap?.moveCamera(cameraUpdate)

        //创建一个 maker
        var markerOptions = MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rent_landmark))
                .draggable(true)
        marker = mAMap?.addMarker(markerOptions)
        marker?.title = houseBean?.location
    }
    /**
     * Accuracy circle colours: a stroke at alpha 180 of 255 and a nearly transparent fill at alpha
     * 10.
     */
    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)

    /**
     * 设置一些amap的属性
     */
    private fun setUpMap() {
        var myLocationStyle = MyLocationStyle();
        //初始定位点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        //定位的模式
        myLocationStyle.myLocationType(0);
        //设置圆形区域的边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        //设置圆形区域的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        myLocationStyle.showMyLocation(true);

        var mapView: MapView = mapView
        // aMap is first assigned here, after permission was granted.
        aMap = mapView.getMap()
        //把定位图层设置给地图控制器
        aMap?.setMyLocationStyle(myLocationStyle)
        aMap?.setOnMyLocationChangeListener(object : AMap.OnMyLocationChangeListener {
            override fun onMyLocationChange(it: Location?) {
                System.out.println("setOnMyLocationChangeListener")
            }
        })

        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(position: CameraPosition?) {
                System.out.println("onCameraChangeFinish")
                // The only change this listener makes; both callbacks otherwise just log.
                if(firstLoad){
                    firstLoad = false
                }
            }

            override fun onCameraChange(position: CameraPosition?) {
                System.out.println("onCameraChange")
            }
        })
        //解决高德地图手动滚动地图后无法上下滑动页面
        aMap?.setOnMapTouchListener {
            when (it.action) {
                MotionEvent.ACTION_UP -> {
                    scrollView.requestDisallowInterceptTouchEvent(false)
                }
                else -> {
                    scrollView.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        val uis = aMap?.getUiSettings()
        uis?.setZoomControlsEnabled(true);
        //设置定位监听
        aMap?.setLocationSource(this);


        aMap?.getUiSettings()?.setMyLocationButtonEnabled(true);
        val zoom = aMap?.getUiSettings()?.isZoomGesturesEnabled()
        val scrollog = aMap?.getUiSettings()?.isScrollGesturesEnabled()
        aMap?.setMyLocationEnabled(true)
        // Toggles the tapped marker's info window; returning true consumes the tap.
        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                if(null != marker){
                    if (!marker.isInfoWindowShown()) {
                        marker.showInfoWindow();
                    } else {
                        marker.hideInfoWindow();
                    }
                }
                return true
            }
        })
        // A tap anywhere on the map toggles the listing marker's window, if a marker exists.
        aMap?.setOnMapClickListener(object : AMap.OnMapClickListener {
            override fun onMapClick(p0: LatLng?) {
                marker?.let {
                    if (!it.isInfoWindowShown()) {
                        it.showInfoWindow();
                    } else {
                        it.hideInfoWindow();
                    }
                }
            }
        })
    }

    /**
     * Acts only while the map listener is set and the fix is non-null. Error code 0 means success:
     * the fix is forwarded so the map draws the position dot, and showMap is posted 1000 ms later.
     * Any other code is only logged with its code and text.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                System.out.println("onLocationChanged")
                mListener!!.onLocationChanged(amapLocation)
                mapHandler.postDelayed(object : Runnable {
                    override fun run() {
                        showMap()
                    }
                }, 1000)
            } else {
                val errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo()
                Log.e("AmapErr", errText)
            }
        }
    }

    /**
     * Stores the map's listener and starts a single high-accuracy location request; the client is
     * built only when none exists.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        System.out.println("activate")
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(this);
            mLocationOption = AMapLocationClientOption();
            //获取一次定位结果
            mLocationOption?.setOnceLocation(true)
            System.out.println("是否是单次定位：" + mLocationOption?.isOnceLocation())

            //设置定位监听
            mlocationClient?.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient?.setLocationOption(mLocationOption);
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient?.startLocation();
        }
    }

    /**
     * Stops and destroys the client and nulls it, so the next activate builds a new one.
     */
    override fun deactivate() {
        System.out.println("deactivate")
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient?.stopLocation();
            mlocationClient?.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * MapView needs the host's lifecycle calls forwarded; this and the overrides below do that.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Pending showMap runs are removed before the map is destroyed; the location client is
     * destroyed here if deactivate has not already cleared it.
     */
    override fun onDestroy() {
        mapHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        mapView.onDestroy()
        if (mlocationClient != null && mlocationClient != null) {
            mlocationClient!!.onDestroy()
        }
    }
}
