/*
 * Shows a moment's saved position on an AMap 2D map and, if location permission is granted, the
 * user's own position as well. onCreate reads the CircleBean from the intent, wires the title bar,
 * then asks for location permission. A grant leads to setUpMap, which registers the activity as
 * the map's LocationSource; the map then calls activate, which starts a one-shot location client
 * whose result arrives in onLocationChanged. showMap centres the camera on the bean and drops a
 * titled marker; it runs on denial, after a failed fix, or one second after a good fix. MapView
 * lifecycle calls are forwarded, and onDestroy clears the pending callback and stops the client
 * before destroying the map.
 */
package com.renvavik.bmw.business.convenient.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdate
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.DeniedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.common.permission.Permission
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/moments/location")
class MomentsLocationActivity : BaseActivity(), LocationSource, AMapLocationListener {

    /**
     * Set in onCreate from the "moment_location" extra; showMap and the right-hand menu both read
     * it, so it must be assigned before either runs.
     */
    lateinit var circleBean: CircleBean

    /**
     * Assigned from the MapView by setUpMap or showMap; until then it is null and every ?. call on
     * it does nothing.
     */
    private var aMap: AMap? = null

    /**
     * 蓝色定位样式
     */
    private val STROKE_COLOR = Color.argb(180, 3, 145, 255)
    /**
     * Both colours feed setUpMap's MyLocationStyle: the stroke is mostly opaque (alpha 180 of
     * 255), while the fill, at alpha 10, barely tints the accuracy circle.
     */
    private val FILL_COLOR = Color.argb(10, 0, 0, 180)

    var firstLoad = true

    /**
     * Holds the marker added by the latest showMap call, so the map-click listener can toggle its
     * info window.
     */
    var marker: Marker? = null

    /**
     * Callback handed over by the map in activate; deactivate clears it so that onLocationChanged
     * drops any later results.
     */
    var mListener: LocationSource.OnLocationChangedListener? = null
    /**
     * Created in activate and null whenever it is not running; the null check there stops activate
     * from building a second client.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * Created during construction, so it posts to the main thread; onDestroy removes its pending
     * posts so the delayed showMap cannot run after the activity is destroyed.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_location)
        circleBean = intent.getParcelableExtra("moment_location")
        // The MapView must receive onCreate with the saved state before its map is used; the
        // onResume, onPause and onDestroy overrides below forward the rest of its lifecycle.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
        // Runs before the permission request, so the back and menu buttons work whatever the
        // outcome.
        initViews()

        // The map is configured only once location permission is granted. Without it, activate
        // never runs and only the moment's position is shown.
        LightPermission.requestPermission(this@MomentsLocationActivity, null,
                object : GrantedListener<MutableList<String>> {
                    override fun permissionSuccess(it: MutableList<String>) {
                        setUpMap()
                    }
                }, object : DeniedListener<MutableList<String>> {
                    override fun permissionFailure(permissions: MutableList<String>, granted: MutableList<String>, never: Boolean): Boolean {
                        // On denial only the moment's marker is shown, with no location layer.
                        showMap()
                        return false
                    }
                }, false, *Permission.Group.LOCATION)
    }


    private fun showMap() {
        val latLng = LatLng(circleBean.lat.toDouble(), circleBean.lon.toDouble())

        val mapView: MapView = findViewById(R.id.mapView)
        aMap = mapView.map
        // Zoom 15, tilt 0 and bearing 30, so the map opens rotated 30 degrees and centred on the
        // moment.
        val cameraPosition = CameraPosition(latLng, 15f, 0f, 30f)
        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)

        // moveCamera jumps to the position at once, without animation.
        aMap?.moveCamera(cameraUpdate)

        marker = aMap?.addMarker(MarkerOptions().position(latLng)
                .title(circleBean.location)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rent_landmark))
                .draggable(true))
        // Opens the marker's title popup straight away, so the location name is visible without a
        // tap.
        marker?.showInfoWindow()
    }

    private fun initViews() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            super.onBackPressed()
        }

        findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.VISIBLE

        findViewById<AppCompatImageView>(R.id.ivRight).setImageResource(R.drawable.ic_more_black)


        findViewById<AppCompatImageView>(R.id.ivRight).setOnClickListener {
            // Passes the bean's lat, lon and location text unchanged to the map-chooser dialog.
            ChooseMapDialog.getInstance(circleBean.lat, circleBean.lon, circleBean.location).showNow(supportFragmentManager, "")
        }

    }

    private fun setUpMap() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point))// 设置小蓝点的图标
        myLocationStyle.myLocationType(0)
        myLocationStyle.strokeColor(STROKE_COLOR)// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(FILL_COLOR)// 设置圆形的填充颜色
        myLocationStyle.showMyLocation(true)
        aMap = findViewById<MapView>(R.id.mapView).map

        aMap?.setMyLocationStyle(myLocationStyle)

        aMap?.setOnMyLocationChangeListener {
            println("setOnMyLocationChangeListener")
        }


        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(position: CameraPosition?) {
                println("onCameraChangeFinish")

                if (firstLoad) {
                    firstLoad = false

                }
            }

            override fun onCameraChange(position: CameraPosition?) {
                println("onCameraChange")
            }

        })
        aMap?.uiSettings?.isZoomControlsEnabled = true
        // Together with isMyLocationEnabled below, this makes the map call activate and deactivate
        // on this activity.
        aMap?.setLocationSource(this) // 设置定位监听

        aMap?.uiSettings?.isMyLocationButtonEnabled = true //设置默认定位按钮是否显示，非必需设置。

        aMap?.uiSettings?.isZoomGesturesEnabled()

        aMap?.uiSettings?.isScrollGesturesEnabled()

        aMap?.isMyLocationEnabled = true

        // Returning true consumes the click, so the map's default marker handling is skipped and
        // this listener alone toggles the info window.
        aMap?.setOnMarkerClickListener {
            if (it != null) {
                if (!it.isInfoWindowShown) {

                    it.showInfoWindow()
                } else {
                    it.hideInfoWindow()
                }
            }

            true
        }

        // A tap anywhere on the map toggles the stored marker's info window; before showMap has
        // run, marker is null and the tap does nothing.
        aMap?.setOnMapClickListener {
            if (marker != null) {
                if (!marker!!.isInfoWindowShown) {

                    marker!!.showInfoWindow()
                } else {
                    marker!!.hideInfoWindow()
                }
            }
        }
    }


    /**
     * Called by the map when the location layer stops and by onDestroy; it stops and destroys the
     * client and nulls it, so the next activate builds a new one.
     */
    override fun deactivate() {
        mListener = null
        if (mlocationClient != null) {
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
        }
        mlocationClient = null
    }

