/*
 * Shows the details of one coach run, which arrives in the intent as a Parcelable under "coach":
 * departure time, stations, price, mileage and a map centred on its area. onCreate reads the bean
 * before initViews and showMap, because both of them use it. The MapView receives the activity
 * lifecycle: onCreate inside showMap, then onResume, onPause and onDestroy. The top-right button
 * opens ChooseMapDialog with the area's coordinates for navigation.
 */
package com.renvavik.bmw.business.convenient.activity

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.CoachBean
import com.renvavik.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_coach_detail.*
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 班车详情
 */
@Route(path = "/convenient/coach/detail")
class CoachDetailActivity : BaseActivity() {
    /**
     * Assigned in onCreate from the intent; reading it before then throws.
     */
    lateinit var coachBean: CoachBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_detail)
        coachBean = intent.getParcelableExtra<CoachBean>("coach")
        initViews()
        showMap(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * The map is torn down before the activity's own onDestroy runs.
     */
    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }

    private fun showMap(bundle: Bundle?) {
        if (!TextUtils.isEmpty(coachBean.area)) {
            // area holds longitude first, then latitude, separated by a comma; for example
            // "121.47,31.23" gives LatLng(31.23, 121.47).
            val latlng = coachBean.area.split(",")
            var lat = LatLng(0.0, 0.0)
            if (latlng.isNotEmpty()) {
                lat = LatLng(latlng[1].toDouble(), latlng[0].toDouble())
            }
            // Both branches call mapView.onCreate before reading mapView.map.
            mapView.onCreate(bundle)
            var aMap = mapView.map
            // The arguments are target, zoom 15, tilt 0 and bearing 30.
            val cameraPosition = CameraPosition(lat, 15f, 0F, 30f)
            val position = CameraUpdateFactory.newCameraPosition(cameraPosition)
            aMap.moveCamera(position)
            val marker = aMap.addMarker(MarkerOptions().position(lat)
                .title(coachBean.start)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rent_landmark))
                .draggable(true))
            // Opens the info window so the start station title shows without a tap.
            marker.showInfoWindow()
        } else {
            mapView.onCreate(bundle)
            var aMap = mapView.map
            val marker = aMap.addMarker(MarkerOptions()
                .title(coachBean.start)
                .draggable(true))
            marker.showInfoWindow()
        }
    }

    private fun initViews() {
        ivBack.setOnClickListener {
            super.onBackPressed()
        }
        ivRight.visibility = View.VISIBLE
        ivRight.setImageResource(R.drawable.ic_more_black )
        ivRight.setOnClickListener {
            val latlng = coachBean.area.split(",")
            // area is "lng,lat"; without both parts there is nothing to navigate to
            if (latlng.size >= 2) {
                ChooseMapDialog.getInstance(latlng[1], latlng[0],coachBean.start).showNow(supportFragmentManager, "")
            }
        }
        tvLocation.text = Html.fromHtml(resources.getString(R.string.text_coach_desc))
        tvTime.text = coachBean.starttime
        tvStartStation.text = coachBean.start
        tvEndStation.text = coachBean.end
        // The price and mileage are filled into their string resources through getString's format
        // arguments.
        tvPrice.text = String.format(resources.getString(R.string.text_cast, coachBean.price))
        tvMileage.text = String.format(resources.getString(R.string.text_mileage, coachBean.mileage))

    }
}
