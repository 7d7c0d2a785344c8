/*
 * Shows one company's job positions in a list with pull-to-refresh and load-more, fed by
 * RecruitViewModel. The company id comes from the fragment arguments. onViewCreated builds the
 * list, subscribes to positionData and then asks for the first page. Each gesture sets isLoadMore,
 * and the single observer reads that flag to decide whether an emitted list replaces or extends
 * the adapter's items. While one gesture is pending the other is disabled, and the observer turns
 * both back on. A RefreshPositionEvent from EventBus reloads the first page.
 */
package com.renvavik.bmw.business.recruit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.PositionIsExpireAdapter
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RefreshPositionEvent
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import kotlinx.android.synthetic.main.fragment_position_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CompanyPositionFragment : BaseFragment() {
    private lateinit var adapter: PositionIsExpireAdapter
    private lateinit var recruitViewModel: RecruitViewModel
    /**
     * Kept as "0" when the arguments hold no id, and passed as is to every refresh request.
     */
    private var companyId = "0"
    /**
     * Shared with the observer in bindViewModel: true means the next emission is appended, and
     * false means it replaces the list.
     */
    private var isLoadMore = false

    companion object {
        const val COMPANY_ID = "company_id"
        /**
         * Putting the id in the arguments lets onCreate read it back under COMPANY_ID, including
         * after the fragment is recreated.
         */
        fun newInstance(type: String): CompanyPositionFragment {
            val fragment = CompanyPositionFragment()
            Bundle().let {
                it.putString(COMPANY_ID, type)
                fragment.arguments = it
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so refresh events reach this fragment for its
        // whole lifetime.
        EventBus.getDefault().register(this)
        companyId = arguments?.getString(COMPANY_ID, "0") ?: "0"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_position_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: initViews creates the adapter the observer writes into, and
        // bindViewModel assigns recruitViewModel before loadData uses it.
        initViews()
        bindViewModel()
        loadData()
        // The loading state stays up until a first non-null refresh result reaches onSuccess in
        // the observer.
        position_loadingLayout.setStatusLoading()
    }

    override fun initViews() {
        adapter = PositionIsExpireAdapter(R.layout.item_position_isexpire_layout)
        position_recycler.adapter = adapter
        position_recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        position_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                recruitViewModel.loadMoreCompanyPosition()
                isLoadMore = true
                // Refresh is disabled while a page is loading, so a pull cannot flip isLoadMore
                // before this result arrives.
                position_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                recruitViewModel.refreshCompanyPosition(companyId)
                isLoadMore = false
                // Load-more is disabled while refreshing for the same reason, keeping isLoadMore
                // matched to the pending request.
                position_refresh_layout.setEnableLoadMore(false)
            }
        })
        adapter.setOnItemClickListener { adapter, view, position ->
            RouteBase.toRecruitDetail(adapter.getItem(position) as PositionBean)
        }
    }

    fun bindViewModel() {
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        recruitViewModel.positionData.observe(viewLifecycleOwner, Observer {
            // A null emission means the request failed. The pending gesture finishes as failed,
            // and the gesture disabled at its start is enabled again.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                if (isLoadMore) {
                    position_refresh_layout.finishLoadMore(false)
                    position_refresh_layout.setEnableRefresh(true)
                } else {
                    position_refresh_layout.finishRefresh(false)
                    position_refresh_layout.setEnableLoadMore(true)
                }
                return@Observer
            }
            if (isLoadMore) {
                adapter.addData(it)
                position_refresh_layout.finishLoadMore()
            } else {
                // A refresh replaces all items. onSuccess receives the new count, so a count of 0
                // shows the empty-state text and image instead of the list.
                adapter.setNewInstance(it)
                position_refresh_layout.finishRefresh()
                position_loadingLayout.onSuccess(adapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            // A page of size 0 turns load-more off, so scrolling stops asking for pages. A page of
            // 10 keeps it on. This applies after refreshes too.
            position_refresh_layout.setEnableLoadMore(it.size > 0)
            position_refresh_layout.setEnableRefresh(true)
        })
    }

    private fun loadData() {
        isLoadMore = false
        recruitViewModel.refreshCompanyPosition(companyId)
    }

    /**
     * MAIN thread mode runs the reload on the UI thread, so the view-model call and later view
     * updates come from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPosition(event: RefreshPositionEvent) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
