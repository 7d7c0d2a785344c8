/*
 * Shows the job seeker's own tab: a logged-out cover, a profile card built from resume
 * registration info, counters for deliveries, favorites, browsed jobs and interview invites, and a
 * switch for job recommendations. Data comes in through three view models, two scoped to this
 * fragment and the red-dot one scoped to the activity, and each LiveData observer writes straight
 * into the layout's views. onViewCreated assigns the view models before initViews, setEvents and
 * bindViewModel run, because all three read them. Registration info is re-requested on resume, on
 * becoming visible, on login-state emissions and on a SendEventSuccessEvent, and each response
 * refreshes resumeId and resumeStatus, which the switch click relies on.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.business.home.entity.RedCircleBean
import com.renvavik.bmw.business.home.viewmodel.RedCircleViewModel
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.bmw.entity.ResumeRegInfoBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.login.db.bean.Account
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.manager.LoginManager
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.publisher.event.SendEventSuccessEvent

import kotlinx.android.synthetic.main.fragment_seek_job_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 求职 我的tab
 */
class SeekJobMineFragment : BaseFragment() {

    /**
     * Stays empty until registration info with a resume arrives, and while it is empty the switch
     * click sends no request.
     */
    private var resumeId: String = ""
    /**
     * Local mirror of the server's resume_status (true when it is 1), and the switch is always
     * reset to this value after a load or a toggle reply.
     */
    private var resumeStatus: Boolean = false//默认0 不开放，1为开放
    private var resumeRegInfoBean: ResumeRegInfoBean? = null//注册信息

