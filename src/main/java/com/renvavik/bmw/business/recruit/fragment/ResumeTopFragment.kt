/*
 * Shows a pull-to-refresh list of pinned positions and lets the user act on each row through a
 * shared action dialog. onViewCreated gets two fragment-scoped view models, reads the "id"
 * argument, wires the views, subscribes the observers and then requests the list. Tapping a row
 * opens RecruitDialog, whose buttons open the detail or edit screen, or start delete, take-down,
 * relist or refresh requests; delete and take-down first ask for confirmation. Results come back
 * as LiveData values that carry the row position or a status code, and the observers update the
 * adapter, show dialogs or reload from there.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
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

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.PositionIsExpireAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyPositionViewModel
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.KnowContentDialog
import com.renvavik.bmw.widget.dialog.RecruitDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.publisher.entity.PositionBean

/**
 * @Description : 置顶职位列表
 */
class ResumeTopFragment : BaseFragment() {

    /**
     * Set to true when a load-more gesture fires and to false on pull-to-refresh.
     */
    private var isLoadMore = false
    /**
     * Filled from the "id" argument in onViewCreated, so the fragment must be built with
     * newInstance or that read throws.
     */
    private var id_2 = ""
    /**
     * 视图模型
     */
    private lateinit var recruitViewModel: RecruitViewModel
    private lateinit var myPositionViewModel: MyPositionViewModel

    private lateinit var mAdapter: PositionIsExpireAdapter

    /**
     * Built lazily on the first row tap, because requireActivity needs an attached fragment; the
     * same dialog is reused for every row, and action() replaces its button listener each time.
     */
    private val actionDialog: RecruitDialog by lazy {
        RecruitDialog(requireActivity())
    }

