/*
 * Shows a paged list of coach entries inside a pull-to-refresh layout, with data supplied by
 * CoachViewModel. onCreate builds the views, subscribes to the view model's list and only then
 * asks for the first page. Each pull or load gesture records in isLoadMore which kind of request
 * is pending and disables the other gesture. The observer passes that flag to the adapter, ends
 * the matching animation and re-enables the gestures.
 */
package com.renvavik.bmw.business.convenient.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.adapter.CoachAdapter
import com.renvavik.bmw.business.convenient.viewmodel.CoachViewModel
import com.renvavik.bmw.entity.CoachBean
import com.renvavik.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_bus.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/coach")
class CoachListActivity : BaseActivity() {

    private lateinit var coachViewModel: CoachViewModel
    private lateinit var mAdapter: CoachAdapter
    /**
     * Set by the gesture listener and read by the observer to pick between finishLoadMore and
     * finishRefresh, so it must describe the request whose result is arriving.
     */
    private var isLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bus)
        coachViewModel = ViewModelProviders.of(this).get(CoachViewModel::class.java)
        // initViews must run before bindViewModel because the observer uses the lateinit mAdapter.
        initViews()
        bindViewModel()
        coachViewModel.refresh()
    }


    private fun bindViewModel() {
        coachViewModel.mCoachList.observe(this, object : Observer<MutableList<CoachBean>> {
            override fun onChanged(coachBeans: MutableList<CoachBean>) {
                if (isLoadMore) {
                    mAdapter.setItems(coachBeans, isLoadMore)
                    feed_refresh_layout.finishLoadMore()
                } else {
                    mAdapter.setItems(coachBeans, isLoadMore)
                    feed_refresh_layout.finishRefresh()
                }
                // fewer than 20 items means there is nothing more to load
                var isHasMore: Boolean
                // A page of exactly 20 keeps load-more on, so the next request may come back
                // empty; 19 turns it off.
                isHasMore = coachBeans.size >= 20
                feed_refresh_layout.setEnableLoadMore(isHasMore)
                // Undoes the setEnableRefresh(false) made in onLoadMore.
                feed_refresh_layout.setEnableRefresh(true)
            }
        })
    }

    private fun initViews() {
      tvTitle.text = resources.getString(R.string.text_coach)
        ivBack.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
               super@CoachListActivity.onBackPressed()
            }
        })
        mAdapter = CoachAdapter()
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                coachViewModel.loadMore()
                isLoadMore = true
                // Refresh stays off until the observer receives the load-more result, so a refresh
                // cannot start on top of it.
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                coachViewModel.refresh()
                isLoadMore = false
                // Load-more stays off during a refresh, and the observer decides afterwards
                // whether to turn it back on from the page size.
                feed_refresh_layout.setEnableLoadMore( false)
            }
        })
    }
}
