/*
 * Shows one lawyer's profile, looked up by the "id" extra of the launching intent. onCreate
 * registers for events, asks LawyerViewModel to load the details and observes its LiveData. Each
 * delivered LawyerBean is stored, drawn into the header by updateUserUi, and turned into two tabs
 * and a contact bar by initViews and setBottomStatus. A null result closes the screen. A
 * RefreshCaseEvent repeats the same load, so the observer runs again and each step must tolerate
 * being rebuilt.
 */
package com.renvavik.bmw.business.lawyer.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.appbar.AppBarLayout
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.LawyerViewModel
import com.renvavik.bmw.business.lawyer.fragment.CasesListFragment
import com.renvavik.bmw.business.lawyer.fragment.LawyerConciseFragment
import com.renvavik.bmw.business.search.adapter.SearchResultAdapter
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.AppBarStateChangeListener
import com.renvavik.bmw.widget.dialog.FixLawyerDialog
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.NewFlowLayout
import com.renvavik.login.manager.AccountManager
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.publisher.entity.LawyerBean
import com.renvavik.publisher.entity.LawyerCaseBean
import com.renvavik.publisher.entity.event.RefreshCaseEvent

import kotlinx.android.synthetic.main.activity_lawyer_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered under this route path so it can be opened by path string; the caller passes the
 * lawyer id as the "id" extra.
 */
