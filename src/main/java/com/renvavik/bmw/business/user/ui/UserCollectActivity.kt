/*
 * Shows a paged list of posts in a pull-to-refresh RecyclerView, fed by UserCollectViewModel's
 * mFeedList. The refresh and load-more gestures call the view model and set isLoadMore. The one
 * list observer reads that flag to decide whether an emission ends a refresh or a page load. While
 * one kind of request runs, the other gesture is switched off, and every emission switches both
 * back on.
 */
package com.renvavik.bmw.business.user.ui

import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.user.adapter.UserNewsAdapter
import com.renvavik.bmw.business.user.viewmodel.UserCollectViewModel
import com.renvavik.bmw.entity.PostBean
import com.renvavik.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_common.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/collect_list")
class UserCollectActivity : BaseActivity() {

    /**
     * Read from the "id" intent extra, and the first load starts only when it is non-empty.
     */
    private var id: String = ""
    private lateinit var userCollectViewModel: UserCollectViewModel
    private lateinit var mAdapter: UserNewsAdapter
    /**
     * The gesture listeners set this before the request, and the observer reads it when the result
     * arrives. The first load from onCreate leaves it false, so that load is handled as a refresh.
     */
    private var isLoadMore = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common)
        id = intent.getStringExtra("id")!!
        initViews()
        // Must run before the refresh below, because it initializes the lateinit
        // userCollectViewModel.
        bindViewModel()
        if (!TextUtils.isEmpty(id)) {
            userCollectViewModel.refresh()
            loadingLayout.setStatusLoading()
        }

    }

    private fun initViews() {
        ivBack.setOnClickListener { finish() }
        tvTitle.text = "我的收藏"
        mAdapter = UserNewsAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        feed_refresh_layout.setEnableRefresh(true)
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                userCollectViewModel.loadMore()
                // Switched off so a refresh cannot start while a page is still loading, and the
                // observer switches it back on.
                feed_refresh_layout.setEnableRefresh(false)
                isLoadMore = true

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                userCollectViewModel.refresh()
                isLoadMore = false
                feed_refresh_layout.setEnableLoadMore(false)
            }
        })
    }

    private fun bindViewModel() {
        userCollectViewModel = ViewModelProviders.of(this).get(UserCollectViewModel::class.java)
        userCollectViewModel.mFeedList.observe(this, object : Observer<List<PostBean>> {
            override fun onChanged(it: List<PostBean>) {
                if (isLoadMore) {
                    mAdapter.setItems(it, isLoadMore)
                    feed_refresh_layout.finishLoadMore()
                } else {
                    mAdapter.setItems(it, isLoadMore)
                    feed_refresh_layout.finishRefresh()
                    // Only refresh results update the loading layout, which shows the empty state
                    // when the adapter holds zero items.
                    loadingLayout.onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
                }
                feed_refresh_layout.setEnableRefresh(true)
                feed_refresh_layout.setEnableLoadMore(true)
            }
        })
    }
}
