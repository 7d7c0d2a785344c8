/*
 * Lists received resumes with pull-to-refresh and load-more. Swipe gestures set isLoadMore and
 * call the view model's refresh or loadMore; the single receiveResumeData observer then reads that
 * flag to decide whether the page replaces or extends the list and which finish call closes the
 * gesture. A tapped row opens the resume detail route.
 */
package com.renvavik.bmw.business.recruit.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.adapter.ReceiveResumeAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyResumeViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_receive_resume.*

/**
 * Resumes received for the recruiter's positions, paged.
 */
@Route(path = "/convenient/receive_resume")
class ReceiveResumeActivity : BaseActivity() {

    private lateinit var viewModel: MyResumeViewModel
    private lateinit var adapter: ReceiveResumeAdapter
    // Tells which request the next result answers, since refresh and load-more both report through
    // the same LiveData.
    private var isLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receive_resume)
        initViews()
        bindViewModel()
        // The loading state is shown before the first refresh; the observer later calls onSuccess
        // on this layout.
        receiveResumeLoadingLayout.setStatusLoading()
        // Called after bindViewModel so the view model exists and the observer is attached before
        // any result arrives.
        viewModel.refresh()
    }

    private fun initViews() {
        ivReceiveResumeBack.setOnClickListener { onBackPressed() }
        adapter = ReceiveResumeAdapter(R.layout.item_receive_resume_layout)
        receiveResumeRecycler.adapter = adapter
        receiveResumeRecycler.layoutManager = LinearLayoutManager(this)
        receiveResumeRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isLoadMore = true
                viewModel.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadMore = false
                viewModel.refresh()
            }
        })
        adapter.setOnItemClickListener { adapter, _, position ->
            RouteBase.toResumeDetail(adapter.getItem(position) as PositionBean)
        }
    }

    private fun bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(MyResumeViewModel::class.java)
        viewModel.receiveResumeData.observe(this, Observer {
            // A null value marks a failed request: the gesture is closed as failed and the list
            // stays as it was.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", this)
                if (isLoadMore) {
                    receiveResumeRefreshLayout.finishLoadMore(false)
                } else {
                    receiveResumeRefreshLayout.finishRefresh(false)
                    // On a failed refresh the loading layout is still given the current item count
                    // with the empty-state text and picture.
                    receiveResumeLoadingLayout.onSuccess(adapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
                }
                return@Observer
            }
            if (isLoadMore) {
                adapter.addData(it)
                receiveResumeRefreshLayout.finishLoadMore()
            } else {
                adapter.setNewInstance(it)
                receiveResumeRefreshLayout.finishRefresh()
                receiveResumeLoadingLayout.onSuccess(adapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            // Load-more stays on only while the last page brought rows; a page of 0 resumes turns
            // it off, and a later non-empty refresh turns it back on.
            receiveResumeRefreshLayout.setEnableLoadMore(it.isNotEmpty())
        })
    }
}