@Route(path = "/convenient/lawyer_details")
class LawyerDetailsActivity : BaseActivity() {
    /**
     * Set only inside the LiveData observer; code that reads it before the first non-null result
     * would throw for an uninitialized lateinit.
     */
    private lateinit var lawyerBean: LawyerBean
    private lateinit var lawyerViewModel: LawyerViewModel
    /**
     * Reused across reloads and cleared in initViews, so a refresh replaces the two tabs instead
     * of appending more.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    /**
     * Holds the listener last added to the app bar, so the next initViews can remove it before
     * adding a new one.
     */
    private var appBarListener: AppBarStateChangeListener? = null
    /**
     * Read on first use, which happens in onCreate. getStringExtra returns null when the extra is
     * missing, and that value is passed straight to the view model.
     */
    private val lawyerId by lazy { intent.getStringExtra("id") }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the load starts and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        lawyerViewModel = ViewModelProviders.of(this).get(LawyerViewModel::class.java)
        setContentView(R.layout.activity_lawyer_details)
        // Stays up until the observer receives its first value, whether a lawyer or null.
        showIProgressDialog()
        lawyerViewModel.getLawyerDetailsList(lawyerId);
        bindViewModel()
    }

    private fun bindViewModel() {
        // Bound to this activity's lifecycle, so values arrive only while it is active. A non-null
        // value fills the screen; null falls through the elvis operator to finish().
        lawyerViewModel.mLawyerBeanLiveData.observe(this, Observer {
            dismissIProgressDialog()
            it?.run {
                lawyerBean = it
                updateUserUi()
                initViews()
            } ?: finish()


        })
    }

    private fun updateUserUi() {

        sdvUserPic.setImageURI(lawyerBean.avatar)
        // Logged-in users open a one-image preview of the avatar, starting at index 0; others are
        // sent to login.
        sdvUserPic.setOnClickListener {
            if (AccountManager.getInstance().isLogin) {
                val urlList = ArrayList<ImageInfo>()
                val imageInfo = ImageInfo()
                imageInfo.run {
                    url = lawyerBean.avatar
                    height=0
                    width=0
                }
                urlList.add(imageInfo)
                RouteBase.toPreImg(this, sdvUserPic, urlList, 0)
            } else {
                RouteBase.toLogin()
            }

        }

        tvName.text = lawyerBean.name
        // Hidden when the location is null or empty; otherwise filled through a formatted string
        // resource.
        if (TextUtils.isEmpty(lawyerBean.location))
            tvLocation.visibility = View.GONE
        else
            tvLocation.text = resources.getString(R.string.text_lawyer_details_location, lawyerBean.location)
        tvWorkYears.text = resources.getString(R.string.text_lawyer_workyears, lawyerBean.work_years)
        getProfession(lawyerBean.profession)
        // Only the exact string "0" selects the first label; any other value, including null,
        // shows the second.
        if (lawyerBean.is_gold == "0")
            tvOffice.text = "官方认证"
        else tvOffice.text = "金牌认证"
        // Only the owner gets the edit menu. For anyone else the edit icon is hidden and its click
        // listener is never set.
        if (AccountManager.getInstance().isMine(lawyerBean.uid)) {
            ivEdit.setOnClickListener {
                // Offers two actions: editing this profile by its id, or starting a new case
                // submission. The dialog dismisses itself after either one.
                val mDialog = FixLawyerDialog(this)
                mDialog.setOnSelectTypeListener(object : FixLawyerDialog.OnSelectTypeListener {
                    override fun fixLawyer() {
                        RouteBase.toAddNewLawyer(16, lawyerBean.id)
                        mDialog.dismiss()
                    }

                    override fun commitCase() {
                        RouteBase.toEventSignUpActivity("-1", 2)

                        mDialog.dismiss()
                    }

                }).show()
            }

        } else {

            ivEdit.visibility = View.GONE
        }
    }

    /**
     * Splits a comma-separated profession string into tags after removing all spaces. For example,
     * "civil, family" becomes "civil,family" and then ["civil", "family"]. A string without commas
     * becomes a single tag, and blank input leaves the flow layout untouched.
     */
    private fun getProfession(profession: String) {
        if (!profession.isNullOrBlank()) {

            val data = profession.let {
                if (it.contains(","))
                    it.replace(" ", "").split(",")
                else
                    listOf<String>(it.replace(" ", ""))
            }
            flow.setAlignByCenter(2)
            flow.setAdapter(data, R.layout.item_layout_lawyer_profession, object : NewFlowLayout.ItemView<String>() {
                override fun getCover(item: String, holder: NewFlowLayout.ViewHolder, inflate: View?, position: Int) {
                    holder.setText(R.id.tvProfession, item, position)
                }

            })


        }

    }

    private fun initViews() {
        // Removing the previous listener first keeps reloads from stacking listeners that would
        // each repaint the toolbar.
        appBarListener?.let { appbar.removeOnOffsetChangedListener(it) }
        val listener = object : AppBarStateChangeListener() {
            // An expanded header shows white icons over a transparent toolbar. Any other state
            // switches to dark icons on a white toolbar.
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state == State.EXPANDED) {
                    ivBack.setImageResource(R.drawable.lbs_icon_back_white)
                    ivEdit.setImageResource(R.drawable.ic_more)
                    tb_toolbar.setBackgroundColor(resources.getColor(R.color.transparent))
                } else {
                    ivEdit.setImageResource(R.drawable.ic_more_black)
                    ivBack.setImageResource(R.drawable.ic_back)
                    tb_toolbar.setBackgroundColor(resources.getColor(R.color.white))
                }
            }
        }
        appBarListener = listener
        appbar.addOnOffsetChangedListener(listener)
        ivBack.setOnClickListener { finish() }
        // A fresh adapter is built on every load, with the intro fragment first and the cases
        // fragment second, matching the order of the two titles added below.
        val mAdapter = SearchResultAdapter(supportFragmentManager)
        titles.clear()
        fragments.clear()
        fragments.add(LawyerConciseFragment.newInstance(lawyerBean))
        fragments.add(CasesListFragment.newInstance(lawyerBean.caseX as ArrayList<LawyerCaseBean>))
        titles.add("简介")
        titles.add("案例")
        mAdapter.initFragments(fragments)
        mAdapter.setTitles(titles)
        vpSearchResult.adapter = mAdapter
        xTabSearch.setupWithViewPager(vpSearchResult)
        setBottomStatus()
    }

    private fun setBottomStatus() {
        // The owner sees no contact bar. The buttons inside it are still configured, but they are
        // hidden along with it.
        if (AccountManager.getInstance().isMine(lawyerBean.uid))
            clBottom.visibility = View.GONE
        else
            clBottom.visibility = View.VISIBLE
        // Each contact button is shown only when its field is non-empty; the chat button is always
        // visible.
        tvWechat.visibility = if (TextUtils.isEmpty(lawyerBean.weixin)) View.GONE else View.VISIBLE
        tvWechat.setOnClickListener {
            // 将微信号放入剪贴板
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip carries the WeChat id as plain text with no label, and a toast confirms the
            // copy.
            val mClipData = ClipData.newPlainText(null, lawyerBean.weixin)
            clipboard.primaryClip = mClipData
            ToastUtils.show("微信号码已复制")
        }
        tvPhone.visibility = if (TextUtils.isEmpty(lawyerBean.mobile)) View.GONE else View.VISIBLE
        tvPhone.setOnClickListener {
            // Asks for CALL_PHONE at runtime and dials only in the success callback. ACTION_CALL
            // with a tel: URI places the call directly rather than opening a dialer.
            LightPermission.requestPermission(this, null, object : GrantedListener<List<String?>?> {
                override fun permissionSuccess(permissions: List<String?>?) {

                    val intent = Intent(Intent.ACTION_CALL)
                    val data = Uri.parse("tel:${lawyerBean.mobile}")
                    intent.data = data
                    startActivity(intent)
                }
            }, null, false, Manifest.permission.CALL_PHONE)

        }
        tvSMS.visibility = View.VISIBLE
        tvSMS.setOnClickListener {
            // Opens a chat addressed by the lawyer's user id, with the name passed along.
            RouteBase.toChat(lawyerBean.uid, lawyerBean.name)
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the reload it starts, and the UI rebuild the observer then
     * performs, begin on the UI thread. No progress dialog is shown for this reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCase(event: RefreshCaseEvent) {
        lawyerViewModel.getLawyerDetailsList(lawyerId);
    }
}
