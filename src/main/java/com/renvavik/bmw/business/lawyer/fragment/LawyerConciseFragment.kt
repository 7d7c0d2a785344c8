/*
 * Shows a lawyer's profile fields and the location on an AMap 2D map. newInstance puts a
 * LawyerBean into the arguments, and onViewCreated reads it before anything else. The fragment
 * passes onCreate to the MapView, then fills the text views, and finally centres the map and adds
 * a marker when the coordinates are usable. Tapping the underlined location opens a location
 * screen with the bean's latitude, longitude and location text. onDestroyView passes destruction
 * on to the MapView.
 */
package com.renvavik.bmw.business.lawyer.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.renvavik.bmw.R
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.publisher.entity.LawyerBean
import kotlinx.android.synthetic.main.fragment_lawyer_concise.*

class LawyerConciseFragment : BaseFragment() {
    private var type = ""
    private lateinit var lawyerBean: LawyerBean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lawyer_concise, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        // The MapView must receive onCreate before initViews, because initViews calls showMap,
        // which uses mapView.map.
        mapView.onCreate(savedInstanceState)
        initViews()
    }

    private fun initData() {
        arguments?.let {
            type = it.getString("type", "").toString()
            lawyerBean = it.getParcelable<LawyerBean>("lawyerBean")!!
        }
    }

    override fun initViews() {
        // Only "1" gives the first label, and every other value, null included, gives the second.
        tv_gender.text = if (lawyerBean.gender == "1") "男" else "女"
        tv_organization.text = lawyerBean.office
        tv_license.text = lawyerBean.cert_id
        tv_email.text = lawyerBean.email
        // Shows placeholder text when desc is null or empty.
        tv_basic_introduction.text = if (TextUtils.isEmpty(lawyerBean.desc)) "暂无简介信息" else lawyerBean.desc
        // TextUtils.isEmpty counts null as empty, so the location row is hidden when there is no
        // location.
        tvLocation.visibility = if (TextUtils.isEmpty(lawyerBean.location)) View.GONE else View.VISIBLE
        val spannableBuilder = SpannableStringBuilder(lawyerBean.location)
        val underlineSpan = UnderlineSpan()
        // The span runs from 0 to the text length, which underlines the whole location to mark it
        // as tappable.
        spannableBuilder.setSpan(underlineSpan, 0, lawyerBean.location.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvLocation.text = spannableBuilder
        tvLocation.setOnClickListener {
            val circleBean = CircleBean()
            circleBean.lat = lawyerBean.lat
            circleBean.lon = lawyerBean.lon
            circleBean.location = lawyerBean.location
            RouteBase.toMomentLocation(circleBean)
        }
        showMap()
    }

    private var aMap: AMap? = null

    private fun showMap() {
        println("显示marker")
        // Null coordinates become "0.0" and empty ones become "0", so both parse to 0.0.
        var latStr = lawyerBean.lat ?: "0.0"
        val lonStr = lawyerBean.lon ?: "0.0"
        if (latStr.isEmpty()) {
            latStr = "0"
        }
        val lonOrZero = if (lonStr.isEmpty()) "0" else lonStr
        // For example, lat "31.2" with lon "" gives longitude 0.0, so the check below returns
        // before the camera moves or a marker is added.
        val marLatLng = LatLng(latStr.toDouble(), lonOrZero.toDouble())
        // no usable coordinates, leave the map untouched
        if (marLatLng.latitude == 0.toDouble() || marLatLng.longitude == 0.toDouble()) {
            return
        }
        val mAMap = mapView.map
        // The arguments are target, zoom 15, tilt 0 and bearing 30 degrees.
        val cameraPosition = CameraPosition(marLatLng, 15f, 0F, 30f)
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
        mAMap.moveCamera(cameraUpdate)
        // Disabling scrolling keeps the marker at the centre where the camera was placed.
        mAMap.uiSettings.isScrollGesturesEnabled = false
        val markerView = View.inflate(activity, R.layout.item_layout_map_marker, null)
        // The marker icon is drawn from the inflated layout, and its title is the location text
        // that showInfoWindow then displays.
        val markerOptions = MarkerOptions().position(marLatLng).title(lawyerBean.location).icon(BitmapDescriptorFactory.fromView(markerView))
                .draggable(true)
        val marker = mAMap.addMarker(markerOptions)
        marker.showInfoWindow()
    }

    override fun onDestroyView() {
        // Passes destruction to the MapView before the fragment view is torn down.
        if (mapView != null) {
            mapView.onDestroy()
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * initData reads this bean with a non-null assertion, so a fragment created without it
         * throws when its view is created.
         */
        fun newInstance(lawyerBean: LawyerBean): LawyerConciseFragment {
            val args = Bundle().apply {
                putParcelable("lawyerBean", lawyerBean)
            }
            val fragment = LawyerConciseFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
