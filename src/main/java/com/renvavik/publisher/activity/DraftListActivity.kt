/*
 * Shows the saved drafts as a list and reloads it after a pull-to-refresh and after any publish
 * status change. onCreate builds the views first, then observes the view model's list, then starts
 * the first load. Each list the view model posts goes into the adapter, ends the refresh animation
 * and updates the loading layout from the new item count. The publish listener is registered in
 * onCreate and removed in onDestroy. Load-more is turned off, so the whole list is always
 * replaced.
 */
package com.renvavik.publisher.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.publisher.R
import com.renvavik.publisher.adapter.DraftListAdapter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/publisher/draftList")
class DraftListActivity : BaseActivity() {

    private lateinit var draftListViewModel: DraftListViewModel

    private lateinit var mAdapter: DraftListAdapter
    private lateinit var handler: PublisherHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draftlist)
        // ViewModelProviders.of(this) scopes the view model to this activity, so it is kept across
        // configuration changes.
        draftListViewModel = ViewModelProviders.of(this).get(DraftListViewModel::class.java)
        initViews()
        // initViews must run first, because the observer uses the lateinit mAdapter, and reading
        // it before assignment throws.
        bindViewModel()
        val mRefreshLayout = findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
        mRefreshLayout.setEnableLoadMore(false)
        draftListViewModel.refresh()
        // The load runs off the main thread and its result is posted later, so the loading state
        // stays until the observer calls onSuccess.
        findViewById<LoadingLayout>(R.id.loadingLayout).setStatusLoading()
        handler = PublisherHandler()
        // This registration pairs with the unregister in onDestroy, which uses the same handler
        // instance.
        PublisherManager.get().register(handler)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        PublisherManager.get().unregister(handler)
        super.onDestroy()
    }


    private fun bindViewModel() {
        // Each emission replaces every adapter item, and pull-to-refresh is enabled again after
        // it.
        draftListViewModel.mGoodsList.observe(this, Observer { goodsList ->
            mAdapter.setItems(goodsList)
            findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
            findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(
                mAdapter.itemCount,
                "暂时没有数据哦",
                R.drawable.common_empty_data
            )
            findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
        })
    }

    /**
     * Repeats the empty-state check on the adapter's current count without reloading. It is
     * public, so code holding this activity, such as the adapter given it through setAct, can call
     * it.
     */
    fun checkData() {
        findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(
            mAdapter.itemCount,
            "暂时没有数据哦",
            R.drawable.common_empty_data
        )
    }


    private fun initViews() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "草稿箱"
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { super.onBackPressed() }
        mAdapter = DraftListAdapter()
        mAdapter.setAct(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = mLayoutManager

        findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    draftListViewModel.refresh()
                }

                // This is left empty because load-more is disabled in onCreate.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }
            })

    }

    /**
     * It is declared inner so it can reach draftListViewModel. Every callback reloads the full
     * list, whatever the status and taskId.
     */
    inner class PublisherHandler : PublisherManager.PublishListener {
        override fun workAction(status: PublisherManager.PublisherStatus?, taskId: String?) {
            draftListViewModel.refresh()
        }
    }
}
