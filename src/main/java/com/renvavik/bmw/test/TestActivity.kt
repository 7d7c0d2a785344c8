/*
 * Shows a 2D AMap MapView centred on one fixed coordinate, with a draggable, titled marker at that
 * point whose info window opens at start. The activity forwards onCreate, onResume, onPause and
 * onDestroy to the MapView, and the MapView receives the saved state before its map object is
 * read.
 */
package com.renvavik.bmw.test

import android.os.Bundle
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.renvavik.bmw.R
import com.renvavik.common.base.BaseActivity
import kotlinx.android.synthetic.main.activiy_test.*

class TestActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activiy_test)
        // The MapView gets the saved state here, before map.map is taken on the next line.
        map.onCreate(savedInstanceState)
        val mAMap = map.map
        // The arguments are target, zoom 15, tilt 0 and bearing 30, and the target is the same
        // point the marker uses.
        val mCurrentCamera = CameraPosition(LatLng(33.130989,111.498192),15f,0f,30f)
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(mCurrentCamera)
        mAMap.moveCamera(cameraUpdate)
        val mStartPositionStyle = MarkerOptions().position(LatLng(33.130989,111.498192))
            .title("淅川县汽车站")//标题
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_rent_landmark))
            .draggable(true)//可拖动
        val mStartMarker= mAMap.addMarker(mStartPositionStyle)
        mStartMarker.showInfoWindow();//显示信息窗口
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onDestroy() {
        // The MapView is torn down before the base class's own onDestroy runs.
        map.onDestroy()
        super.onDestroy()
    }

    fun drawMarkers() {

    }
}
