/*
 * Shows the detail page for one car listing: the listing id comes from the launching intent,
 * CommonViewModel loads the car, and each CarBean it publishes redraws the banner, text fields and
 * contact bar. The header icons switch between light and dark variants as the app bar expands or
 * collapses. The more button opens a ShareDialog whose callbacks share to WeChat, start a report
 * or delete the listing. A delete shows a progress dialog and closes the page when the view model
 * reports success. bindViewModel must run before getCarDetail, because commonViewModel is lateinit
 * and unset until then.
 */
package com.renvavik.bmw.business.convenient.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.appbar.AppBarLayout
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.bmw.business.news.dialog.OnReportHandler
import com.renvavik.bmw.business.news.dialog.OnShareClickLietener
import com.renvavik.bmw.business.news.dialog.ShareDialog
import com.renvavik.bmw.entity.CarBean
import com.renvavik.bmw.entity.ImageBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.AppBarStateChangeListener
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.StringUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.utils.shareWebToWx
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.publisher.getCarTypeLabel
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.FrescoImageLoaders
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/car/detail")
class CarDetailActivity : BaseActivity() {

    /**
     * Listing id used to load, report, delete and share this car; it stays at its initial value
     * when there is no intent.
     */
    private var id = ""
    /**
     * Latest listing from the view model, null until the first load arrives, so every reader goes
     * through safe calls.
     */
    var carBean: CarBean? = null

