/*
 * Shows a pull-to-refresh, load-more list of CommonBean entries for one category, chosen by the
 * "type" extra and optionally narrowed to one user by the "id" extra. onCreate passes both to
 * UserCommonViewModel, builds the views, then starts the first refresh. Results come back through
 * the mList LiveData observed in bindViewModel. The isLoadMore field is set by the refresh
 * layout's listener, and it tells that observer which indicator to stop and is passed to the
 * adapter with each batch. A publish button sends the user to login or to an edit screen,
 * depending on login state and type.
 */
package com.renvavik.bmw.business.user.ui

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.adapter.CommonAdapter
import com.renvavik.bmw.business.user.viewmodel.UserCommonViewModel
import com.renvavik.bmw.entity.CommonBean
import com.renvavik.common.base.BaseActivity
import com.renvavik.login.event.RouteBase
import com.renvavik.login.manager.AccountManager
import kotlinx.android.synthetic.main.activity_goods.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/common_service_list")
class UserServiceCommonActivity : BaseActivity() {

    private lateinit var commonViewModel: UserCommonViewModel
    private lateinit var mAdapter: CommonAdapter

    /**
     * True when the latest request came from pull-up load-more. It starts false, so the first
     * result is handled as a refresh.
     */
    private var isLoadMore: Boolean = false

    /**
     * User id from the extras. When empty, no uid is set on the view model.
     */
    private var id = ""

    /**
     * Category key from the extras. It drives both titles, the publish target and the adapter's
     * house type.
     */
    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods)
        commonViewModel = ViewModelProviders.of(this).get(UserCommonViewModel::class.java)
        type = intent?.extras?.getString("type", "") ?: ""
        id = intent?.extras?.getString("id", "") ?: ""
        commonViewModel.setType(type)
        // Only a non-empty id is forwarded, so a missing extra leaves the view model's uid
        // untouched.
        if(id.isNotEmpty()){
            commonViewModel.setUid(id)
        }
        initViews()
        bindViewModel()
        // The loading status is set after refresh() starts. The result arrives later through the
        // observer, whose non-load-more branch reports the item count to loadingLayout.onSuccess.
        commonViewModel.refresh()
        loadingLayout.setStatusLoading()
    }


    private fun bindViewModel() {
        commonViewModel.mList.observe(this, Observer<List<CommonBean>> { list ->
            if (isLoadMore) {
                mAdapter.setItems(list, isLoadMore)
                feed_refresh_layout.finishLoadMore()
            } else {
                mAdapter.setItems(list, isLoadMore)
                feed_refresh_layout.finishRefresh()
                // This is reached only after a refresh, and it uses the adapter's total count
                // rather than the batch size.
                loadingLayout.onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
            }
            // Load-more stays enabled only when this batch has at least 20 items: a batch of 20
            // keeps it on, and a batch of 12 turns it off. Refresh is re-enabled here because
            // onLoadMore disables it.
            feed_refresh_layout.setEnableLoadMore(list.size >= 20)
            feed_refresh_layout.setEnableRefresh(true)
        })
    }

    private fun initViews() {
        tvTitle.text =
                when (type) {
                    "rent" -> resources.getString(R.string.text_title_rent)
                    "store" -> resources.getString(R.string.text_title_store)
                    "house_sell" -> resources.getString(R.string.text_title_house_sell)
                    "car" -> resources.getString(R.string.text_title_car)
                    "idle"->"我的闲置"
                    else -> "淅川便民"
                }
        tv_pub.text =
                when (type) {
                    "rent" -> "我要出租"
                    "store" -> "发布转让"
                    "house_sell" -> "我要卖房"
                    "car" -> "发布二手车"
                    else -> "淅川便民"
                }
        // A logged-out user is sent to login. A logged-in user with type "idle" or any unlisted
        // type gets no action.
        tv_pub.setOnClickListener {
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
            } else {
                when (type) {
                    "rent" -> com.renvavik.publisher.event.RouteBase.toEditActivity(10)
                    "store" -> com.renvavik.publisher.event.RouteBase.toEditActivity(9)
                    "house_sell" -> com.renvavik.publisher.event.RouteBase.toEditActivity(11)
                    "car" -> com.renvavik.publisher.event.RouteBase.toEditActivity(12)
                }
            }
        }
        ivBack.setOnClickListener { super.onBackPressed() }

        mAdapter = CommonAdapter()
        mAdapter.setHouseType(type)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)

        // Each gesture disables the other gesture until the observer runs again. Setting
        // isLoadMore after the request call still works because results are posted to the main
        // thread, so they cannot be delivered before this callback returns.
        feed_refresh_layout.setOnRefreshLoadMoreListener(object :
                        OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        commonViewModel.loadMore()
                        isLoadMore = true
                        feed_refresh_layout.setEnableRefresh(false)
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        commonViewModel.refresh()
                        isLoadMore = false
                        feed_refresh_layout.setEnableLoadMore(false)
                    }
                })


    }
}