    private lateinit var myResumeViewModel: MyResumeViewModel//简历注册信息
    private lateinit var redCircleViewModel: RedCircleViewModel//红点
    private lateinit var userActionViewModel: UserActionViewModel//点击打开客服

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_seek_job_mine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userActionViewModel = ViewModelProviders.of(this).get(UserActionViewModel::class.java)
        myResumeViewModel = ViewModelProviders.of(this).get(MyResumeViewModel::class.java)
        // Scoped to the activity rather than this fragment, so it is the same instance anything
        // else in that activity gets for RedCircleViewModel.
        redCircleViewModel = ViewModelProviders.of(this.activity!!).get(RedCircleViewModel::class.java)
        // The guard matters because the view can be created again while this fragment object is
        // still registered, and unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initViews()
        setEvents()
        bindViewModel()
    }

    /**
     * Wires observers and click listeners, so it needs the view models assigned and the layout
     * inflated first.
     */
    private fun setEvents() {
        //登录完毕后再次刷新
        AccountManager.getInstance().getAccountLive().observe(viewLifecycleOwner, Observer<Account> { initViews() })
        //联系客服
        userActionViewModel.getMContactLiveData().observe(viewLifecycleOwner, Observer<UserInfo> {
            // Each contact emission opens a chat using that user's uid and nickname.
            val server = it
            server.apply {
                //打开聊天窗口
                RouteBase.toChat(uid, nickname)
            }
        })
        // Tied to the view's lifecycle. Every login-state emission
        // hides the logged-out layout and reloads registration info.
        LoginManager.getInstance().getLoginState().observe(viewLifecycleOwner, Observer {
            unLoginLayout?.visibility = View.GONE
            myResumeViewModel.getRegInfo()
        })
        sdvUserPic.setOnClickListener {
            resumeRegInfoBean?.apply {
                resume?.avatarUrl?.run {
                    // Only the first avatar is previewed, at index 0, and an empty list does
                    // nothing.
                    if (size > 0) {
                        val imageList = mutableListOf<ImageInfo>()
                        val image = ImageInfo()
                        image.url = resume.avatarUrl!![0].url
                        imageList.add(image)
                        activity?.let { RouteBase.toPreImg(it, sdvUserPic, imageList, 0) }
                    }
                }
            }
        }
        //浏览职位
        tvBrowsedPos.setOnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                RouteBase.toSeekJobMine("resume_browse_job")
            }
        }
        //收到面邀
        tvReceivedInvite.setOnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                RouteBase.toSeekJobMine("resume_interview_invitation")
            }
        }
        //简历
        tvResume.setOnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else if (resumeRegInfoBean != null && resumeRegInfoBean?.resume != null) {
                RouteBase.toResumeDetail(resumeRegInfoBean?.resume!!)
            }
        }
        needLogin.setOnClickListener {
            RouteBase.toLogin()
        }
        //推荐好工作 开关改变时请求
        sbPush.setOnClickListener {
            // Sends the opposite of the current state, "0" to close an open resume and "1" to open
            // it, and the switch only truly flips when the reply arrives.
            if (resumeId.isNotEmpty()) {
                showIProgressDialog()
                myResumeViewModel.resumeStatus(if (resumeStatus) "0" else "1", resumeId)
            } else {
                // Without a resume id the click is reverted by snapping the switch back to the
                // stored state.
                sbPush.setCheckedImmediately(resumeStatus)
            }
        }
        //投递记录
        llDeliver.setOnClickListener {
            RouteBase.toSeekJobMine("resume_deliver")
        }
        //职位收藏
        llCollection.setOnClickListener {
            RouteBase.toSeekJobMine("favorite_position")
        }
        //新建简历
        editResume.setOnClickListener {
            RouteBase.toAddPosition(25)
        }
    }

    /**
     * Shows the logged-out cover when not logged in, otherwise hides it and asks for the signed
     * state, and runs again on every account emission.
     */
    override fun initViews() {
        unLoginLayout?.visibility = if (!AccountManager.getInstance().isLogin()) View.VISIBLE else View.GONE
        if (AccountManager.getInstance().isLogin()) {
            userActionViewModel.isSigned()
        }
    }

    /**
     * 对用户可见 请求注册信息
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isInitialized check is needed because this hint can arrive before onViewCreated, and
        // reading the lateinit view model then would throw.
        if (isVisibleToUser && ::myResumeViewModel.isInitialized && AccountManager.getInstance().isLogin()) {
            myResumeViewModel.getRegInfo()
        }
    }

    /**
     * Every resume refreshes user info, signed state and registration info, but only while logged
     * in.
     */
    override fun onResume() {
        super.onResume()
        //获取用户信息
        if (AccountManager.getInstance().isLogin()) {
            userActionViewModel.getUserInfo(AccountManager.getInstance().getUid())
            userActionViewModel.isSigned()
            myResumeViewModel.getRegInfo()
        }
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * added again with the next view.
     */
    fun bindViewModel() {
        //设置简历状态
        myResumeViewModel.getResumeStatusLiveData().observe(viewLifecycleOwner, Observer<Boolean> {
            dismissIProgressDialog()
            //成功后切换开关
            if (it) {
                // On success the stored state flips, and in both cases the switch is then set to
                // it, so a failed request undoes the tap's visual change.
                resumeStatus = !resumeStatus
            }
            sbPush.setCheckedImmediately(resumeStatus)
        })
        //注册信息
        myResumeViewModel.getResumeRegInfoLiveData().observe(viewLifecycleOwner, Observer<ResumeRegInfoBean> {
            // Null emissions are ignored, leaving the previous screen as it was.
            it?.apply {
                resumeRegInfoBean = this
                if (resume != null) {
                    userInfo.visibility = View.VISIBLE
                    editResume.visibility = View.INVISIBLE
                    resume?.run {
                        //用户图片
                        if (this.avatarUrl != null && this.avatarUrl!!.size > 0) {
                            sdvUserPic?.setImageURI(this.avatarUrl!![0].url)
                        }
                        //用户昵称
                        tvUserName?.text = this.name
                        //性别 显示在姓名处"1"男生，否则女生
                        val male: Drawable
                        if (this.gender == "1") {
                            male = resources.getDrawable(R.drawable.register_male_selected)
                        } else {
                            male = resources.getDrawable(R.drawable.register_female_selected)
                        }
                        // Compound drawables need explicit bounds to be drawn at all, so the icon
                        // is sized to its minimum width and height.
                        male.setBounds(0, 0, male.minimumWidth, male.minimumHeight)
                        tvUserName.setCompoundDrawables(null, null, male, null)
                    }

                    //投递职位数
                    tvDeliverResume.text = this.post_work_num
                    //职位收藏数
                    tvCollectionPosition.text = this.favor_work_num
                    //简历开关
                    resumeStatus = this.resume_status == 1
                    // A resume without an id leaves resumeId empty, which makes the switch revert
                    // itself on click.
                    resumeId = this.resume.id ?: ""
                    sbPush.setCheckedImmediately(resumeStatus)
                    //浏览数
                    if (BigDecimalUtils.getNumberByString(this.view_work_num).toInt() > 0) {
                        tvBrowsedPosNum.visibility = View.VISIBLE
                        if (BigDecimalUtils.getNumberByString(this.view_work_num).toInt() > 99) {
                            tvBrowsedPosNum.text = "99"
                        } else {
                            tvBrowsedPosNum.text = this.view_work_num
                        }
                    } else {
                        tvBrowsedPosNum.visibility = View.GONE
                        tvBrowsedPosNum.text = ""
                    }
                    //编辑简历
                    tvMyResume.setOnClickListener { v ->
                        RouteBase.toEditActivity(25, resume)
                    }

                } else {
                    // No resume yet: the profile card is hidden and the create-resume button is
                    // shown instead.
                    userInfo.visibility = View.INVISIBLE
                    editResume.visibility = View.VISIBLE
                }
            }

        })
        //红点数目
        redCircleViewModel.getMRedCircleBeanLiveData().observe(viewLifecycleOwner, Observer<RedCircleBean> {
            it?.apply {
                //面试邀请数目
                if (BigDecimalUtils.getNumberByString(invite_num).toInt() > 0) {
                    tvReceivedInviteNum.visibility = View.VISIBLE
                    // Same cap as the browse badge: an invite count of 120 shows "99".
                    if (BigDecimalUtils.getNumberByString(invite_num).toInt() > 99) {
                        tvReceivedInviteNum.text = "99"
                    } else {
                        tvReceivedInviteNum.text = invite_num
                    }
                } else {
                    tvReceivedInviteNum.visibility = View.GONE
                    tvReceivedInviteNum.text = ""
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so it can reach the view model and views directly, and it
     * reloads registration info only when logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetPhone(event: SendEventSuccessEvent) {
        if (AccountManager.getInstance().isLogin()) {
            myResumeViewModel.getRegInfo()
        }
    }

    companion object {
        /**
         * The arguments bundle is attached but left empty.
         */
        fun newInstance(): SeekJobMineFragment {
            val args = Bundle()
            val fragment = SeekJobMineFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
