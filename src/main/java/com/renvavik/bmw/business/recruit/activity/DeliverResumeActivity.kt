/*
 * Shows a paged list of delivered resumes with pull-to-refresh and load-more. Each gesture calls
 * refresh or loadMore on DeliverResumeViewModel and records which one ran in isLoadMore. The
 * single observer of deliverResumeData reads that flag to decide whether an emitted page replaces
 * or extends the adapter's list. While one gesture is pending the other is disabled, and the
 * observer turns both back on when a result or failure arrives.
 */
package com.renvavik.bmw.business.recruit.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.DeliverResumeAdapter
import com.renvavik.bmw.business.recruit.viewmodel.DeliverResumeViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.publisher.entity.PositionBean
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/deliver_resume")
class DeliverResumeActivity : BaseActivity() {

  private lateinit var viewModel: DeliverResumeViewModel
  private lateinit var adapter: DeliverResumeAdapter
  /**
   * Written by the gesture handlers and read by the observer. It stays false for the first load,
   * so that page replaces the list.
   */
  private var isLoadMore = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.fragment_position_layout)
    // The order matters: initView creates the adapter the observer fills, and bindViewModel
    // assigns the lateinit viewModel before loadData uses it. The gesture listeners touch
    // viewModel only when a gesture fires.
    initView()
    bindViewModel()
    loadData()
  }

  private fun initView() {
    findViewById<ConstraintLayout>(R.id.clHeader).visibility = View.VISIBLE
    findViewById<TextView>(R.id.tvTitle).text = "已投简历"
    findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
      onBackPressed()
    }
    adapter = DeliverResumeAdapter(R.layout.item_position_layout)
    findViewById<RecyclerView>(R.id.position_recycler).adapter = adapter
    findViewById<RecyclerView>(R.id.position_recycler).layoutManager =
        LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
      override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadMore()
        isLoadMore = true
        // Refresh is turned off so a refresh cannot overlap the pending load-more. The observer
        // turns it back on.
        findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).setEnableRefresh(false)
      }

      override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.refresh()
        isLoadMore = false
        // Likewise, load-more stays off until the refreshed page arrives.
        findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).setEnableLoadMore(false)
      }
    })

    adapter.setOnItemClickListener { adapter, _, position ->
      val bean = adapter.getItem(position) as PositionBean
      RouteBase.toRecruitDetail(bean)
    }
  }

  private fun bindViewModel() {
    viewModel = ViewModelProviders.of(this).get(DeliverResumeViewModel::class.java)
    // A null list is treated as a failed request. A toast is shown, the list is left as it is, and
    // the indicator is finished with both gestures re-enabled so the user can retry.
    viewModel.deliverResumeData.observe(this, Observer {
      if (it == null) {
        ToastUtils.toast("网络异常，请重试", this)
        val layout = findViewById<SmartRefreshLayout>(R.id.position_refresh_layout)
        if (isLoadMore) layout.finishLoadMore(false) else layout.finishRefresh(false)
        layout.setEnableLoadMore(true)
        layout.setEnableRefresh(true)
        return@Observer
      }
      if (isLoadMore) {
        adapter.addData(it)
        findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).finishLoadMore()
      } else {
        adapter.setNewInstance(it)
        findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).finishRefresh()
        // LoadingLayout gets the new item count, so a refresh that returns zero items shows the
        // empty-data message and image.
        findViewById<LoadingLayout>(R.id.position_loadingLayout).onSuccess(adapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
      }
      // An empty page turns paging off. For example, a load-more that returns 0 items stops
      // further load-more until a later non-empty result, while a page of 10 leaves it on.
      findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).setEnableLoadMore(it.size > 0)
      findViewById<SmartRefreshLayout>(R.id.position_refresh_layout).setEnableRefresh(true)
    })
  }

  private fun loadData() {
    // The first page is fetched as a refresh with isLoadMore still false, so it fills the adapter
    // and finishes the refresh indicator.
    viewModel.refresh()
  }
}
