/*
 * Shows a paged list of buses fed by the mCoachList LiveData of BusViewModel. onCreate builds the
 * views, registers the observer and then asks for the first page. Pull-to-refresh and load-more
 * call the view model and set isLoadMore. The observer reads that flag to pass it to the adapter
 * and to stop the matching refresh or load-more spinner. While one kind of request runs, the other
 * gesture is switched off, and the observer turns both back on when data arrives.
 */
package com.renvavik.bmw.business.convenient.activity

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
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.adapter.BusAdapter
import com.renvavik.bmw.business.convenient.viewmodel.BusViewModel
import com.renvavik.common.base.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route

//班车
@Route(path = "/convenient/bus")
class BusListActivity : BaseActivity() {

    private lateinit var busViewModel: BusViewModel

    private lateinit var mAdapter: BusAdapter

    /**
     * Set by the refresh and load-more callbacks, so the observer knows which kind of result it is
     * handling.
     */
    private var isLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bus)

        busViewModel = ViewModelProviders.of(this).get(BusViewModel::class.java)
        // initViews must run before bindViewModel, because the observer uses mAdapter, which
        // initViews creates.
        initViews()
        bindViewModel()

        busViewModel.refresh()
    }

    private fun bindViewModel() {
        busViewModel.let {
            it.mCoachList.observe(this, Observer { coachList ->
                if (isLoadMore) {
                    mAdapter.setItems(coachList, isLoadMore)
                    findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
                } else {
                    mAdapter.setItems(coachList, isLoadMore)
                    findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                }
                // Load more stays on only when the delivered list holds at least 20 items: 20
                // items enable it, 12 disable it.
                findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(coachList.size >= 20)
                // onLoadMore switched refresh off, and it comes back on here once data arrives.
                findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
            })
        }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.text_bus)

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            super.onBackPressed()
        }

        mAdapter = BusAdapter()

        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)

        findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        busViewModel.refresh()
                        isLoadMore = false
                        // Load more stays off until the refreshed list arrives, so the two
                        // requests never overlap.
                        findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        busViewModel.loadMore()
                        isLoadMore = true
                        findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
                    }
                })
    }
}