    /**
     * 视图创建后调用
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are scoped to this fragment, so they survive configuration changes but
        // are not shared with the host activity.
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        myPositionViewModel =
            ViewModelProviders.of(this).get(MyPositionViewModel::class.java)
        id_2 = arguments?.getString("id")!!
        // initViews must run before bindViewModel because the observers use the lateinit mAdapter
        // it creates.
        initViews()
        bindViewModel()
        showIProgressDialog()
        topPositionList()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    /**
     * 初始化视图
     */
    override fun initViews() {
        // requireView is valid here only because initViews is called from onViewCreated, after
        // onCreateView has returned the layout.
        requireView().findViewById<TextView>(R.id.tvTitle).setText("置顶职位")
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View) {
                activity?.finish()
            }

        })
        mAdapter = PositionIsExpireAdapter(R.layout.item_position_isexpire_layout)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        // Load-more is off from the start and is turned off again after each refresh, so only
        // pull-to-refresh reloads; onLoadMore itself sends no request and only disables refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadMore = true
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                // The refresh spinner keeps spinning until the positionTopData observer calls
                // finishRefresh.
                topPositionList()
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
            }
        })

        mAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mAdapter.getItem(position)
                // getItem can return null, and the cast assumes every row holds a PositionBean.
                action(item as PositionBean, position)
            }

        })
    }


    private fun action(bean: PositionBean, pos: Int) {
        actionDialog.show()
        // One listener serves every dialog button and dispatches on the clicked view id; the
        // dialog is dismissed before any branch runs.
        actionDialog.setNegativeBtn(object : View.OnClickListener {

            override fun onClick(it: View) {
                actionDialog.dismiss()
                if (it.id == R.id.tvNegative) {// 查看
                    Log.i("actionDialog", "action 查看")
                    RouteBase.toRecruitDetail(bean)
                } else if (it.id == R.id.tvTwo) {// 编辑
                    Log.i("actionDialog", "action 编辑")
                    // typeid "1" opens the editor with 22; any other value, including null, uses
                    // 23.
                    RouteBase.toEditActivity(
                        if ("1" == bean.typeid) 22 else 23,
                        bean
                    )
                } else if (it.id == R.id.tvThree) {// 删除
                    delete(bean, pos)
                } else if (it.id == R.id.tvMiddle) {// 下架
                    off(bean, pos)
                } else if (it.id == R.id.tvPositive) {// 刷新
                    // An expired position (is_expire "1") is relisted by row position, and the
                    // result arrives on onlinePositionLiveData; otherwise it is refreshed by id,
                    // and the result arrives on refreshPositionLiveData.
                    if ("1" == bean.is_expire) {// 重新上架
                        myPositionViewModel.onlinePosition(bean.id, pos)
                    } else {// 刷新
                        myPositionViewModel.refreshPosition(bean.id)
                    }
                }
            }
        }, "查看", "刷新", "编辑", "删除", "")
    }


    /**
     * The confirmation cannot be cancelled, so the user must press a button; bean.id!! throws if
     * the id is null, unlike off(), which skips the request.
     */
    private fun delete(bean: PositionBean, pos: Int) {
        val alert = AlertDialog.Builder(activity)
        alert.setTitle("提示")
        alert.setMessage("确认删除?")
        alert.setNegativeButton("取消", null)
        alert.setPositiveButton("确定",object : DialogInterface.OnClickListener{
            override fun onClick(p0: DialogInterface?, p1: Int) {
                myPositionViewModel.delete(bean.id!!, pos)
            }

        })
        alert.setCancelable(false)
        alert.show()
    }

    private fun off(bean: PositionBean, pos: Int) {
        val alert = AlertDialog.Builder(activity)
        alert.setTitle("提示")
        alert.setMessage("下架后求职者将无法看到该工作岗位，确认下架?")
        alert.setNegativeButton("取消", null)
        alert.setPositiveButton("确定",object : DialogInterface.OnClickListener{
            override fun onClick(p0: DialogInterface?, p1: Int) {
                bean.id?.let {
                    myPositionViewModel.off(it, pos)
                }
            }

        })
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * 绑定视图模型到ui，当数据发生变化时，会调用
     */
    private fun bindViewModel() {
        // Hides the progress dialog and ends the refresh, replaces the rows when the list is
        // non-null, then lets LoadingLayout show the empty-data state when itemCount is 0.
        recruitViewModel.positionTopData.observe(viewLifecycleOwner, object : Observer<List<PositionBean>>{
            override fun onChanged(it: List<PositionBean>?) {
                dismissIProgressDialog()
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                it?.let {
                    mAdapter.setNewInstance(it.toMutableList())
                }
                requireView().findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }

        })

        myPositionViewModel.deleteLiveData.observe(viewLifecycleOwner, object : Observer<Int>{
            override fun onChanged(it: Int?) {
                // The emitted value is the row position, and -1 is treated as failure; on success
                // the row is removed with animation and the company registration data is
                // re-requested.
                if (it != null && it != -1) {
                    mAdapter.removeAt(it!!)
                    recruitViewModel.getCompanyReg()
                }
            }

        })


        myPositionViewModel.offLiveData.observe(viewLifecycleOwner, object : Observer<Int>{
            override fun onChanged(it: Int?) {
                if (it != null && it != -1) {
                    // Removes the row from the backing list and rebinds every row, rather than
                    // notifying a single-item removal as the delete path does.
                    mAdapter.data.removeAt(it!!)
                    mAdapter.notifyDataSetChanged()
                    recruitViewModel.getCompanyReg()
                }
            }

        })

        myPositionViewModel.onlinePositionLiveData.observe(viewLifecycleOwner, object : Observer<Int>{
            override fun onChanged(it: Int?) {
                dismissIProgressDialog()
                // Besides -1, the FAIL_4001 code is also ignored, so the row stays when relisting
                // fails.
                if (it != null && it != -1 && it != RequestConfig.FAIL_4001) {
                    mAdapter.removeAt(it!!)
                }
            }

        })

        myPositionViewModel.refreshPositionLiveData.observe(viewLifecycleOwner, object : Observer<Int>{
            override fun onChanged(it: Int?) {
                // Only 1 counts as success: it shows a confirmation and reloads the list without a
                // progress dialog. FAIL_4001 shows the daily refresh-limit notice, and any other
                // value or null does nothing.
                if (it == null || it != 1) {
                    if (it != null && it == RequestConfig.FAIL_4001) {
                        val dialog = KnowContentDialog(activity)
                        dialog.setContent("今日刷新次数已用尽,您可以明天再刷新,也可联系客服购买刷新数")
                            .setConfirmButton("确定", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {

                                }
                            }).show()
                    }
                } else {
                    val dialog = KnowContentDialog(activity)
                    dialog.setContent("刷新成功，已显示在职位列表顶部")
                        .setConfirmButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {

                            }
                        }).show()
                    recruitViewModel.myPositionTopList("0")
                }
            }

        })
    }

    private fun topPositionList() {
        showIProgressDialog()
        // Every load, whether initial, pull-to-refresh or after a refresh succeeds, passes the
        // same "0" argument.
        recruitViewModel.myPositionTopList("0")
    }

    companion object {
        /**
         * The id travels in the arguments bundle, so it is restored when the system recreates the
         * fragment.
         */
        fun newInstance(id: String): Fragment {
            return ResumeTopFragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                }
            }
        }
    }

}