    private lateinit var commonViewModel: CommonViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_detail)
        if (intent != null) {
            id = intent.getStringExtra("id")
        }
        initViews()
        bindViewModel()
        commonViewModel.getCarDetail(id)
    }


    private fun bindViewModel() {
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)
        // Each emission replaces carBean and redraws the whole page.
        commonViewModel.mCarBean.observe(this, Observer {

            carBean = it
            updateUI()
        })

        // The progress dialog shown by onDelete is dismissed whatever the result, and the page
        // closes only when the result is true.
        commonViewModel.mDelete.observe(this, Observer {
            dismissIProgressDialog()
            if (it) finish()
        })
    }


    private fun updateUI() {
        // The banner is only rebuilt when the listing has an image list, so a null list leaves the
        // banner as it was.
        carBean?.images?.let {
            setBanner(it)
        }
        findViewById<TextView>(R.id.tvHouseTitle).text = carBean?.title
        findViewById<TextView>(R.id.tvDesc).text = carBean?.desc ?: ""
        updateCarInfo()
    }

    private fun initViews() {
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Expanded means the header lies over the banner, so it gets white icons and a
                // transparent background; every other state gets dark icons on white.
                if (state == State.EXPANDED) {
                    findViewById<AppCompatImageView>(R.id.ivBack).setImageResource(R.drawable.lbs_icon_back_white)
                    findViewById<AppCompatImageView>(R.id.ivRight).setImageResource(R.drawable.more)
                    findViewById<ConstraintLayout>(R.id.clHeader).setBackgroundColor(
                            resources.getColor(R.color.transparent))
                } else {
                    findViewById<AppCompatImageView>(R.id.ivBack).setImageResource(R.drawable.ic_back)
                    findViewById<AppCompatImageView>(R.id.ivRight).setImageResource(R.drawable.ic_more_black)
                    findViewById<ConstraintLayout>(R.id.clHeader).setBackgroundColor(resources.getColor(R.color.white))
                }
            }
        })
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.VISIBLE
        // These initial icons match the expanded look before the first state callback arrives.
        findViewById<AppCompatImageView>(R.id.ivBack).setImageResource(R.drawable.lbs_icon_back_white)
        findViewById<AppCompatImageView>(R.id.ivRight).setImageResource(R.drawable.more)
        findViewById<AppCompatImageView>(R.id.ivRight).setOnClickListener {
            var dislog = ShareDialog.getInstance()
            // The delete entry depends on whether the current account owns the listing; before the
            // car has loaded this call is skipped and the dialog keeps its own default.
            carBean?.let {
                dislog.showDeletePic(AccountManager.getInstance().isMine(it.uid))
            }

            dislog.showDownloadPic(false)
            dislog.setOnClickLitener(object : OnShareClickLietener {

                override fun onShareWechat() {
                    share(false)
                }

                override fun onShareFriends() {
                    share(true)
                }

                override fun onReport(reportHandler: OnReportHandler) {
                    // The report is filed with the type value "2" and this listing's id.
                    reportHandler.startReport("2", id)
                }

                override fun onDownPic() {

                }

                override fun onDelete() {
                    // The progress dialog stays up until the mDelete observer dismisses it.
                    showIProgressDialog()
                    commonViewModel.deleteCar(id)
                }

                override fun onEdit() {

                }
            })

            dislog.showNow(supportFragmentManager, "")
        }
    }

    private fun updateCarInfo() {
        // Picks the price text in order: no price gives the text_face_talk string, an empty
        // formatted price or a numeric zero gives "面议", anything else gets a "¥" prefix; for
        // example, a price of "0" ends up as "面议" through either the second or the third branch.
        val price = StringUtils.formatPrice1(carBean?.price)
        findViewById<TextView>(R.id.tvPrice).text = if (TextUtils.isEmpty(carBean?.price)) {
            resources.getString(R.string.text_face_talk)
        } else if (TextUtils.isEmpty(price)) {
            "面议"
        } else if (BigDecimalUtils.getNumberByString(carBean?.price).toFloat() == 0f) {
            "面议"
        } else {
            "¥$price"
        }
        // The mileage value is filled in through the format arguments of getString.
        findViewById<TextView>(R.id.tvMileage).text = String.format(resources.getString(R.string.text_mileage, carBean?.mileage))
        findViewById<TextView>(R.id.tvTime).text = "${carBean?.buy_date}"
        findViewById<TextView>(R.id.tvCarType).text = getCarTypeLabel(carBean?.typeid)
        findViewById<TextView>(R.id.tvType1).text = "${carBean?.emission_standard}"
        findViewById<TextView>(R.id.tvUpdateTime).text = "${TimeUtil.formatCommonTime(carBean?.updatetime)}更新"
        findViewById<TextView>(R.id.tvRenovation1).text = "${carBean?.displacement}"
        // Only gearbox "1" shows 手动; any other value, including null, shows 自动.
        findViewById<TextView>(R.id.tvTransmissionCase).text = if (TextUtils.equals(carBean?.gearbox, "1")) "手动" else "自动"
        findViewById<TextView>(R.id.tvDriveType).text = "${carBean?.drive}"


        // This listener replaces the empty one that setBanner installs, because updateUI calls
        // setBanner before updateCarInfo.
        findViewById<Banner>(R.id.banner_view).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                carBean?.images?.let {
                    var sendImgs = ArrayList<ImageInfo>()
                    it.forEach {
                        var imageinfo = ImageInfo()
                        imageinfo.url = it.url
                        // Sizes arrive as strings and are parsed as floats, then truncated, so
                        // "720.5" becomes 720, and an empty size becomes 0.
                        imageinfo.height = if (!TextUtils.isEmpty(it.height)) {
                            (it.height.toFloat().toInt())
                        } else {
                            0
                        }
                        imageinfo.width = if (!TextUtils.isEmpty(it.width)) {
                            (it.width.toFloat().toInt())
                        } else {
                            0
                        }
                        sendImgs.add(imageinfo)
                    }
                    // Opens the preview at the tapped position, with the banner as the source
                    // view.
                    RouteBase.toPreImg(this@CarDetailActivity, findViewById<Banner>(R.id.banner_view), sendImgs, position)
                }
            }
        })

        setBottomStatus()
    }

    private fun setBottomStatus() {
        // The owner of the listing gets no contact bar.
        if (AccountManager.getInstance().isMine(carBean?.uid)) {
            findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvWechat).visibility = if (!TextUtils.isEmpty(carBean?.weixin)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.tvWechat).setOnClickListener {
            // Copies the WeChat id to the clipboard with no label, then confirms with a toast.
            var clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard?.let {
                val clip = ClipData.newPlainText(null, carBean?.weixin)
                it.setPrimaryClip(clip)
            }
            ToastUtils.show("微信号码已复制")
        }

        findViewById<TextView>(R.id.tvPhone).visibility = if (!TextUtils.isEmpty(carBean?.mobile)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.tvPhone).setOnClickListener {
            // The permission is requested on each tap, and the call is only placed in the success
            // callback; ACTION_CALL dials the tel: number directly rather than opening the dialer.
            LightPermission.requestPermission(
                    this, null, object : GrantedListener<List<String>> {
                override fun permissionSuccess(grantedPermissions: List<String>) {
                    val intent = Intent(Intent.ACTION_CALL)
                    val data = Uri.parse("tel:" + carBean?.mobile)
                    intent.data = data
                    startActivity(intent)
                }
            }, null, false, Manifest.permission.CALL_PHONE)
        }
        // The message button is always shown and opens a chat with the owner's uid and nickname.
        findViewById<TextView>(R.id.tvSMS).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSMS).setOnClickListener {
            RouteBase.toChat(carBean?.uid, carBean?.user?.nickname)
        }
    }

    private fun setBanner(beans: ArrayList<ImageBean>) {
        // Only the image URLs are passed to the banner, in list order.
        val bannerUrls = ArrayList<String?>()
        for (banner in beans) {
            bannerUrls.add(banner.url)
        }
        findViewById<Banner>(R.id.banner_view).setImages(bannerUrls)
                .setImageLoader(FrescoImageLoaders())
                .setBannerStyle(1)
                .setOnBannerListener { }
                .start()
    }

    /**
     * isFriends is false from onShareWechat and true from onShareFriends.
     */
    fun share(isFriends: Boolean) {
        val type = "car"
        var cover = ""
        carBean?.let {
            if (!it.images.isNullOrEmpty()) {
                // The cover is the first image's URL, or the initial value when the car has not
                // loaded or has no images.
                cover = carBean?.images?.get(0)?.url.toString()
            }
        }
        // The title is read from the title view, so it is whatever the last updateUI wrote there.
        shareWebToWx(
                this,
                id,
                type,
                findViewById<TextView>(R.id.tvHouseTitle).text.toString(),
                cover,
                isFriends,
                carBean?.desc
        )
    }

}
