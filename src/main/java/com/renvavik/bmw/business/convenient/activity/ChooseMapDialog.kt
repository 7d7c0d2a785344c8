/*
 * Shows a bottom sheet that passes a destination to one of two external navigation apps, or lets
 * the user cancel. getInstance packs the latitude, longitude and destination name into the
 * fragment arguments. onCreateDialog inflates the layout, then initData copies those arguments
 * into fields before initViews wires the buttons, so the click handlers read filled fields. Each
 * app button is dimmed when its package is not installed, and tapping it then does nothing.
 * Otherwise a tap converts the coordinates with LocationUtils and starts a VIEW intent whose URI
 * is built from them.
 */
package com.renvavik.bmw.business.convenient.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.amap.api.maps2d.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvavik.bmw.R
import com.renvavik.common.utils.LocationUtils
import com.renvavik.common.utils.PackageUtils

/**
 * 选择地图
 */
class ChooseMapDialog : BottomSheetDialogFragment() {
    private lateinit var tvCancel: TextView
    private lateinit var tvBD: TextView
    private lateinit var tvGD: TextView
    private lateinit var dialogView: View
    private var lat = ""
    private var lng = ""
    private var dname = ""

    companion object {
        /**
         * These keys are used only by getInstance and initData, so their string values just need
         * to differ from one another.
         */
        const val LAT = "title"
        const val LNG = "phone"
        const val NAME = "dname"
        /**
         * Arguments survive re-creation of the fragment, unlike constructor parameters. The
         * coordinates stay strings here and are parsed to doubles only when a button is tapped.
         */
        fun getInstance(lat: String, lng: String,name:String): ChooseMapDialog {
            val fragment = ChooseMapDialog()
            val args = Bundle()
            args.putString(LAT, lat)
            args.putString(LNG, lng)
            args.putString(NAME, name)
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, R.style.BottomSheetDialog)
        dialogView = View.inflate(context, R.layout.dialog_choose_map, null)
        dialog.setContentView(dialogView)
        initData()
        initViews(dialogView)
        return dialog
    }

    private fun initData() {
        arguments?.let {
            // A missing key falls back to an empty string, so that field keeps its initial value.
            lat = it.getString(LAT, "")
            lng = it.getString(LNG, "")
            dname = it.getString(NAME, "")
        }
    }

    private fun initViews(view: View) {
        tvCancel = view.findViewById(R.id.tvCancel)
        tvBD = view.findViewById(R.id.tvBaidu)
        tvGD = view.findViewById(R.id.tvGaoDe)
        tvCancel.setOnClickListener {
            dismiss()
        }
        // Both install checks run once, when the views are built. Installing or removing an app
        // while the sheet is open changes neither the colors nor what a tap does.
        val isBaidu = PackageUtils.isPackageInstalled(view.context, "com.baidu.BaiduMap")
        val isGaode = PackageUtils.isPackageInstalled(view.context, "com.autonavi.minimap")
        // An installed app gets the darker color and a missing one the lighter color; this is the
        // only visible sign that tapping will do nothing.
        tvGD.setTextColor(if (isGaode) view.resources.getColor(R.color.color_black_85) else view.resources.getColor(
            R.color.color_black_40))
        tvBD.setTextColor(if (isBaidu) view.resources.getColor(R.color.color_black_85) else view.resources.getColor(
            R.color.color_black_40))
        tvGD.setOnClickListener {
            if (isGaode) {
                //amapuri://route/plan?sourceApplication=applicationName&sid=BGVIS1&slat=39.92848272&slon=116.39560823&sname=A&did=BGVIS2&dlat=39.98848272&dlon=116.47560823&dname=B&dev=0&t=0
                val bd09LatLng = LocationUtils.GCJ02ToBD09(lat.toDouble(), lng.toDouble())
                // The URI gives only a destination (dlat, dlon, dname) and no start point; dev=0
                // and t=0 are passed as written.
                val intent = Intent("android.intent.action.VIEW",
                    android.net.Uri.parse("amapuri://route/plan?sourceApplication=maxuslife&dlat=${bd09LatLng.latitude}&dlon=${bd09LatLng.longitude}&dname=$dname&dev=0&t=0"))
                it.context.startActivity(intent)
            }
        }
        tvBD.setOnClickListener {
            if (isBaidu) {
                // The converted latitude and longitude go into the location parameter as
                // "latitude,longitude", followed by the name after "|name:".
                val bd09LatLng = LocationUtils.GCJ02ToBD09(lat.toDouble(), lng.toDouble())
                val intent =
                    Intent("android.intent.action.VIEW",
                        android.net.Uri.parse("baidumap://map/direction?mode=driving&location=${bd09LatLng.latitude},${bd09LatLng.longitude}|name:$dname"))
                it.context.startActivity(intent)
            }
        }
    }
}
