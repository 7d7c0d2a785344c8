/*
 * Shows the paged feedback list for one store, whose id comes in through the fragment arguments.
 * onViewCreated gets StoreViewModel, runs initViews and then bindViewModel, and only after that
 * shows a progress dialog and asks for the first page. initViews must come first because the
 * observer uses mAdapter, and a surviving view model can deliver its cached list as soon as
 * observing starts. The refresh and load-more callbacks set isLoadMore and turn off the other
 * gesture. The observer then reads that flag to replace or append the list, and resets both
 * gestures.
 */
package com.renvavik.bmw.business.store.fragment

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
import com.renvavik.bmw.business.convenient.viewmodel.StoreViewModel
import com.renvavik.bmw.business.store.adapter.StoreFeedbackAdapter
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout

/**
 * 门店反馈
 */
class StoreFeedBackFragment : BaseFragment() {

    companion object {
        /**
         * The id is stored under the key "id", which onViewCreated reads back with a non-null
         * assertion, so an instance created without these arguments throws there.
         */
        fun newInstance(id: String): Fragment {
            val storePackage = StoreFeedBackFragment()
            val argument = Bundle()
            argument.putString("id", id)
            storePackage.arguments = argument
            return storePackage
        }
    }

    private lateinit var storeViewModel: StoreViewModel
    private lateinit var mAdapter: StoreFeedbackAdapter
    /**
     * Refresh and load-more share one LiveData, so this flag is the only record of which request
     * the next emission answers.
     */
    private var isLoadMore = false
    /**
     * Kept so that every pull-to-refresh reloads the same store.
     */
    private var storeId = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_store_feed_back_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        storeViewModel = ViewModelProviders.of(this).get(StoreViewModel::class.java)
        storeId = arguments?.getString("id")!!
        initViews()
        bindViewModel()
        // The dialog is dismissed on the first emission, whether that emission is a list or null.
        showIProgressDialog()
        storeViewModel.refreshStoreFeedback(storeId)
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "门店反馈"
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }
        mAdapter = StoreFeedbackAdapter(R.layout.item_layout_store_feed_back, null)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Load-more is turned off while a refresh runs, so that a second request cannot
                // flip isLoadMore before this one answers; the observer turns it back on according
                // to page size.
                storeViewModel.refreshStoreFeedback(storeId)
                isLoadMore = false
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                storeViewModel.loadMoreStoreFeedback()
                isLoadMore = true
                // Refresh stays off until the observer re-enables it, which happens on both the
                // success path and the null path.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
            }
        })
    }

    private fun bindViewModel() {
        storeViewModel.mStoreFeedbackListLiveDate.observe(viewLifecycleOwner, Observer {
            dismissIProgressDialog()
            // A null emission is a failed request. Only the spinner that matches the request is
            // stopped, and load-more keeps its current state, so a failed refresh leaves it off
            // until a later refresh succeeds.
            if (it == null) {
                ToastUtils.show("网络异常，请重试")
                val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                if (isLoadMore) refreshLayout.finishLoadMore() else refreshLayout.finishRefresh()
                refreshLayout.setEnableRefresh(true)
                return@Observer
            }
            // Appending keeps the earlier pages, while a refresh replaces the whole list.
            if (isLoadMore) {
                mAdapter.addData(it)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
            } else {
                mAdapter.setNewInstance(it)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                // Only the replace path updates the loading layout, because appending a page
                // cannot empty a list.
                requireView().findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(mAdapter.itemCount,"暂时没有数据哦", R.drawable.common_empty_data)
            }
            // a full page of 20 items means more may follow
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(it.size >= 20)
            // For example, a refresh returning 20 items leaves load-more on, a page of 7 turns it
            // off, and an empty refresh turns it off and leaves the loading layout with an item
            // count of 0.
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
        })
    }
}
