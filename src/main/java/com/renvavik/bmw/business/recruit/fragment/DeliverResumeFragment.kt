/*
 * Shows a paged, pull-to-refresh list of delivered positions loaded through MyResumeViewModel, and
 * opens the recruit detail screen when an item is tapped. onViewCreated reads the "id" argument,
 * builds the views and adapter, registers the LiveData observers, then shows a progress dialog and
 * asks for the first page. The list observer uses the isLoadMore flag to decide whether a result
 * replaces the adapter's data or is appended to it. A per-item action dialog can top, view, edit,
 * delete, take down, refresh or re-list a position, and each request's result comes back through
 * its own observer, which updates the adapter or shows a dialog.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.app.AlertDialog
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
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.DeliverResumeFAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyPositionViewModel
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.KnowContentDialog
import com.renvavik.bmw.widget.dialog.MyRecruitDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.publisher.entity.PositionBean

/**
 * 已投职位列表
 */
class DeliverResumeFragment : BaseFragment() {
    private lateinit var myResumeViewModel: MyResumeViewModel
    private lateinit var myPositionViewModel: MyPositionViewModel
    private lateinit var mRecruitViewModel: RecruitViewModel
    private lateinit var mAdapter: DeliverResumeFAdapter
    /**
     * Set to true by load-more and to false by pull-to-refresh. The deliverResumeData observer
     * reads it to choose between appending a page and replacing the whole list.
     */
    private var isLoadMore = false
    private val mResumeList: MutableList<PositionBean> = mutableListOf()
    /**
     * Filled from the "id" argument in onViewCreated. It is passed to refreshMyPositionList after
     * a successful position refresh.
     */
    private var id = ""

    /**
     * Built lazily on first use, so the fragment must be attached to an activity by then;
     * activity!! throws otherwise.
     */
    private val actionDialog: MyRecruitDialog by lazy {
        MyRecruitDialog(activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        myResumeViewModel = ViewModelProviders.of(this).get(MyResumeViewModel::class.java)
        myPositionViewModel = ViewModelProviders.of(this).get(MyPositionViewModel::class.java)
        mRecruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)

        // Throws if the fragment was created without an "id" argument; newInstance always supplies
        // one.
        id = arguments?.getString("id")!!

        // initViews must run before bindViewModel, because mAdapter is lateinit and every observer
        // uses it.
        initViews()
        bindViewModel()

        // The deliverResumeData observer dismisses this dialog, whether the result is a page or
        // null.
        showIProgressDialog()
        myResumeViewModel.refreshDeliverResumeList()
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "已投职位"
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }

