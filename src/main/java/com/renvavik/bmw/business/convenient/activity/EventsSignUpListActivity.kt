/*
 * Shows a paged list of sign-ups for the event whose id arrives in the "id" extra, and lets the
 * user phone any entrant. The first page is requested in onCreate. After that, SmartRefreshLayout
 * triggers refreshes and further pages through CommonViewModel. A single observer on
 * mEventReportList replaces or appends the adapter's data, depending on which action was last
 * started. Tapping a row opens a dialog whose button dials that entry's report_mobile.
 */
package com.renvavik.bmw.business.convenient.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.adapter.EventsSignUpListAdapter
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.ActivityUtils
import com.renvavik.publisher.dialog.CallMobileDialog
import com.renvavik.publisher.entity.EventReportBean
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/event/sign_up_list")
class EventsSignUpListActivity : BaseActivity() {
    private var id = ""
    private lateinit var commonViewModel: CommonViewModel
    private lateinit var mAdapter: EventsSignUpListAdapter
    /**
     * Set by the refresh and load-more callbacks. The observer reads it to decide whether to
     * append the delivered list or replace the existing one.
     */
    private var isLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)
        setContentView(R.layout.activity_event_sign_up_list)
        intent?.let {
            id = it.getStringExtra("id") ?: ""
        }
        initViews()
        bindViewModel()
        // The observer dismisses this dialog when the first page arrives.
        showIProgressDialog()
        commonViewModel.refreshReportList(id)
    }

    private fun initViews() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        // The adapter starts with no data, and the first emission fills it through setNewInstance.
        mAdapter = EventsSignUpListAdapter(R.layout.item_layout_event_report, null)
        findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text = "活动报名列表"
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    commonViewModel.loadMoreReportList()
                    // Refresh is turned off while a further page loads, and load-more is turned
                    // off while refreshing, so the layout cannot start both at once. The observer
                    // turns them back on.
                    isLoadMore = true
                    this@EventsSignUpListActivity.findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    commonViewModel.refreshReportList(this@EventsSignUpListActivity.id)
                    isLoadMore = false
                    this@EventsSignUpListActivity.findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
                }
            })
        }
        mAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            adapter.getItem(position)?.let {
                // The clicked item is cast to EventReportBean to read its phone number.
                val item = it as EventReportBean
                val dialog = CallMobileDialog(this@EventsSignUpListActivity)
                // The dialog closes before the call is started.
                dialog.callMobile(View.OnClickListener {
                    dialog.dismiss()
                    ActivityUtils.call(this@EventsSignUpListActivity, item.report_mobile)
                })
                dialog.show()
            }
        })
    }

    private fun bindViewModel() {
        commonViewModel.mEventReportList.observe(this, Observer {
            dismissIProgressDialog()
            // A load-more result is appended to the list and stops the footer animation. A refresh
            // result replaces the whole list and stops the header animation.
            if (isLoadMore) {
                mAdapter.addData(it)
                findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
            } else {
                mAdapter.setNewInstance(it)
                findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
            }

            // a page with fewer than 20 entries is the last one
            findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(it.size >= 20)
            // Turns refresh back on after a load-more disabled it.
            findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
        })
    }
}