    /**
     * Builds a client set for a single high-accuracy fix, with this activity as its listener; a
     * client that already exists is left running untouched.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(this)
            mLocationOption = AMapLocationClientOption()
            //只定位一次
            mLocationOption?.setOnceLocation(true)
            System.out.println("是否是单次定位：" + mLocationOption?.isOnceLocation())
            mlocationClient!!.setLocationListener(this)
            //设置为高精度定位模式
            mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            //设置定位参数
            mlocationClient!!.setLocationOption(mLocationOption)
            mlocationClient!!.startLocation()
        }
    }

    /**
     * Results are ignored once deactivate has cleared mListener, and also when the location is
     * null.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (mListener != null && amapLocation != null) {
            // In AMap results, errorCode 0 means success. Any other code is logged, and the moment
            // is shown without the dot.
            if (amapLocation.errorCode == 0) {
                println("onLocationChanged")

                mListener!!.onLocationChanged(amapLocation)// 显示系统小蓝点

                // After a successful fix the map jumps to the moment's saved position a second
                // later. The camera therefore ends on the moment, not on the user's blue dot.
                handler.postDelayed(Runnable {
                    showMap()
                }, 1000)


            } else {
                // After a failed fix, showMap runs at once rather than after the one-second delay
                // used on success.
                val errText = "定位失败," + amapLocation.errorCode + ": " + amapLocation.errorInfo
                Log.e("AmapErr", errText)
                showMap()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        // The MapView is paused before the activity's own onPause.
        findViewById<MapView>(R.id.mapView).onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Pending showMap posts are removed first, then the location client is stopped, and only
        // then is the map destroyed.
        handler.removeCallbacksAndMessages(null)
        deactivate()
        findViewById<MapView>(R.id.mapView).onDestroy()
        super.onDestroy()
    }


}