        mAdapter = DeliverResumeFAdapter(R.layout.item_position_deliver_layout)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)

        // Load-more starts off. The list observer turns it on only after a non-empty result, so an
        // empty page stops further paging.
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadMore = true
                myResumeViewModel.loadMoreDeliverResumeList()
                // Refresh is blocked while a page is loading, so a refresh result cannot be mixed
                // into an append. The list observer turns it back on.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                myResumeViewModel.refreshDeliverResumeList()
                // Load-more stays off until the refreshed first page arrives and the observer
                // decides from its size.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
            }

        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            var bean = mAdapter.getItem(position)
            RouteBase.toRecruitDetail(bean)
        }
    }

    /**
     * Registers a new listener on the shared dialog each time, so the buttons act on the bean and
     * pos captured in this call.
     */
    private fun action(bean: PositionBean, pos: Int) {

        actionDialog.setNegativeBtnListener {
            actionDialog.dismiss()
            when(it.id) {
                R.id.btnTop -> {
                    //置顶
                    showIProgressDialog()
                    mRecruitViewModel.positionTop(bean.id, "1")
                }
                R.id.btnInfo -> {
                    //查看简历
                    RouteBase.toResumeDetail(bean)
                }
                R.id.btnPublisher -> {
                    //编辑
                    RouteBase.toEditActivity(25, bean)
                }
                R.id.btnDel -> {
                    //删除
                    delete(bean, pos)

                }
                R.id.btnOff -> {
                    //下架
                    off(bean, pos)

                }
                // An expired position (is_expire "1") is put back online by its list position,
                // while an active one is only refreshed by id.
                R.id.btnRefresh -> {
                    if (bean.is_expire == "1")  //已过期
                        myPositionViewModel.onlinePosition(bean.id, pos)
                    else {
                        //刷新
                        myPositionViewModel.refreshPosition(bean.id)
                    }

                }
            }
        }

        // Expired positions get four buttons, with "重新上架" in the refresh slot. Active ones get
        // six, including the paid top option.
        if (bean.is_expire == "1") {
            actionDialog.setAgainPubNegativeBtn("查看", "重新上架", "编辑", "删除")
        } else {
            actionDialog.setBtnContent("置顶(30金币/天)", "查看", "刷新", "编辑", "删除", "下架")
        }
        actionDialog.show()
    }

    private fun bindViewModel() {
        myResumeViewModel.deliverResumeData.observe(this, Observer {
            dismissIProgressDialog()
            // A null result is treated as a failed request: a toast is shown and the current list
            // is left unchanged.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                return@Observer
            }
            if (isLoadMore) {
                mAdapter.addData(it)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
            } else {
                mAdapter.setNewInstance(it)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                // Given itemCount, the loading layout can show the empty-data text and image when
                // the new list has 0 items.
                requireView().findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            // Example: a load-more that returns 0 items disables further load-more, while a page
            // of 10 keeps it enabled.
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(it.isNotEmpty())
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
        })

        mRecruitViewModel.recruitTopLiveData.observe(this, Observer {
            dismissIProgressDialog()
            // 1 means the top request succeeded, and FAIL_4001 means there are not enough coins.
            // Any other value is ignored without a message.
            if (it != null && it == 1) {
                ToastUtils.show("职位置顶成功")
            } else if (it != null && it == RequestConfig.FAIL_4001) {
                KnowContentDialog(activity).setContent("您的金币不足,可以电话联系客服充值").setConfirmButton("确定") { _, _ -> }.show()
            }
        })

        myPositionViewModel.deleteLiveData.observe(this, Observer {
            // -1 means the delete failed. Any other value is the adapter position to remove, after
            // which company info is fetched again.
            if (it != null && it != -1) {
                mAdapter.removeAt(it!!)
                mRecruitViewModel.getCompanyReg()
            }
        })

        myPositionViewModel.offLiveData.observe(this, Observer {
            if (it != null && it != -1) {
                // Removes the item from the adapter's backing list directly, so the whole list is
                // redrawn with notifyDataSetChanged.
                mAdapter.data.removeAt(it!!)
                mAdapter.notifyDataSetChanged()
                mRecruitViewModel.getCompanyReg()
            }
        })

        myPositionViewModel.onlinePositionLiveData.observe(this, Observer {
            dismissIProgressDialog()
            // Only a real position is removed. -1 and FAIL_4001 both leave the list as it is.
            if (it != null && it != -1 && it != RequestConfig.FAIL_4001) {
                mAdapter.removeAt(it!!)
            }
        })
        myPositionViewModel.refreshPositionLiveData.observe(this, Observer {
            // 1 means success: a dialog is shown and the position list is reloaded for id.
            // FAIL_4001 means the daily refresh quota is used up. Any other value shows nothing.
            if (it == null || it != 1) {
                if (it != null && it == RequestConfig.FAIL_4001) {
                    KnowContentDialog(activity).setContent("今日刷新次数已用尽,您可以明天再刷新,也可联系客服购买刷新数").setConfirmButton("确定") { _, _ -> }.show()
                }
            } else {
                KnowContentDialog(activity).setContent("刷新成功，已显示在职位列表顶部").setConfirmButton("确定") { _, _ -> }.show()
                mRecruitViewModel.refreshMyPositionList(id)
            }
        })
    }

    /**
     * The confirmation cannot be dismissed by back or an outside tap. bean.id!! throws if the id
     * is null, while off skips a null id.
     */
    private fun delete(bean: PositionBean, pos: Int) {
        AlertDialog.Builder(activity).apply {
            setTitle("提示")
            setMessage("确认删除?")
            setNegativeButton("取消", null)
            setPositiveButton("确定") { _, _ ->
                myPositionViewModel.delete(bean.id!!, pos)
            }
            setCancelable(false)
            show()
        }
    }

    private fun off(bean: PositionBean, pos: Int) {
        AlertDialog.Builder(activity).apply {
            setTitle("提示")
            setMessage("下架后求职者将无法看到该工作岗位，确认下架?")
            setNegativeButton("取消", null)
            setPositiveButton("确定") { _, _ ->
                bean.id?.let {
                    myPositionViewModel.off(it, pos)
                }
            }
            setCancelable(false)
            show()
        }
    }

    companion object {
        /**
         * Stores id in the arguments bundle under "id", which onViewCreated requires.
         */
        fun newInstance(id:String): Fragment {
            return DeliverResumeFragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                }
            }
        }
    }
}
