/*
 * Shows a paged list of second-hand goods with pull-to-refresh and load-more, and a button that
 * opens the publish screen. Two view models feed the same adapter: GoodsViewModel supplies goods
 * directly, while UserCommonViewModel supplies items that are cast to GoodsBean and given the
 * current account as their user. The isLoadMore flag, set by whichever gesture ran, decides which
 * indicator the observers finish and is passed to the adapter with each batch. onViewCreated must
 * read the arguments before configuring UserCommonViewModel, and must bind the observers before
 * the first refresh.
 */
package com.renvavik.bmw.business.news.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.adapter.GoodsAdapter
import com.renvavik.bmw.business.convenient.viewmodel.GoodsViewModel
import com.renvavik.bmw.business.user.viewmodel.UserCommonViewModel
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.login.entity.BindUnit
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.event.RouteBase
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.event.RouteBase as PubRouteBase

class GoodsListFragment : BaseFragment() {

    private lateinit var mAdapter: GoodsAdapter
    /**
     * Starts false, so the first load and every pull-to-refresh are handled as refreshes.
     */
    private var isLoadMore = false
    private lateinit var goodsViewModel: GoodsViewModel
    private lateinit var commonViewModel: UserCommonViewModel
    /**
     * Filled from the "id" argument and forwarded to UserCommonViewModel only when non-empty.
     */
    private var userId: String = ""
    private var type: String = ""


    override fun initViews() {
        mAdapter = GoodsAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                // Refresh is disabled while loading more so the two requests cannot overlap;
                // refreshData, or the failure branch, turns it back on.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    refreshMore()
                    isLoadMore = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
                }

                // Load-more is disabled during a refresh and is re-enabled in refreshData only
                // when the new page is full.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refresh()
                    isLoadMore = false
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
                }
            })

        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<TextView>(R.id.tvToolbarTitle).text = "二手物品"
        requireView().findViewById<TextView>(R.id.tv_pub).text = "发布二手物品"
        // Logged-out users are sent to login instead of the publish screen.
        requireView().findViewById<TextView>(R.id.tv_pub).setOnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                PubRouteBase.toEditActivity(13)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_convenient_common, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) scopes both view models to this fragment.
        goodsViewModel = ViewModelProviders.of(this).get(GoodsViewModel::class.java)
        commonViewModel = ViewModelProviders.of(this).get(UserCommonViewModel::class.java)
        // Must run before setType and setUid, because those read the type and userId fields that
        // it fills.
        initData()
        commonViewModel.setType(type)
        if (userId.isNotEmpty()) {
            commonViewModel.setUid(userId)
        }
        initViews()
        bindViewModel()
        // The first load goes through the refresh path, with the loading status shown until
        // onSuccess replaces it.
        refresh()
        requireView().findViewById<LoadingLayout>(R.id.loadingLayout).setStatusLoading()
    }

    private fun initData() {
        val bundle = arguments
        if (bundle != null) {
            // A missing key or missing arguments leave both fields as empty strings.
            type = bundle.getString("type", "").toString()
            userId = bundle.getString("id", "").toString()
        }
    }

    private fun refresh() {
        goodsViewModel.refresh()
    }

    private fun refreshMore() {
        goodsViewModel.loadMore()
    }

    private fun bindViewModel() {
        // Each element is expected to be a GoodsBean; the cast throws for any other type. A null
        // list is passed on as an empty list.
        commonViewModel.getMList().observe(this, Observer {
            val goodList = mutableListOf<GoodsBean>()
            it?.forEach { common ->
                run {
                    val goodsBean = common as GoodsBean
                    // Items from this source carry no user, so the current account is attached
                    goodsBean.setUser(
                        UserInfo(
                            AccountManager.getInstance().getUid(),
                            "",
                            AccountManager.getInstance().getNick(),
                            AccountManager.getInstance().getAvatarUrl(),
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            ArrayList<BindUnit>()
                        )
                    )
                    goodList.add(goodsBean)
                }
            }
            refreshData(goodList)
        })

        // Results from GoodsViewModel go to refreshData, while a null value is handled here as a
        // failure.
        goodsViewModel.getMGoodsList().observe(this, Observer {
            // A null list marks a failed request; the running indicator is stopped and refresh re-enabled.
            if (it == null) {
                ToastUtils.show("网络异常，请重试")
                val layout = requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                // Only the indicator belonging to the current gesture is finished.
                if (isLoadMore) {
                    layout.finishLoadMore()
                } else {
                    layout.finishRefresh()
                    // Passing the current item count lets the layout show the empty-data state
                    // when nothing is loaded yet.
                    requireView().findViewById<LoadingLayout>(R.id.loadingLayout)
                        .onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
                }
                // Load-more is not re-enabled here, so after a failed refresh it stays off until a
                // later successful load.
                layout.setEnableRefresh(true)
            } else {
                refreshData(it)
            }
        })
    }

    /**
     * Hands the batch and the isLoadMore flag to the adapter, then stops the matching indicator
     * and resets the gesture switches.
     */
    private fun refreshData(goodList: List<GoodsBean>) {
        if (isLoadMore) {
            mAdapter.setItems(goodList, isLoadMore)
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
        } else {
            mAdapter.setItems(goodList, isLoadMore)
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
            // The empty-data state is updated only on refresh, using the adapter count after the
            // new items are set.
            requireView().findViewById<LoadingLayout>(R.id.loadingLayout)
                .onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
        }
        // A full page of 20 or more items keeps load-more on. For example, 20 items enables it and
        // 19 disables it, because a shorter page is treated as the last one.
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(goodList.size >= 20)
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
    }

    companion object {
        /**
         * The arguments bundle is empty, so type and userId stay empty and setUid is never called.
         */
        fun newInstance(): GoodsListFragment {
            val args = Bundle()
            val fragment = GoodsListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
