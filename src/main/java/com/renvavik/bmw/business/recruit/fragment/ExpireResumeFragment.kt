/*
 * Lists a recruiter's stopped positions with pull-to-refresh and load-more, and lets each row be
 * topped, viewed, edited, deleted, taken down or put back online. onViewCreated gets two
 * fragment-scoped view models, wires the views, registers observers and then requests the first
 * page. Every network action goes through a view model, and its result comes back through a
 * LiveData observer registered in bindViewModel. Row actions pass the row index to the view model,
 * which emits it back so the observer knows which row to remove.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitCompanyManager
import com.renvavik.bmw.business.recruit.adapter.PositionIsExpireAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyPositionViewModel
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.ExpirePositionDialog
import com.renvavik.bmw.widget.dialog.KnowContentDialog
import com.renvavik.bmw.widget.dialog.MyRecruitDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.event.RouteBase as PublisherRouteBase

/**
 * 停招职位列表
 */
class ExpireResumeFragment : BaseFragment() {

    private val mResumeList = mutableListOf<PositionBean>()
    private lateinit var mRecruitViewModel: RecruitViewModel
    /**
     * Holds the shown rows: replaced on refresh, appended on load-more, and trimmed by the delete,
     * take-down and online observers.
     */
    private lateinit var mAdapter: PositionIsExpireAdapter
    private var id = ""
    /**
     * Set by the refresh layout callbacks just before each request, so the list observer knows
     * whether the next result is a new first page or an extra page.
     */
    private var isLoadMore = false
    private lateinit var myPositionViewModel: MyPositionViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        myPositionViewModel = ViewModelProviders.of(this).get(MyPositionViewModel::class.java)
        // The "id" argument is required: both non-null assertions throw unless the fragment was
        // built through newInstance or given that key some other way.
        id = arguments!!.getString("id")!!
        initViews()
        bindViewModel()
        // The list observer dismisses this progress dialog whether the first request succeeds or
        // fails.
        showIProgressDialog()
        mRecruitViewModel.refreshMyPositionList("1")
    }

    companion object {
        /**
         * Stores the id under the same "id" key that onViewCreated reads back.
         */
        fun newInstance(id: String): Fragment {
            val fragment = ExpireResumeFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "停招职位"

        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }

        mAdapter = PositionIsExpireAdapter(R.layout.item_position_isexpire_layout)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireActivity())
        // Load-more starts off and is only turned on by the list observer once a page arrives with
        // at least one row.
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadMore = true
                mRecruitViewModel.loadMoreMyPositionList()
                // While a load-more is running, refresh is disabled so the two gestures cannot
                // overlap; the list observer turns it back on.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                mRecruitViewModel.refreshMyPositionList("1")
                // Load-more stays off until the refreshed page arrives, so it cannot append to a
                // list that is about to be replaced.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
            }
        })

        // Opens the action dialog for the clicked row, passing its adapter index on to delete,
        // take-down and online requests.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.getItem(position)
            action(bean, position)

        }
    }

    /**
     * The dialog is created once and reused; action registers a new listener on every click so the
     * handlers capture the current bean and position.
     */
    private val actionDialog by lazy { MyRecruitDialog(activity!!) }
    private fun action(bean: PositionBean, pos: Int) {
        actionDialog.setNegativeBtnListener {
            actionDialog.dismiss()
            when (it.id) {
                R.id.tv取消 -> { //置顶职位
                    // The progress dialog shown here is dismissed by the top-result observer.
                    showIProgressDialog()
                    mRecruitViewModel.positionTop(bean.id, "1")
                }
                R.id.tv查看 -> {
                    RouteBase.toRecruitDetail(bean)
                }
                R.id.tv编辑 -> {
                    // The edit screen gets 22 when typeid is exactly "1" and 23 for any other
                    // value, including null.
                    RouteBase.toEditActivity(
                            if ("1" == bean.typeid) 22
                            else 23, bean)
                }
                R.id.tv删除 -> {
                    delete(bean, pos)
                }
                R.id.tv下架 -> {
                    off(bean, pos)
                }
                R.id.tv上架 -> {
                    // If no company data is loaded, tapping this button does nothing. With
                    // pub_position_num of 0, the limit dialog is shown and no request is sent.
                    val companyBean = RecruitCompanyManager.getInstance().mRecruitCompanyBean
                    if (companyBean != null) {
                        if (companyBean.pub_position_num > 0) {
                            myPositionViewModel.onlinePosition(bean.id, pos)
                        } else {
                            showPositionLimitDialog("您当前已经发布了多个职位,剩余发布数为0个，您可以删除已经发布的职位，来发布新职位，或联系客服增加可发布的职位数")
                        }
                    }
                }
            }
        }
        // The button labels are set again before every show, on the same reused dialog.
        actionDialog.setAgainPubNegativeBtn("查看", "重新上架", "编辑", "删除")
        actionDialog.show()
    }


    private fun bindViewModel() {
        mRecruitViewModel.getMyPositionListLiveData().observe(viewLifecycleOwner, Observer<List<PositionBean>> {
            dismissIProgressDialog()
            // A null list means the request failed: the user gets a toast, whichever gesture was
            // running is finished, and the current rows stay as they are.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                val layout = requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                if (isLoadMore) layout.finishLoadMore() else layout.finishRefresh()
                layout.setEnableRefresh(true)
                return@Observer
            }

            // Load-more pages are appended. A refresh replaces the list with a copy and updates
            // the empty-state layout, which shows its placeholder when the new page has zero rows.
            if (isLoadMore) {
                mAdapter.addData(it)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
            } else {
                mAdapter.setNewInstance(it.toMutableList())
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                requireView().findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }

            // For example, a load-more that returns 0 rows turns load-more off, while any page
            // with rows keeps it on.
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(it.size > 0)
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)


        })


        //删除成功
        myPositionViewModel.getDeleteLiveData().observe(viewLifecycleOwner, Observer {
            // -1 marks a failed delete and is ignored. Any other value is the row index given to
            // delete; that row is removed and getCompanyReg is called.
            if (it == -1) {
                return@Observer
            } else {
                mAdapter.removeAt(it!!)
                mRecruitViewModel.getCompanyReg()
            }
        })

        //下架操作
        myPositionViewModel.getOffLiveData().observe(viewLifecycleOwner, Observer {
            if (it == -1) {
                return@Observer
            } else {
                // Removes the row straight from the backing list and then rebinds the whole list,
                // instead of using the adapter's removeAt as the delete observer does.
                mAdapter.data.removeAt(it)
                mAdapter.notifyDataSetChanged()
                mRecruitViewModel.getCompanyReg()
            }
        })


        //上架操作
        myPositionViewModel.getOnlinePositionLiveData().observe(viewLifecycleOwner, Observer {
            dismissIProgressDialog()
            // -1 fails silently. FAIL_4001 shows the position-limit dialog, but only when company
            // data is loaded. Any other value is the row index: a confirmation dialog is shown and
            // the row is removed from this list.
            if (it == -1 || it == RequestConfig.FAIL_4001) {
                if (it == RequestConfig.FAIL_4001 && RecruitCompanyManager.getInstance().mRecruitCompanyBean != null)
                    showPositionLimitDialog("您当前已经发布了多个职位,剩余发布数为0个，您可以删除已经发布的职位，来发布新职位，或联系客服增加可发布的职位数")

                return@Observer
            } else {
                KnowContentDialog(activity)
                        .setContent("您的职位已经重新在显示招聘页面，您可以在找工作页面查看")
                        .setConfirmButton("确定") { dialog, which -> }.show()
                mAdapter.removeAt(it)
            }
        })

        mRecruitViewModel.getRecruitTopLiveData().observe(viewLifecycleOwner, Observer {
            dismissIProgressDialog()
            // Only 1 counts as success and shows a toast. FAIL_4001 opens the coin-shortage
            // dialog, and null or any other code only dismisses the progress dialog.
            if (it == null || it != 1) {
                if (it == RequestConfig.FAIL_4001)
                    KnowContentDialog(activity)
                            .setContent("您的金币不足,可以电话联系客服充值")
                            .setConfirmButton("确定") { dialog, which -> }.show()
            } else ToastUtils.show("职位置顶成功")
        })
    }

    /**
     * Offers two routes: the call-service button opens the publisher edit screen with 14, and the
     * look-position button opens the recruit list.
     */
    private fun showPositionLimitDialog(desc: String): Unit {
        ExpirePositionDialog(activity)
                .setDialogTitle("提示")
                .setContent(desc)
                .setOnCallServiceListener(DialogInterface.OnClickListener { dialog, which ->
                    PublisherRouteBase.toEditActivity(14)
                })
                .setLookPositionListener(DialogInterface.OnClickListener { dialog, which ->
                    RouteBase.toMyRecruit()
                })
                .show()
    }


    /**
     * The confirmation cannot be dismissed by back or an outside tap. Only the positive button
     * sends the delete, and the result arrives through the delete observer with the same pos.
     */
    private fun delete(bean: PositionBean?, pos: Int) {
        val alert = AlertDialog.Builder(requireActivity())
        alert.setTitle("提示")
        alert.setMessage("确认删除?")
        alert.setNegativeButton("取消", null)
        alert.setPositiveButton("确定") { dialog, which ->
            myPositionViewModel.delete(bean?.id!!, pos)
        }
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * If the bean or its id is null, confirming does nothing. Otherwise the take-down result comes
     * back through the off observer with pos.
     */
    private fun off(bean: PositionBean?, pos: Int) {
        val alert = AlertDialog.Builder(requireActivity())
        alert.setTitle("提示")
        alert.setMessage("下架后求职者将无法看到该工作岗位，确认下架?")
        alert.setNegativeButton("取消", null)
        alert.setPositiveButton("确定") { dialog, which ->
            bean?.id?.let { myPositionViewModel.off(it, pos) }
        }
        alert.setCancelable(false)
        alert.show()
    }

}
