/*
 * Shows a paged list for one of four listing kinds chosen by the "type" argument, with a back
 * button, a per-kind toolbar title and a publish button. onViewCreated reads the argument, hands
 * it to CommonViewModel, wires the views, subscribes to mGoodsList and only then starts the first
 * refresh. Pull-to-refresh and load-more each ask the view model for data and switch off the other
 * gesture. isLoadMore tells the observer whether to finish the refresh or the load-more indicator.
 * The type must be read before initViews, since the adapter, title and publish target all depend
 * on it.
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
import com.renvavik.bmw.business.convenient.adapter.CommonAdapter
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.event.RouteBase
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.event.RouteBase as PublisherRouteBase
import kotlinx.android.synthetic.main.fragment_convenient_common.*

class ConvenientCommonListFragment : BaseFragment() {

    // Filled from arguments in initData. If it stays empty, no title branch matches and the
    // publish button does nothing for a logged-in user.
    private var type: String = ""

    // Built in initViews. The observer reads itemCount, so initViews has to run before
    // bindViewModel.
    private lateinit var mAdapter: CommonAdapter

    // Set by the swipe listeners and read by the observer to pick the indicator to finish. The
    // first refresh from onViewCreated leaves it false, so it takes the refresh path.
    private var isLoadMore: Boolean = false
    private lateinit var commonViewModel: CommonViewModel

    override fun initViews() {
        ivBack.setOnClickListener {
            activity?.finish()
        }

        mAdapter = CommonAdapter()
        mAdapter.setHouseType(type)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(activity)
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Refresh is switched off while a page loads; the observer switches it back on
                // after both success and failure.
                commonViewModel.loadMore()
                isLoadMore = true
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                commonViewModel.refresh()
                isLoadMore = false
                // Load-more stays off after a failed refresh and comes back only when a later
                // non-null list arrives.
                feed_refresh_layout.setEnableLoadMore(false)
            }

        })
        // An unmatched type leaves the texts from the layout unchanged.
        when (type) {
            "car" -> {
                tvToolbarTitle.text = "二手车"
                tv_pub.text = "发布二手车"
            }
            "rent" -> {
                tvToolbarTitle.text = "租房"
                tv_pub.text = "我要出租"
            }
            "store" -> {
                tvToolbarTitle.text = "商铺转让"
                tv_pub.text = "发布转让"
            }
            "house_sell" -> {
                tvToolbarTitle.text = "售房"
                tv_pub.text = "我要卖房"
            }
        }

        tv_pub.setOnClickListener {
            // Guests are routed to login. Logged-in users open the editor with a fixed code for
            // each type.
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                when (type) {
                    "car" -> PublisherRouteBase.toEditActivity(12)
                    "rent" -> PublisherRouteBase.toEditActivity(10)
                    "store" -> PublisherRouteBase.toEditActivity(9)
                    "house_sell" -> PublisherRouteBase.toEditActivity(11)
                }

            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_convenient_common, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model instance is returned while the
        // fragment's ViewModelStore lives.
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)
        // Must come before setType and initViews, which both use type.
        initData()
        commonViewModel.setType(type)
        initViews()
        bindViewModel()
        // The observer is already registered here, so the first result reaches bindViewModel's
        // handler.
        commonViewModel.refresh()
        loadingLayout.setStatusLoading()
    }

    private fun initData() {
        arguments?.let {
            type = it.getString(KEY_TYPE, "").toString()
        }
    }

    private fun bindViewModel() {
        commonViewModel.mGoodsList.observe(this, Observer {
            // A null list is treated as a failed request; the pending indicator is stopped.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                if (isLoadMore) {
                    feed_refresh_layout.finishLoadMore()
                } else {
                    feed_refresh_layout.finishRefresh()
                    // After a failed refresh this still gets the current item count, together with
                    // the empty-state text and image.
                    loadingLayout.onSuccess(
                        mAdapter.itemCount,
                        "暂时没有数据哦",
                        R.drawable.common_empty_data
                    )
                }
                feed_refresh_layout.setEnableRefresh(true)
            } else {
                if (isLoadMore) {
                    // Passing the flag lets the adapter tell a next page from a fresh first page.
                    mAdapter.setItems(it, isLoadMore)
                    feed_refresh_layout.finishLoadMore()
                } else {
                    mAdapter.setItems(it, isLoadMore)
                    feed_refresh_layout.finishRefresh()
                    loadingLayout.onSuccess(
                        mAdapter.itemCount,
                        "暂时没有数据哦",
                        R.drawable.common_empty_data
                    )
                }
                // Only a full page of 20 items suggests more can be loaded
                feed_refresh_layout.setEnableLoadMore(it.size >= 20)
                // Undoes the setEnableRefresh(false) from onLoadMore.
                feed_refresh_layout.setEnableRefresh(true)
            }
        })
    }

    companion object {
        private const val KEY_TYPE = "type"
        @JvmStatic
        fun newInstance(type: String) =
            ConvenientCommonListFragment().apply {
                // Arguments persist across fragment re-creation, so initData can read the type
                // again after a restore.
                arguments = Bundle().apply {
                    putString(KEY_TYPE, type)
                }
            }
    }
}
