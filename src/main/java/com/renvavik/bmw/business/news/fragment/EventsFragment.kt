/*
 * Shows a paged list of events from EventsViewModel, with pull-to-refresh and load-more. While one
 * request runs, the other gesture is switched off. It also gets a UserCommonViewModel and passes
 * it the "type" and, when present, "id" arguments. onViewCreated builds both view models, reads
 * the arguments, wires the list, subscribes to mEventsList and then starts the first refresh. The
 * observer sends null lists to an error path and non-null lists to refreshData. isLoadMore, shared
 * by the listeners and the observer, decides which indicator to finish.
 */
package com.renvavik.bmw.business.news.fragment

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
import com.renvavik.bmw.business.convenient.adapter.EventsAdapter
import com.renvavik.bmw.business.convenient.viewmodel.EventsViewModel
import com.renvavik.bmw.business.user.viewmodel.UserCommonViewModel
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.EventBean
import kotlinx.android.synthetic.main.fragment_goods.*

class EventsFragment : BaseFragment() {

    // Read under KEY_TYPE and KEY_ID. newInstance puts neither key, so both stay empty unless a
    // caller fills the Bundle.
    private var type: String = ""
    private var uid: String = ""

    private lateinit var mAdapter: EventsAdapter

    private var isLoadMore: Boolean = false
    private lateinit var eventsViewModel: EventsViewModel
    // Only receives type and uid here; nothing in this fragment observes it.
    private lateinit var commonViewModel: UserCommonViewModel

    override fun initViews() {
        mAdapter = EventsAdapter()
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(activity)
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Refresh is switched off until the observer handles the load-more result.
                refreshMore()
                isLoadMore = true
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Load-more stays off until refreshData gets a non-null list.
                refresh()
                isLoadMore = false
                feed_refresh_layout.setEnableLoadMore(false)
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventsViewModel = ViewModelProviders.of(this).get(EventsViewModel::class.java)
        commonViewModel = ViewModelProviders.of(this).get(UserCommonViewModel::class.java)
        initData()
        commonViewModel.setType(type)
        // The uid is only passed on when one was supplied, so an empty value never reaches setUid.
        if (uid.isNotEmpty()) {
            commonViewModel.setUid(uid)
        }
        initViews()
        bindViewModel()
        // Runs after bindViewModel, so the first result reaches the observer.
        refresh()
        loadingLayout.setStatusLoading()
    }

    private fun initData() {
        arguments?.let {
            type = it.getString(KEY_TYPE, "").toString()
            uid = it.getString(KEY_ID, "").toString()
        }
    }


    // Thin wrappers keep the listener and onViewCreated on the same entry points.
    private fun refresh() {
        eventsViewModel.refresh()
    }

    private fun refreshMore() {
        eventsViewModel.loadMore()
    }

    private fun bindViewModel() {
        eventsViewModel.mEventsList.observe(this, Observer {
            // A null list means the request failed; the spinner of the pending request is finished
            // on this path.
            if (it == null) {
                // On failure the adapter's contents stay in place, and only the pending indicator
                // is stopped.
                ToastUtils.toast("网络异常，请重试", activity)
                if (isLoadMore) {
                    feed_refresh_layout.finishLoadMore()
                } else {
                    feed_refresh_layout.finishRefresh()
                    loadingLayout.onSuccess(
                        mAdapter.itemCount,
                        "暂时没有数据哦",
                        R.drawable.common_empty_data
                    )
                }
                feed_refresh_layout.setEnableRefresh(true)
            } else {
                refreshData(it)
            }
        })
    }

    // On the success path a refresh replaces the content and updates the loading layout, while a
    // load-more only finishes its indicator. For example, a page of 20 leaves load-more on, and a
    // page of 13 turns it off.
    private fun refreshData(goodList: List<EventBean>) {
        if (isLoadMore) {
            mAdapter.setItems(goodList, isLoadMore)
            feed_refresh_layout.finishLoadMore()
        } else {
            mAdapter.setItems(goodList, isLoadMore)
            feed_refresh_layout.finishRefresh()
            loadingLayout.onSuccess(
                mAdapter.itemCount,
                "暂时没有数据哦",
                R.drawable.common_empty_data
            )
        }
        // Only a full page of 20 items suggests more can be loaded
        feed_refresh_layout.setEnableLoadMore(goodList.size >= 20)
        // Undoes the setEnableRefresh(false) made when load-more began.
        feed_refresh_layout.setEnableRefresh(true)
    }


    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_ID = "id"

        @JvmStatic
        fun newInstance() =
            EventsFragment().apply {
                // The Bundle is empty but not null, so initData's let block runs and each
                // getString falls back to an empty string.
                arguments = Bundle()
            }
    }
}
