/*
 * Provides one stateless coordinate conversion.
 */
package com.renvavik.common.utils

import com.amap.api.maps2d.model.LatLng

/**
 * @Description:提供一些定位相关的工具类
 */
object LocationUtils {

    /**
     * @Description:高德坐标(GCJ02)转百度坐标(BD09)
     *
     */
    fun GCJ02ToBD09(lat: Double, lng: Double): LatLng {
        // Treats longitude as x and latitude as y, nudges the point's radius and angle by small
        // sine and cosine terms, then adds fixed offsets; LatLng takes latitude first.
        val x = lng;
        val y = lat;
        val x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        val z: Double = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        val theta: Double = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        val bd_lat: Double = z * Math.sin(theta) + 0.006;
        val bd_lng: Double = z * Math.cos(theta) + 0.0065;
        return LatLng(bd_lat, bd_lng);
    }
}
