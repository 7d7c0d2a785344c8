/*
 * Shows a pull-to-refresh, paged list of resumes with a banner above it, and only lets a user view
 * a resume after login and company authentication. onViewCreated registers with EventBus, builds
 * the views and observers, then starts the first list and banner requests. The ViewModel answers
 * through LiveData that bindViewModel observes. The isLoadMore flag is shared state: the refresh
 * and load-more callbacks and the RefreshResumeEvent subscriber set it, and the list observer
 * reads it to decide whether to append or replace data. Item clicks lead to login, to the
 * authentication prompt, to a paid-view confirmation that calls resumeDetail, or straight to the
 * detail page.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitCompanyManager
import com.renvavik.bmw.business.recruit.adapter.RecruitResumeLibAdapter
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.entity.BannersBean
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.bmw.event.RefreshResumeEvent
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.push.PlayloadDelegate
import com.renvavik.bmw.widget.BottomDialogBean
import com.renvavik.bmw.widget.dialog.ConfirmContentTiltleDialog
import com.renvavik.bmw.widget.dialog.KnowContentDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.common.permission.Permission
import com.renvavik.common.utils.FileUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.login.manager.AccountManager
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.FrescoHomeImageLoaders

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecruitResumeLibFragment:BaseFragment() {
    companion object{
        /**
         * Stores the id under the "id" key; onViewCreated reads it with !!, so an instance created
         * without this factory crashes there.
         */
        fun newInstance(id:String):Fragment{
            var fragment = RecruitResumeLibFragment()
            var bundle = Bundle()
            bundle.putString("id",id)
            fragment.arguments = bundle
            return fragment

        }
    }

    /**
     * Filled from the "id" argument in onViewCreated.
     */
    private var id_2:String = ""
    /**
     * True while the pending list response is a load-more page. It selects addData over
     * setNewInstance and finishLoadMore over finishRefresh.
     */
    private var isLoadMore = false
    private val bottomDataList = arrayListOf<BottomDialogBean>()
    private lateinit var recruitViewModel: RecruitViewModel
    private lateinit var   mAdapter: RecruitResumeLibAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recruit_resume_lib, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated can run again for the same instance, while unregistering only happens in
        // onDestroy. EventBus throws when an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        id_2 = arguments?.getString("id")!!
        // initViews must run before bindViewModel because the observers use the lateinit mAdapter.
        // A LiveData that already holds a value delivers it as soon as the owner is started.
        initViews()
        bindViewModel()
        // The list observer dismisses this progress dialog, on success and on failure alike.
        showIProgressDialog()
        recruitViewModel.refreshResumeListAll()
        recruitViewModel.getPeopleBanner()
    }

    override fun initViews() {
        mAdapter = RecruitResumeLibAdapter(R.layout.item_recruit_resumelib_layout)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        // Load-more stays off until a first page arrives; the list observer enables it only when
        // that page is non-empty.
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadMore = true
                recruitViewModel.loadMoreResumeListAll()
                // Refresh is disabled while a page loads, so a refresh cannot reset isLoadMore
                // mid-request. The list observer turns it back on.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                recruitViewModel.refreshResumeListAll()
                recruitViewModel.getPeopleBanner()
                // Load-more is turned off until the new first page arrives.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
            }

        })
        mAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val model = mAdapter.getItem(position)
                if (!AccountManager.getInstance().isLogin){
                    RouteBase.toLogin()
                    return
                }
                // Authentication is required when there is no company bean, no company, or an
                // empty company id.
                if ( RecruitCompanyManager.getInstance().mRecruitCompanyBean == null){
                    toAuth()
                } else{
                    if (RecruitCompanyManager.getInstance().mRecruitCompanyBean!!.getCompany() == null || TextUtils.isEmpty(
                            RecruitCompanyManager.getInstance().mRecruitCompanyBean!!.getCompany().getId())){
                        toAuth()
                    } else {
                        // is_buy == 0 means not yet bought. The prompt warns that 15 coins are
                        // charged once per resume. The button placed in the cancel slot, labelled
                        // 确定, sends the request, and the one in the confirm slot, labelled 取消,
                        // only closes the dialog.
                        if (model.is_buy==0){
                            ConfirmContentTiltleDialog(activity).setDialogTitle("提示").setContent("查看简历会扣除15金币，重复查看同一简历不扣金币，确认查看吗？")
                                .setConfirmButtonTextColor(R.color.color_007BFF).setCancelButtonTextColor(R.color.color_E1002B)
                                .setCancelButton("确定",DialogInterface.OnClickListener { dialog, which ->
                                    showIProgressDialog()
                                    // The outcome comes back through resumeDetailsLiveData and
                                    // positionLiveData in bindViewModel.
                                    recruitViewModel.resumeDetail(model.id)
                                } )
                                .setConfirmButton("取消",DialogInterface.OnClickListener { dialog, which ->
                                }) .show()
                        } else {
                            RouteBase.toResumeDetail(model)
                        }
                    }
                }
            }

        })
    }

    /**
     * Same slot layout as the paid-view dialog: the cancel-slot button routes to
     * toAddPosition(26), and the confirm-slot button only closes.
     */
    fun toAuth(){
        ConfirmContentTiltleDialog(activity).setDialogTitle("提示").setContent("进行招聘认证后，才可以查看简历，是否认证？")
            .setConfirmButtonTextColor(R.color.color_E1002B).setCancelButtonTextColor(R.color.color_007BFF)
            .setCancelButton("去认证",DialogInterface.OnClickListener { dialog, which ->
            RouteBase.toAddPosition(26)
        } )
            .setConfirmButton("取消",DialogInterface.OnClickListener { dialog, which ->
            }) .show()
    }

    private fun bindViewModel() {
        recruitViewModel.resumeListLiveData.observe(viewLifecycleOwner, Observer {
            dismissIProgressDialog()
            // A null list means the request failed. The spinning indicator is stopped and refresh
            // is re-enabled, but the load-more state is left as it was.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试",activity)
                val layout = requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                if (isLoadMore) layout.finishLoadMore() else layout.finishRefresh()
                layout.setEnableRefresh(true)
                return@Observer
            }
            // Example: a first page of 10 replaces the list, and a load-more page of 10 then
            // brings it to 20 items.
            if (isLoadMore) {
                mAdapter.addData(it)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
            } else {
                mAdapter.setNewInstance(it)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                // Passing the item count lets LoadingLayout show the empty-data state when the
                // replaced list has 0 items.
                requireView().findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(mAdapter.itemCount, "暂时没有数据哦",R.drawable.common_empty_data)
            }
            // An empty page is taken as the end of the data and disables further load-more.
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(it.isNotEmpty())
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
        })
        recruitViewModel.resumeDetailsLiveData.observe(viewLifecycleOwner,Observer {
            dismissIProgressDialog()
            // 1 means success and FAIL_4001 means not enough coins. Any other value only dismisses
            // the progress dialog.
            if (it != null && it == 1){
                ToastUtils.show("查看成功")
            } else if (it != null && it == RequestConfig.FAIL_4001){
                KnowContentDialog(activity).setContent("您的金币不够,无法查看简历,请点击右上角联系客服充值").setConfirmButton("确定",DialogInterface.OnClickListener { dialog, which ->
                }).show()
            }
        })
        // Delivers the resume to open after a successful paid view.
        recruitViewModel.positionLiveData.observe(viewLifecycleOwner,Observer {
            dismissIProgressDialog()
            if(it!=null){
                RouteBase.toResumeDetail(it)
          }
        } )

        // setBanner reads bean.list without a null check, so the observer passes the value
        // straight through.
        recruitViewModel.mBannerData.observe(viewLifecycleOwner, Observer {
            setBanner(it)
        })
    }

    /**
     * Both lists are reused across refreshes and cleared before each fill. Their indexes match
     * bean.list, so a click position maps back to its banner.
     */
    val bannerUrls = ArrayList<String>()
    val bannerTitles = ArrayList<String>()
    private fun setBanner(bean: BannersBean) {
        if (bean.list.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.hot_banner_layout).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.hot_banner_layout).visibility = View.VISIBLE

            bannerUrls.clear()
            bannerTitles.clear()
            for (banner in bean.list) {
              bannerUrls.add(banner.cover)
                bannerTitles.add(banner.title)
            }
            // The old adapter is cleared before new images are set, so a refresh rebuilds the
            // pager.
            requireView().findViewById<Banner>(R.id.hot_banner_view).clearAdapter()
            requireView().findViewById<Banner>(R.id.hot_banner_view).setImages(bannerUrls)
                .setBannerTitles(bannerTitles)
                .setImageLoader(FrescoHomeImageLoaders())
                .setBannerStyle(4)
                .setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        // position indexes the bean captured by this call, the same list that
                        // built bannerUrls.
                        val bannerBean = bean.list[position]
                        val url = bannerBean.scheme
                        // A null scheme means the click is neither tracked nor followed.
                        url?.let {
                            PlayloadDelegate.trackerEvent(it, "1006", "1")

                            // File links are downloaded only after storage permission is granted.
                            // Other links go through InteriorRouter.
                            if (FileUtils.isUrlHasFile(it)) {
                                LightPermission.requestPermission(activity, null, object : GrantedListener<MutableList<String>> {
                                    override fun permissionSuccess(it: MutableList<String>) {
                                        FileUtils().downloadAndSaveFile(activity, bannerBean.scheme)
                                    }
                                }, null, true, *Permission.Group.STORAGE)
                            } else {
                                InteriorRouter.checkLink(it, "")
                            }
                        }
                    }
                })
                .start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPosition(event: RefreshResumeEvent?){
        // Forces a replacing refresh of the list; the banner is not reloaded.
        isLoadMore = false
        recruitViewModel.refreshResumeListAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in onViewCreated. Because it runs in onDestroy, the
        // subscriber can still receive events between onDestroyView and onDestroy.
        EventBus.getDefault().unregister(this)
    }



}
