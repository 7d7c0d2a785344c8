/*
 * Shows one goods listing whose id comes from the launching intent, and lets the user contact the
 * seller, share the listing, report it or delete it. onCreate builds the views, registers two
 * LiveData observers on GoodsViewModel and then asks for the detail while a progress dialog is
 * shown. The detail observer fills the page and stores the bean, title and share cover in fields.
 * The bottom buttons and the more menu read those fields later, when clicked. A successful delete
 * closes the screen.
 */
package com.renvavik.bmw.business.convenient.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.adapter.ImageListAdapter
import com.renvavik.bmw.business.convenient.viewmodel.GoodsViewModel
import com.renvavik.bmw.business.news.dialog.OnReportHandler
import com.renvavik.bmw.business.news.dialog.OnShareClickLietener
import com.renvavik.bmw.business.news.dialog.ShareDialog
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.common.utils.AccountUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.utils.shareWebToWx
import kotlinx.android.synthetic.main.activity_goods_detail.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/goods/detail")
class GoodsDetailActivity: BaseActivity() {

    /**
     * Assigned in onCreate before the observers, the fetch and any click that uses it.
     */
    private lateinit var goodsViewModel: GoodsViewModel

    /**
     * Stays null until the first detail arrives, so the click handlers that read it use safe
     * calls.
     */
    var goods: GoodsBean? = null

    /**
     * Taken from the intent extra "id" and reused for the fetch, delete, report and share calls.
     */
    private var id = ""

    private var title = ""

    /**
     * Holds the first image URL and stays empty when the listing has no images.
     */
    private var shareCover = ""

    private lateinit var mAdapter: ImageListAdapter

    /**
     * initViews runs before bindViewModel because it creates mAdapter, which the detail observer
     * uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        if (intent != null)
            id = intent.getStringExtra("id")
        goodsViewModel = ViewModelProviders.of(this).get(GoodsViewModel::class.java)
        initViews()
        bindViewModel()
        // Either observer dismisses this dialog when its result arrives.
        showIProgressDialog()
        goodsViewModel.getGoodsDetail(id)
    }

    private fun bindViewModel() {
        // A null value is treated as a failed load: a toast is shown and the page keeps its
        // previous contents.
        goodsViewModel.mGoodsDetail.observe(this, Observer {
            dismissIProgressDialog()
            if (it == null) {
                ToastUtils.toast("数据加载失败请重试", this)
                return@Observer
            }
            this.goods = it
            it.user?.let { u ->
                goods_userhead_vip.setImageResource(AccountUtils.getAuthIcon(u.auth))
            }
            mAdapter.setItems(it.images)
            goodsUserPic.setImageURI(it.user?.avatar)
            // The lambda captures this emission's bean, so the tap opens that bean's author.
            goodsUserPic.setOnClickListener { v ->
                RouteBase.toUserCenterPage(it.uid)
            }
            tvUserName.text = it.user?.nickname
            tvTime.text = "更新于  ${TimeUtil.formatCommonTime(it.updatetime)}"

            // Users cannot chat with themselves, so the chat entry is hidden on their own listing.
            if(AccountManager.getInstance().isMine(it.uid)){
                tvTalk.visibility = View.GONE
            }else{
                tvTalk.visibility = View.VISIBLE
            }

            tvTalk.setOnClickListener { v ->
                RouteBase.toChat(it.uid, it.user?.nickname)
            }

            goodsName.text = it.title
            goodsPrice.text = String.format(resources.getString(R.string.text_goods_cast), it.price)
            goodsDesc.text = it.desc
            if(it.images != null && it.images.size > 0){
                shareCover = it.images[0].url
            }
            // Called after goods is assigned because setBottomStatus reads the field.
            setBottomStatus()
            title = it.title
        })

        // Only true closes the screen. False just hides the dialog and leaves the page open.
        goodsViewModel.mDelete.observe(this, Observer<Boolean> {
            dismissIProgressDialog()
            if(it) finish()
        })
    }

    /**
     * Runs on every detail emission and registers the listeners again. The listeners read goods
     * when clicked, so they always use the latest bean.
     */
    private fun setBottomStatus() {
        if(AccountManager.getInstance().isMine(goods?.uid)){
            clBottom.visibility = View.GONE
        }else{
            clBottom.visibility = View.VISIBLE
        }
        // Each contact button appears only when its field is non-empty.
        tvWechat.visibility = if(TextUtils.isEmpty(goods?.weixin)) View.GONE else View.VISIBLE
        tvPhone.visibility = if(TextUtils.isEmpty(goods?.mobile)) View.GONE else View.VISIBLE
        tvWechat.setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboard?.setPrimaryClip(ClipData.newPlainText(null, goods?.weixin))
            ToastUtils.show("微信号码已复制")
        }
        tvPhone.setOnClickListener {
            // A logged-in user who grants CALL_PHONE starts a direct call to the mobile field, as
            // in tel:<mobile>. A logged-out user is sent to login.
            if(AccountManager.getInstance().isLogin()){
                LightPermission.requestPermission(this, null, GrantedListener {
                    startActivity(Intent().apply {
                        action = Intent.ACTION_CALL
                        data = Uri.parse("tel:${goods?.mobile}")
                    })
                }, null, false, android.Manifest.permission.CALL_PHONE)
            }else{
                RouteBase.toLogin()
            }
        }

        // The message button is always visible but lives inside clBottom, which is hidden for the
        // owner's own listing.
        tvSMS.visibility = View.VISIBLE
        tvSMS.setOnClickListener {
            RouteBase.toChat(goods?.uid, goods?.user?.nickname)
        }
    }

    private fun initViews(){
        recyclerView.layoutManager = LinearLayoutManager(this)
        tvTitle.text = resources.getString(R.string.text_goods)
        ivBack.setOnClickListener { onBackPressed() }
        ivRight.visibility = View.VISIBLE
        ivRight.setImageResource(R.drawable.ic_more_black)
        ivRight.setOnClickListener {
            // The delete option is set only once goods has loaded and belongs to the current user.
            val dislog = ShareDialog.getInstance()
            goods?.let { it1 ->
                dislog.showDeletePic(AccountManager.getInstance().isMine(it1.uid))
            }
            dislog.showDownloadPic(false)
            dislog.setOnClickLitener(
                object : OnShareClickLietener {
                    override fun onShareWechat() {
                        share(false)
                    }

                    override fun onShareFriends() {
                        share(true)
                    }

                    // The progress dialog shown here is closed by the mDelete observer.
                    override fun onDelete() {
                        showIProgressDialog()
                        goodsViewModel.deleteGoods(id)
                    }

                    override fun onReport(reportHandler: OnReportHandler) {
                        reportHandler.startReport("6", id)
                    }

                    override fun onDownPic() {
                    }

                    override fun onEdit() {
                        TODO("Not yet implemented")
                    }

                })
            dislog.showNow(supportFragmentManager, "")
        }
        mAdapter = ImageListAdapter()
        recyclerView.adapter = mAdapter
    }

    /**
     * False is the chat share and true is the friends share. Title and cover come from the detail
     * observer, so they are empty strings before the load.
     */
    fun share(isFriends: Boolean){
        shareWebToWx(this, id, "goodsDetail", title, shareCover, isFriends, goods?.desc)
    }
}
