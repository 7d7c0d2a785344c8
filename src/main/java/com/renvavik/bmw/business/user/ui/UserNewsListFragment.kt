/*
 * Lists one user's posts with pull-to-refresh and load-more paging backed by UserCenterViewModel.
 * The user arrives in the arguments written by newInstance, and its uid becomes userId.
 * onViewCreated builds the list and refresh views, binds the ViewModel and, when userId is set,
 * starts the first refresh. The isLoadMore flag links the gesture listener and the feed observer:
 * the gesture that was triggered last decides how the next list is handed to the adapter and which
 * finish call ends the gesture. While one kind of load runs, the other gesture is disabled, and
 * the observer enables both again.
 */
package com.renvavik.bmw.business.user.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.user.adapter.UserNewsAdapter
import com.renvavik.bmw.business.user.viewmodel.UserCenterViewModel
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.login.entity.UserInfo

class UserNewsListFragment : BaseFragment() {
    private lateinit var searchViewModel: UserCenterViewModel
    private var userId: String = ""
    private lateinit var mAdapter: UserNewsAdapter
    private var user: UserInfo? = null
    /**
     * Stays false for the first refresh started in onViewCreated, so that first result goes down
     * the refresh path.
     */
    private var isLoadMore = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the user stays null and userId stays empty, which later skips the
        // first load.
        user = if (arguments != null) {
            arguments?.getParcelable<UserInfo>(
                "user_info"
            )
        } else {
            null
        }
        if (user != null) {
            val uid = user?.uid
            if (uid != null) {
                userId = uid
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sub_search_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the observer in bindViewModel uses mAdapter, so initViews runs first, and
        // bindViewModel initialises searchViewModel before refresh is called.
        initViews()
        bindViewModel()
        // With an empty userId no request is made and the loading state is not shown.
        if (!TextUtils.isEmpty(userId)) {
            searchViewModel.refresh(userId)
            (requireView().findViewById<LoadingLayout>(R.id.loadingLayout)).setStatusLoading()
        }
    }

    override fun initViews() {
        mAdapter = UserNewsAdapter()
        requireView().findViewById<RecyclerView>(R.id.feed_posts_recycler_view)
            .layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.feed_posts_recycler_view)
            .adapter =
            mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
            .setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Refresh is disabled while a page loads, so a pull-down cannot start a second
                    // request until the observer enables it again.
                    searchViewModel.loadMore(userId)
                    isLoadMore = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                        .setEnableRefresh(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Load-more is disabled for the same reason during a refresh, and the flag is
                    // cleared so the next result is treated as a fresh list.
                    searchViewModel.refresh(userId)
                    isLoadMore = false
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                        .setEnableLoadMore(false)
                }
            })
    }

    private fun bindViewModel() {
        searchViewModel = ViewModelProviders.of(this).get(
            UserCenterViewModel::class.java
        )
        searchViewModel.mFeedList.observe(this, object : Observer<List<PostBean>?> {
            override fun onChanged(it: List<PostBean>?) {
                if (isLoadMore) {
                    // setItems receives the same flag as the branch. Only the finish call differs
                    // here, because a load-more does not touch the loading layout.
                    mAdapter.setItems(it!!, isLoadMore)
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                        .finishLoadMore()
                } else {
                    mAdapter.setItems(it!!, isLoadMore)
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                        .finishRefresh()
                    // Gets the adapter's item count after setItems, together with the empty-data
                    // text and icon, so a refresh that returns no posts leaves the layout with a
                    // count of 0.
                    requireView().findViewById<LoadingLayout>(R.id.loadingLayout)
                        .onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
                }
                // Runs after either branch, so both gestures are available again whichever one was
                // disabled.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                    .setEnableRefresh(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                    .setEnableLoadMore(true)
            }
        })
    }

    companion object {
        /**
         * Stores the user under "user_info", the key onCreate reads back. UserNewsActivity uses
         * this to build the fragment for each user it receives.
         */
        fun newInstance(user: UserInfo): UserNewsListFragment {
            val fragment = UserNewsListFragment()
            val args = Bundle()
            args.putParcelable("user_info", user)
            fragment.arguments = args
            return fragment
        }
    }
}
