/*
 * Shows the list of favourited resumes under a title bar with a back button, using pull-to-refresh
 * and load-more backed by RecruitViewModel.favorListLiveData. onViewCreated gets the view model,
 * reads the "id" argument, wires views and the observer, shows a progress dialog and requests the
 * first page. Each gesture sets isLoadMore and disables the opposite gesture. The observer then
 * dismisses the dialog, appends or replaces items according to the flag, and turns both gestures
 * back on. Tapping an item opens that resume's detail.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.RecruitResumeLibAdapter
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.RecruitDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import kotlinx.android.synthetic.main.fragment_expire_resume.*

class FavorResumeFragment : BaseFragment() {
    private val mResumeList = mutableListOf<PositionBean>()
    private lateinit var mAdapter: RecruitResumeLibAdapter
    private lateinit var recruitViewModel: RecruitViewModel
    // Read by the observer: true appends the emitted list, and false replaces the adapter's items.
    private var isLoadMore = false
    private val actionDialog by lazy {
        // Created on first access only, and needs the fragment to be attached to an activity at
        // that moment.
        RecruitDialog(activity!!)
    }

    private var id_2 = ""

    companion object {
        fun newInstance(id: String): Fragment {
            val bundle = Bundle()
            val fragment = FavorResumeFragment()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_expire_resume, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before bindViewModel and before the refresh request below, both of
        // which use it.
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        id_2 = arguments?.getString("id")!!
        initViews()
        bindViewModel()
        // The dialog is dismissed by the first emission the observer receives, whether it holds
        // data or is null.
        showIProgressDialog()
        recruitViewModel.refreshResumeList()
    }

    override fun initViews() {

        tvTitle.text = "收藏的简历"
        // Back closes the whole hosting activity, not just this fragment.
        ivBack.setOnClickListener { activity?.finish() }

        mAdapter = RecruitResumeLibAdapter(R.layout.item_recruit_resumelib_layout)
        recycler_view.adapter = mAdapter

        recycler_view.layoutManager = LinearLayoutManager(activity)

        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadMore = true
                recruitViewModel.loadMoreResumeList()
                // Refresh stays off until the observer runs, so isLoadMore cannot change while a
                // page is pending.
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                recruitViewModel.refreshResumeList()
                // Load-more stays off during a refresh for the same reason.
                feed_refresh_layout.setEnableLoadMore(false)
            }
        })

        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // The tapped position's item is passed directly to the resume detail route.
            RouteBase.toResumeDetail(item)
        }
    }

    private fun bindViewModel() {
        recruitViewModel.favorListLiveData.observe(viewLifecycleOwner, Observer {
            // Runs on every emission, so a dialog that is not showing is simply dismissed again.
            dismissIProgressDialog()
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                // On failure the pending gesture finishes without being marked failed, and both
                // gestures are enabled again whichever one was pending.
                if (isLoadMore) feed_refresh_layout.finishLoadMore() else feed_refresh_layout.finishRefresh()
                feed_refresh_layout.setEnableLoadMore(true)
                feed_refresh_layout.setEnableRefresh(true)
                return@Observer
            }
            if (isLoadMore) {
                mAdapter.addData(it)
                feed_refresh_layout.finishLoadMore()
            } else {
                // Replacing the items resets the list. onSuccess then shows the empty-state text
                // and image when the count is 0.
                mAdapter.setNewInstance(it)
                feed_refresh_layout.finishRefresh()
                loadingLayout.onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            // An empty page, size 0, turns load-more off so no further pages are requested. Any
            // non-empty page keeps it on.
            feed_refresh_layout.setEnableLoadMore(it.size > 0)
            feed_refresh_layout.setEnableRefresh(true)
        })

    }
}
