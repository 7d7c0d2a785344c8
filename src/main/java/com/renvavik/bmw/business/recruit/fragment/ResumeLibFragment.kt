/*
 * Shows a paged list of resumes in a pull-to-refresh list, and checks company verification and a
 * coin charge before a resume is opened. Loading goes through RecruitViewModel. The refresh and
 * load-more calls set isLoadMore first, and the resumeListLiveData observer reads that flag to
 * decide whether results replace or extend the adapter. Tapping a row checks RecruitCompanyManager
 * for a company with an id and otherwise offers verification. A resume that is not yet bought is
 * requested through resumeDetail after the user confirms. Each of the three observers dismisses
 * the progress dialog that the calling code showed.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitCompanyManager
import com.renvavik.bmw.business.recruit.adapter.RecruitResumeLibAdapter
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.ConfirmContentTiltleDialog
import com.renvavik.bmw.widget.dialog.KnowContentDialog
import com.renvavik.bmw.widget.dialog.RecruitDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import kotlinx.android.synthetic.main.fragment_expire_resume.*

/**
 * 人才库
 *
 */
class ResumeLibFragment : BaseFragment() {
    lateinit var mAdapter: RecruitResumeLibAdapter

    private var id = ""

    companion object {
        /**
         * Puts the id under the "id" argument key. onViewCreated reads that key with !!, so a
         * fragment built without this factory throws there.
         */
        fun newInstance(id: String): Fragment {
            val fragment = ResumeLibFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val actionDialog: RecruitDialog by lazy {
        RecruitDialog(activity!!)
    }
    private val mResumeList: MutableList<PositionBean> = ArrayList()

    private var isLoadMore = false

    lateinit var recruitViewModel: RecruitViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, not to the host
        // activity.
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        id = arguments?.getString("id")!!
        initViews()
        bindViewModel()

        // The first load is a refresh with isLoadMore still false, so its result replaces the
        // adapter contents, and the list observer closes this progress dialog.
        showIProgressDialog()
        recruitViewModel.refreshResumeListAll()
    }

    override fun initViews() {
        tvTitle.text = "人才库"
        ivBack.setOnClickListener {
            activity?.finish()
        }
        mAdapter = RecruitResumeLibAdapter(R.layout.item_recruit_resumelib_layout)

        recycler_view.adapter = mAdapter//添加适配器

        recycler_view.layoutManager = LinearLayoutManager(activity)

        feed_refresh_layout.setEnableLoadMore(false)//加载更多,上拉功能关闭，有数据才开启
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The flag must be set before the request so the observer appends the returned
                // page instead of replacing the list.
                isLoadMore = true
                recruitViewModel.loadMoreResumeListAll()
                //刷新上下拉刷新功能，避免加载过程中，重复拉取
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                recruitViewModel.refreshResumeListAll()
                // Load-more stays off while a refresh is pending; the list observer turns it back
                // on when the response arrives.
                feed_refresh_layout.setEnableLoadMore(false)
            }

        })

        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // Verification needs both a company bean and a non-empty company id. A missing bean, a
            // null company or an empty id all lead to toAuth.
            if (RecruitCompanyManager.getInstance().mRecruitCompanyBean == null)
                toAuth()//跳认证页面
            else {
                if (RecruitCompanyManager.getInstance().mRecruitCompanyBean!!.company == null ||
                    TextUtils.isEmpty(RecruitCompanyManager.getInstance().mRecruitCompanyBean!!.company.id)
                )
                    toAuth()//跳认证页面
                else {
                    //跳简历详情
                    if (item.is_buy == 0) {
                        // When is_buy is 0, this dialog warns of a coin charge before anything is
                        // requested. Any other value opens the detail page directly with the list
                        // item.
                        ConfirmContentTiltleDialog(activity)
                            .setDialogTitle("提示")
                            .setContent(
                                "查看简历会扣除15金币，重复查看同一简历不扣金币，确认查看吗？")
                            .setConfirmButtonTextColor(R.color.color_007BFF)
                            .setCancelButtonTextColor(R.color.color_E1002B)
                            .setCancelButton("确定")
                            { dialog, which ->
                                showIProgressDialog()
                                // The button labelled as confirm is registered through
                                // setCancelButton, so this handler sends the request. Its outcome
                                // arrives through the observers set up in bindViewModel.
                                recruitViewModel.resumeDetail(item.id)
                            }
                            .setConfirmButton("取消")
                            { dialog, which -> }
                            .show()
                    } else {
                        RouteBase.toResumeDetail(item)
                    }
                }
            }
        }

    }

    fun toAuth(){
        // Here too, "去认证" sits in the cancel slot and routes through RouteBase.toAddPosition,
        // while the confirm-slot button only closes the dialog.
        ConfirmContentTiltleDialog(activity)
            .setDialogTitle("提示")
            .setContent(
                "进行招聘认证后，才可以查看简历，是否认证？")
            .setConfirmButtonTextColor(R.color.color_E1002B)
            .setCancelButtonTextColor(R.color.color_007BFF)
            .setCancelButton("去认证")
            { dialog, which ->
                RouteBase.toAddPosition(26)
            }
            .setConfirmButton("取消")
            { dialog, which -> }
            .show()
    }

    private fun bindViewModel() {
        recruitViewModel.resumeListLiveData.observe(this, androidx.lifecycle.Observer {
            dismissIProgressDialog()
            // A null list counts as a network error, and the observer returns before touching the
            // adapter or the refresh controls.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                return@Observer
            }
            if (isLoadMore) {//上拉加载更多
                mAdapter.addData(it)
                feed_refresh_layout.finishLoadMore()
            } else {//下拉刷新
                mAdapter.setNewInstance(it)
                feed_refresh_layout.finishRefresh()

                // The empty view is decided only after a refresh, from the adapter's total item
                // count.
                loadingLayout.onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            // Load-more stays on only while the last response had items. A page of 10 keeps it on,
            // and an empty page turns it off until the next refresh. Refresh is then turned back
            // on after onLoadMore turned it off.
            feed_refresh_layout.setEnableLoadMore(it.size > 0)
            feed_refresh_layout.setEnableRefresh(true)
        })
        recruitViewModel.resumeDetailsLiveData.observe(this, androidx.lifecycle.Observer {
            dismissIProgressDialog()
            // A result of 1 shows a success toast, and RequestConfig.FAIL_4001 shows the
            // insufficient-coins dialog. Null or any other value only closes the progress dialog.
            if (it != null && it == 1) {
                ToastUtils.show("查看成功")
            } else if (it != null && it == RequestConfig.FAIL_4001) {
                KnowContentDialog(activity)
                    .setContent("您的金币不够,无法查看简历,请点击右上角联系客服充值")
                    .setConfirmButton("确定")
                    { dialog, which -> }
                    .show()
            }
        })
        recruitViewModel.positionLiveData.observe(this, androidx.lifecycle.Observer {
            dismissIProgressDialog()
            // A non-null bean opens the resume detail page; null only closes the progress dialog.
            if (it != null)
                RouteBase.toResumeDetail(it)
        })
    }
}
