/*
 * Shows one store's job positions in a pull-to-refresh list that pages in more rows on demand.
 * onCreate reads the store name and company id from the intent, builds the views, subscribes to
 * the view model's positionData and only then requests page 1, because loadData uses the view
 * model set up in bindViewModel. Every result, whether from a first load, a refresh or a
 * load-more, reaches the one observer. The observer reads isLoadMore to decide whether to replace
 * or append rows, and it re-enables refresh afterwards.
 */
package com.renvavik.bmw.business.recruit.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.PositionAdapter
import com.renvavik.bmw.business.recruit.viewmodel.RecruitViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import kotlinx.android.synthetic.main.activity_store_position_layout.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/store_position")
class StorePositionActivity : BaseActivity() {

    private lateinit var title: String
    private lateinit var companyId: String
    private var typeId = "0"
    private lateinit var adapter: PositionAdapter
    private lateinit var recruitViewModel: RecruitViewModel
    private var isLoadMore = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_position_layout)
        title = intent.getStringExtra("storeName")
        companyId = intent.getStringExtra("companyId")
        initViews()
        bindViewModel()
        // The progress dialog and loading status stay up until the first result reaches the
        // observer, which dismisses the dialog.
        showIProgressDialog()
        loadData()
        position_loadingLayout.setStatusLoading()
    }

    private fun initViews() {
        // The header shows the store name from the intent with a fixed suffix appended.
        tvTitle.text = title + "招聘"
        ivBack.setOnClickListener { onBackPressed() }
        adapter = PositionAdapter(R.layout.item_position_top_layout)
        position_recycler.adapter = adapter
        position_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Load-more stays off until the first successful full load, so paging cannot start on an
        // empty list.
        position_refresh_layout.setEnableLoadMore(false)
        position_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the page number currently held by the view model's counter rather than
                // tracking pages here.
                loadData(recruitViewModel.mPage)
                isLoadMore = true
                // Refresh stays off while a page is loading, so a full reload cannot overlap it.
                // It is turned back on when a result arrives.
                position_refresh_layout.setEnableRefresh(false)
            }

            // A refresh clears the append flag and asks for page 1 again. It also disables
            // load-more until that result arrives.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                loadData()
                position_refresh_layout.setEnableLoadMore(false)
            }
        })
        // Tapping a row routes to the detail screen with that row's PositionBean.
        adapter.setOnItemClickListener { adapter, _, position ->
            RouteBase.toRecruitDetail(adapter.getItem(position) as PositionBean)
        }
    }

    fun bindViewModel() {
        // The view model is scoped to this activity, so it outlives configuration changes.
        recruitViewModel = ViewModelProviders.of(this).get(RecruitViewModel::class.java)
        recruitViewModel.positionData.observe(this, Observer<List<PositionBean>> { positionBeans ->
            dismissIProgressDialog()
            // A null list is how a failed request arrives. The spinner that was running is closed
            // as failed, and the rows already shown are kept.
            if (positionBeans == null) {
                ToastUtils.toast("网络异常，请重试")
                if (isLoadMore) {
                    position_refresh_layout.finishLoadMore(false)
                } else {
                    position_refresh_layout.finishRefresh(false)
                    // After a failed full load, the loading layout gets the current item count
                    // along with the empty-data text and image.
                    position_loadingLayout.onSuccess(adapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
                }
                position_refresh_layout.setEnableRefresh(true)
                return@Observer
            }
            if (isLoadMore) {
                adapter.addData(positionBeans)
                position_refresh_layout.finishLoadMore()
            } else {
                // A full load replaces all rows with a mutable copy of the result, then allows
                // load-more from that point on.
                adapter.setNewInstance(positionBeans.toMutableList())
                position_refresh_layout.finishRefresh()
                position_refresh_layout.setEnableLoadMore(true)
                position_loadingLayout.onSuccess(adapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            position_refresh_layout.setEnableRefresh(true)
        })
    }

    private fun loadTopPositionList() {
        recruitViewModel.getPositionTopList(typeId)
    }

    // Asks for the given page (1 unless loading more) of this store's positions, 10 items each, with
    // "0" for every other filter. Page 1 restarts the view model's page counter.
    private fun loadData(start: Int = 1) {
        if (start == 1) recruitViewModel.mPage = 1
        val pay_state = "1"
        val cat_id = "0"
        val salary = "0"
        val experience = "0"
        val size = "10"
        recruitViewModel.getPositionList(pay_state, companyId, cat_id, typeId, salary, experience, start, size)
    }
}
