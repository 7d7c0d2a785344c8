/*
 * Shows a paged, pull-to-refresh list of viewed resumes that is fed by RecruitViewModel.
 * onViewCreated reads the "id" argument, sets up the views and subscribes to
 * resumeViewListLiveData, then shows a progress dialog and requests the first page. The refresh
 * and load-more gestures set isLoadMore before they ask the view model for data. The single
 * observer reads that flag to decide whether to replace or append the rows and which spinner to
 * stop. Tapping a row opens the resume detail, while the action dialog and the delete confirmation
 * are separate paths.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.RecruitResumeLibAdapter
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.RecruitDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.publisher.entity.PositionBean

class LookedResumeFragment: BaseFragment() {

    private lateinit var mRecruitViewModel: RecruitViewModel
    private lateinit var mAdapter: RecruitResumeLibAdapter
    private val mResumeList = mutableListOf<PositionBean>()
    /**
     * Shared by the gesture listener and the observer, so it must be set before each request,
     * because the observer reads it when the result arrives.
     */
    private var isLoadMore = false
    /**
     * Filled from the "id" argument in onViewCreated.
     */
    private var id_2 = ""
    companion object {
        /**
         * Stores the id under the "id" key that onViewCreated reads with !!, so a fragment built
         * without this factory throws there.
         */
        fun newInstance(id: String): Fragment {
            val fragment = LookedResumeFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_store_feed_back_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        id_2 = arguments?.getString("id")!!
        initViews()
        bindViewModel()
        // The observer dismisses this dialog on every delivery, including failed ones, so it
        // cannot stay open after a result comes back.
        showIProgressDialog()
        mRecruitViewModel.refreshResumeViewList()
    }

    override fun initViews() {
        requireView().findViewById<TextView>(com.renvavik.bmw.R.id.tvTitle).text = "看过的简历"
        requireView().findViewById<AppCompatImageView>(com.renvavik.bmw.R.id.ivBack).setOnClickListener { activity?.finish() }

        mAdapter = RecruitResumeLibAdapter(com.renvavik.bmw.R.layout.item_recruit_resumelib_layout)
        requireView().findViewById<RecyclerView>(com.renvavik.bmw.R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(com.renvavik.bmw.R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        // Load-more stays off until the observer receives a non-empty page.
        requireView().findViewById<SmartRefreshLayout>(com.renvavik.bmw.R.id.feed_refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(com.renvavik.bmw.R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadMore = true
                mRecruitViewModel.loadMoreResumeViewList()
                // Refresh is turned off while a page is loading so a second gesture cannot flip
                // isLoadMore mid-request; the observer turns it back on.
                requireView().findViewById<SmartRefreshLayout>(com.renvavik.bmw.R.id.feed_refresh_layout).setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                mRecruitViewModel.refreshResumeViewList()
                // Load-more is turned off during a refresh for the same reason.
                requireView().findViewById<SmartRefreshLayout>(com.renvavik.bmw.R.id.feed_refresh_layout).setEnableLoadMore(false)
            }

        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            RouteBase.toResumeDetail(item)
        }
    }

    /**
     * Created lazily on the first action call; activity!! throws if the fragment is detached by
     * then.
     */
    private val actionDialog: RecruitDialog by lazy { RecruitDialog(activity!!) }
    private fun action(bean: PositionBean, pos: Int) {
        actionDialog.show()
        // One listener serves every button: it closes the dialog first and then branches on the id
        // of the clicked view.
        actionDialog.setNegativeBtn( View.OnClickListener {
            actionDialog.dismiss()
            when (it.id){
                R.id.actionBtn1->{
                    Log.i("actionDialog", "action 查看")
                    RouteBase.toResumeDetail(bean)
                }
                R.id.actionBtn2->{
                    Log.i("actionDialog", "action 编辑")
                    RouteBase.toEditActivity(25, bean)
                }
                R.id.actionBtn3->{
                    delete(bean, pos)
                }
                R.id.actionBtn4->{
                    ToastUtils.show("刷新成功")
                }
                R.id.actionBtn5->{
                }
            }
        }, "查看", "刷新", "编辑","删除", "")
    }

    private fun bindViewModel() {

        mRecruitViewModel.resumeViewListLiveData.observe(viewLifecycleOwner, Observer { list ->
            dismissIProgressDialog()
            // A null list marks a failed request; only the spinner for the current mode is
            // stopped, and refresh is turned back on because onLoadMore turned it off.
            if (list == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                val layout = requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                if (isLoadMore) layout.finishLoadMore() else layout.finishRefresh()
                layout.setEnableRefresh(true)
                return@Observer
            }
            // Load-more appends, so a page of 10 rows after 20 existing rows leaves 30.
            if (isLoadMore) {
                mAdapter.addData(list)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
            } else { // 是刷新
                mAdapter.setNewInstance(list)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                // The empty state is updated only on refresh and uses the adapter count after
                // replacement, so a refresh that returns no rows shows the empty message.
                requireView().findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            // An empty page turns off load-more, so once a load-more returns 0 rows, paging stops
            // until a refresh returns data.
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(list.size>0)
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
        })
    }

    /**
     * Builds a confirmation dialog that cannot be dismissed by back or outside taps, because
     * cancelable is false.
     */
    private fun delete(bean: PositionBean, pos: Int){
        val alert = AlertDialog.Builder(activity)
        alert.setTitle("提示")
        alert.setMessage("确认删除?")
        alert.setNegativeButton("取消", null)
        alert.setPositiveButton("确定",  object: DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
            }
        })//设置确定按钮
        alert.setCancelable(false)
        alert.show()
    }

}
