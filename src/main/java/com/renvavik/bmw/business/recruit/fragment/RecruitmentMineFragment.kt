/*
 * Drives a recruiter's "mine" page. It switches between a login prompt and the signed-in area,
 * shows the company registration card, a five-column action grid and two badge counters.
 * onViewCreated gets the view models and registers with EventBus, then calls initViews, setEvents
 * and bindViewModel in that order; the last two attach the observers that redraw the page. Company
 * registration is requested on resume, on becoming visible, on each login-state emission and on
 * SendEventSuccessEvent, and every result is drawn by the registration observer. The stored
 * registration and the grid adapter are fields shared by clicks and observers.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.recruitmentList
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.bmw.business.home.entity.RedCircleBean
import com.renvavik.bmw.business.home.viewmodel.RedCircleViewModel
import com.renvavik.bmw.business.recruit.RecruitCompanyManager
import com.renvavik.bmw.business.recruit.adapter.RecruitmentGridAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.ConfirmContentTiltleDialog
import com.renvavik.bmw.widget.dialog.ExpirePositionDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ActivityUtils
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.widget.NoFontPaddingTextView
import com.renvavik.login.db.bean.Account
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.manager.LoginManager
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.publisher.entity.ContactBean
import com.renvavik.publisher.entity.RecruitCompanyBean
import com.renvavik.publisher.event.RouteBase as PublisherRouteBase
import com.renvavik.publisher.event.SendEventSuccessEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecruitmentMineFragment : BaseFragment() {
    private lateinit var userActionViewModel: UserActionViewModel
    private lateinit var myResumeViewModel: MyResumeViewModel
    private lateinit var recruitViewModel: RecruitViewModel
    private lateinit var commonViewModel: CommonViewModel
    private lateinit var redCircleViewModel: RedCircleViewModel
    /**
     * Holds only a registration whose company id is non-empty, and stays null until one arrives.
     * While it is null, tapping tvCompanyInfo when logged in does nothing. The grid's publish
     * check reads RecruitCompanyManager's copy instead of this field.
     */
    private var recruitCompanyBean: RecruitCompanyBean? = null
    /**
     * Rebuilt on every initViews call, including account changes, so the red-circle observer
     * always writes to the adapter currently attached to the grid.
     */
    private lateinit var adapter: RecruitmentGridAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_recruitment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These four models are scoped to the fragment, so they survive a view recreation within
        // the same fragment instance.
        userActionViewModel = ViewModelProviders.of(this).get(UserActionViewModel::class.java)
        myResumeViewModel = ViewModelProviders.of(this).get(MyResumeViewModel::class.java)
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)
        // Scoped to the activity, so badge counts are shared with anything else in that activity
        // using the model; it needs the fragment to be attached.
        redCircleViewModel = ViewModelProviders.of(activity!!).get(RedCircleViewModel::class.java)
        // onViewCreated can run again for the same instance when its view is recreated, and
        // EventBus rejects registering a subscriber twice; the matching unregister happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initViews must run before bindViewModel, because the red-circle observer writes to the
        // adapter that initViews creates.
        initViews()
        setEvents()
        bindViewModel()
    }

    private fun setEvents() {
        //监听登录状态
        AccountManager.getInstance().getAccountLive().observe(viewLifecycleOwner, Observer<Account> {
            // Re-applies the logged-in or logged-out layout and rebuilds the grid adapter each
            // time the account changes.
            initViews()
        });
        // Registered once per fragment instance, so a recreated view neither adds another
        // observer nor gets the last contact replayed.
        if (!userActionViewModel.mContactLiveData.hasObservers()) {
            userActionViewModel.mContactLiveData.observe(this, Observer<UserInfo> {
                RouteBase.toChat(it.uid, it.nickname)
            })
        }
        // The emitted state is not inspected. Every emission hides the login prompt, shows the
        // feedback area and reloads company registration; tied to the view, which it reads.
        LoginManager.getInstance().loginState.observe(viewLifecycleOwner, Observer<LoginManager.LoginState> {
            val unLoginLayout = requireView().findViewById<FrameLayout>(R.id.unLoginLayout)
            unLoginLayout?.visibility = View.GONE
            val clFeedback = requireView().findViewById<ConstraintLayout>(R.id.clFeedback)
            clFeedback?.visibility = View.VISIBLE
            recruitViewModel.getCompanyReg()
        })
        // Each tile below sends a logged-out user to login first; only when logged in does it
        // route to its own screen.
        requireView().findViewById<TextView>(R.id.tvCompanyInfo).setOnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                if (recruitCompanyBean != null) {
                    RouteBase.toEditActivity(26, recruitCompanyBean)

                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvChargeRecord).setOnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                RouteBase.toSeekJobMine("recruit_charge_record")
            }
        }
        requireView().findViewById<TextView>(R.id.tvVerifyFailed).setOnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                RouteBase.toMyRecruit(3)
            }
        }
        requireView().findViewById<TextView>(R.id.tvSendInvite).setOnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                RouteBase.toRecruitmentMine("recruit_send_invite")
            }
        }
        requireView().findViewById<TextView>(R.id.needLogin).setOnClickListener {
            RouteBase.toLogin()
        }
        requireView().findViewById<TextView>(R.id.editResume).setOnClickListener {
            RouteBase.toAddPosition(26)
        }
    }


    override fun initViews() {
        val unLoginLayout = requireView().findViewById<FrameLayout>(R.id.unLoginLayout)
        // Login decides which of the two areas shows: logged in hides unLoginLayout and shows
        // clFeedback, logged out the reverse.
        unLoginLayout?.visibility = if (AccountManager.getInstance().isLogin()) View.GONE else View.VISIBLE
        val clFeedback = requireView().findViewById<ConstraintLayout>(R.id.clFeedback)
        clFeedback?.visibility = if (AccountManager.getInstance().isLogin()) View.VISIBLE else View.GONE
        if (AccountManager.getInstance().isLogin()) {
            // Sign-in status is only queried for a logged-in account.
            userActionViewModel.isSigned()
        }
        // Five columns, fed from the shared recruitmentList.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(activity, 5)
        adapter = RecruitmentGridAdapter()
        adapter.setItems(recruitmentList)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnPubPositionListener(object : RecruitmentGridAdapter.OnPubPositionListener {
            // Nothing happens if the manager has no registration yet. A positive pub_position_num
            // opens the add-position screen for the tapped type. At zero or below, the limit
            // dialog explains that no publish slots remain.
            override fun pubPosition(type: Int) {
                val recruitCompanyBean = RecruitCompanyManager.getInstance().mRecruitCompanyBean
                if (recruitCompanyBean != null) {
                    if (recruitCompanyBean.pub_position_num > 0) {
                        RouteBase.toAddPosition(type)
                    } else {
                        showPositionLimitDialog("您当前已经发布了多个职位,剩余发布数为0个，您可以删除已经发布的职位，来发布新职位，或联系客服增加可发布的职位数")
                    }

                }
            }

        })
    }

    /**
     * The dialog has two actions: one opens the publisher's edit screen with type 14, the other
     * opens the recruit list.
     */
    private fun showPositionLimitDialog(desc: String) {
        val expireDialog = ExpirePositionDialog(activity)
        expireDialog.setDialogTitle("提示").setContent(desc)
            .setOnCallServiceListener(DialogInterface.OnClickListener { dialog, which ->
                PublisherRouteBase.toEditActivity(14);
            }).setLookPositionListener(DialogInterface.OnClickListener { dialog, which ->
                RouteBase.toMyRecruit()
            }).show()
    }

    override fun onResume() {
        super.onResume()
        // Each resume refreshes user info and registration, but only for a logged-in account.
        if (AccountManager.getInstance().isLogin()) {
            userActionViewModel.getUserInfo(AccountManager.getInstance().uid)
            recruitViewModel.getCompanyReg()

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before onViewCreated has set the view model, hence the
        // isInitialized check.
        if (isVisibleToUser && ::recruitViewModel.isInitialized && AccountManager.getInstance().isLogin()) {
            recruitViewModel.getCompanyReg()
        }
    }

    fun bindViewModel() {
        // A non-null result with a non-empty company id shows the company card, the grid and the
        // feedback area, hides editResume, stores the result and draws it. Anything else shows
        // only editResume, so this observer can override the visibility that initViews set for
        // clFeedback.
        recruitViewModel.getCompanyRgeLiveData().observe(viewLifecycleOwner, Observer<RecruitCompanyBean> {
            if (it != null && !TextUtils.isEmpty(it.company.id)) {
                recruitCompanyBean = it
                requireView().findViewById<TextView>(R.id.editResume).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.userInfo).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.clFeedback).visibility = View.VISIBLE
                initCompanyInfo(it)
            } else {
                requireView().findViewById<TextView>(R.id.editResume).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clFeedback).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.userInfo).visibility = View.GONE

            }
        })
        // Observed with the fragment's own lifecycle rather than the view's, so the hasObservers
        // check stops a second observer when the view is recreated. Emissions follow
        // getContactInfo, triggered by the tvUpgradeVip tap.
        if (!commonViewModel.mContactBeanLiveData.hasObservers()) {
            commonViewModel.mContactBeanLiveData.observe(this, Observer<ContactBean> {
                if (it != null) {
                    callService(it)
                }

            })
        }
        // Each counter string is parsed to a number. Above 99 the badge shows "99", for example
        // "150" gives "99". From 1 to 99 it shows the original string, so "7" gives "7". Zero or
        // less hides the badge and clears its text. The unread-resume count is handed to the
        // adapter.
        redCircleViewModel.mRedCircleBeanLiveData.observe(viewLifecycleOwner, Observer<RedCircleBean> {
            if (it != null) {
                adapter.receiveResumeNum = it.unread_resume_num
                //未审核数
                if (BigDecimalUtils.getNumberByString(it.not_examine_num).toInt() > 0) {
                    requireView().findViewById<NoFontPaddingTextView>(R.id.tvVerifyFailedNum).visibility = View.VISIBLE;
                    if (BigDecimalUtils.getNumberByString(it.not_examine_num).toInt() > 99) {
                        requireView().findViewById<NoFontPaddingTextView>(R.id.tvVerifyFailedNum).text = "99";
                    } else {
                        requireView().findViewById<NoFontPaddingTextView>(R.id.tvVerifyFailedNum).text = it.not_examine_num;
                    }
                } else {
                    requireView().findViewById<NoFontPaddingTextView>(R.id.tvVerifyFailedNum).visibility = View.GONE;
                    requireView().findViewById<NoFontPaddingTextView>(R.id.tvVerifyFailedNum).text = ""
                }
                if (BigDecimalUtils.getNumberByString(it.send_invite_num).toInt() > 0) {
                    requireView().findViewById<NoFontPaddingTextView>(R.id.tvSendInviteNum).visibility = View.VISIBLE;
                    if (BigDecimalUtils.getNumberByString(it.send_invite_num).toInt() > 99) {
                        requireView().findViewById<NoFontPaddingTextView>(R.id.tvSendInviteNum).text = "99"
                    } else {
                        requireView().findViewById<NoFontPaddingTextView>(R.id.tvSendInviteNum).text = it.send_invite_num;
                    }
                } else {
                    requireView().findViewById<NoFontPaddingTextView>(R.id.tvSendInviteNum).visibility = View.GONE;
                    requireView().findViewById<NoFontPaddingTextView>(R.id.tvSendInviteNum).text = ""
                }
            }
        })

    }

    /**
     * The button labelled for calling dials contactBean.mobile1, and the same number appears in
     * the dialog text; the other button's handler is empty.
     */
    private fun callService(contactBean: ContactBean) {
        val confirmDialog = ConfirmContentTiltleDialog(activity)
        confirmDialog
            .setDialogTitle("提示").setContent("请联系我们的客服开通，电话\n${contactBean.mobile1}")
            .setConfirmButtonTextColor(R.color.color_007BFF)
            .setCancelButtonTextColor(R.color.color_E1002B)
            .setCancelButton("打电话", DialogInterface.OnClickListener { dialog, which ->
                ActivityUtils.call(activity, contactBean.mobile1)
            }).setConfirmButton("取消", DialogInterface.OnClickListener { dialog, which ->

            }).show()
    }

    @SuppressLint("SetTextI18n")
    private fun initCompanyInfo(recruitCompanyBean: RecruitCompanyBean) {
        val companyInfoBean = recruitCompanyBean.company
        // Adds gold and free_gold, for example 10 and 5 show as 15.
        requireView().findViewById<TextView>(R.id.surplusGold).text = BigDecimalUtils.add(recruitCompanyBean.gold.toString(), recruitCompanyBean.free_gold).toString()
        // tvAvailablePosition gets refresh_num plus free_refresh_num. tvRefreshNum gets
        // pub_position_num and tvSurplusRefreshNum gets position, each shown unchanged.
        requireView().findViewById<TextView>(R.id.tvAvailablePosition).text = BigDecimalUtils.add(recruitCompanyBean.refresh_num, recruitCompanyBean.free_refresh_num).toString()
        requireView().findViewById<TextView>(R.id.tvRefreshNum).text = recruitCompanyBean.pub_position_num.toString();
        requireView().findViewById<TextView>(R.id.tvSurplusRefreshNum).text = recruitCompanyBean.position
        if (companyInfoBean != null) {
            requireView().findViewById<TextView>(R.id.tvUserName).text = companyInfoBean.title
            // A cert value of exactly "1" shows the verified label; any other value, including
            // null, shows the unverified one.
            requireView().findViewById<TextView>(R.id.tvMyResume).text = if (TextUtils.equals("1", companyInfoBean.cert)) "已实名认证" else "未认证"
        }
        if (companyInfoBean.logoBeans != null && companyInfoBean.logoBeans.size > 0) {
            // The first logo becomes the avatar; with no logos the image is left as it was.
            requireView().findViewById<SimpleDraweeView>(R.id.sdvUserPic).setImageURI(companyInfoBean.logoBeans[0].url)
        }
        // Logged-out taps go to login, and taps with no logos do nothing. Otherwise every logo
        // becomes an ImageInfo, with sizes parsed as floats and truncated, so "120.7" gives 120
        // and an empty string gives 0. The preview opens at index 0 from the avatar view.
        requireView().findViewById<SimpleDraweeView>(R.id.sdvUserPic).setOnClickListener(View.OnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
                return@OnClickListener
            } else if (companyInfoBean.logoBeans == null || companyInfoBean.logoBeans.size <= 0) {
                return@OnClickListener
            }
            val list: MutableList<ImageInfo> = ArrayList()
            for (bean in companyInfoBean.logoBeans) {
                val info = ImageInfo()
                info.url = bean.url
                info.height = if (!TextUtils.isEmpty(bean.height)) bean.height.toFloat().toInt() else 0
                info.width = if (!TextUtils.isEmpty(bean.width)) bean.width.toFloat().toInt() else 0
                list.add(info)
            }
            activity?.let { RouteBase.toPreImg(it, requireView().findViewById(R.id.sdvUserPic), list, 0) }
        })
        requireView().findViewById<TextView>(R.id.tvVip).text = recruitCompanyBean.vip_name
        // A vip_level of 0 offers an upgrade. Any other level offers renewal and shows
        // vip_endtime, parsed as a Long and passed to TimeUtil.formatDateTime.
        if (recruitCompanyBean.vip_level == 0) {//普通会员
            requireView().findViewById<TextView>(R.id.tvUpgradeVip).text = "升级高级VIP";
            requireView().findViewById<TextView>(R.id.tvValidity).text = "升级高级VIP更多特权";

        } else {
            requireView().findViewById<TextView>(R.id.tvUpgradeVip).text = "续费";
            requireView().findViewById<TextView>(R.id.tvValidity).text = "有效期至 ${TimeUtil.formatDateTime(recruitCompanyBean.vip_endtime.toLong())}";

        }

        requireView().findViewById<TextView>(R.id.tvUpgradeVip).setOnClickListener(View.OnClickListener {
            // Only fetches contact info; the dialog appears when the contact observer in
            // bindViewModel receives the result.
            commonViewModel.getContactInfo();
        })
    }

    companion object {
        /**
         * Passes an empty arguments bundle; the fragment reads no arguments.
         */
        fun newInstance(): RecruitmentMineFragment {
            val args = Bundle()
            val fragment = RecruitmentMineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in onViewCreated, so the subscription lasts the whole
        // fragment instance, across view recreations.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; it refreshes the registration only for a logged-in account,
     * and the registration observer redraws the card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCompanyInfo(event: SendEventSuccessEvent) {
        if (AccountManager.getInstance().isLogin()) {
            recruitViewModel.getCompanyReg()
        }
    }
}
