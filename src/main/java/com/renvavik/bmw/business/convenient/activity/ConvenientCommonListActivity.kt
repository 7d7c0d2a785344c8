/*
 * Shows a category list chosen by the "type" extra, with a title, a publish button and
 * pull-to-refresh with paging. The refresh layout's callbacks ask CommonViewModel for the first or
 * next page and set isLoadMore. The mGoodsList observer then uses that flag to update the adapter
 * and close the matching gesture. In onCreate the type goes to the view model before the first
 * refresh. The adapter is built in initViews before bindViewModel, because the observer uses
 * mAdapter as soon as a value arrives.
 */
package com.renvavik.bmw.business.convenient.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.adapter.CommonAdapter
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.bmw.entity.CommonBean
import com.renvavik.common.base.BaseActivity
import com.renvavik.login.event.RouteBase
import com.renvavik.login.manager.AccountManager
import kotlinx.android.synthetic.main.activity_goods.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/common")
class ConvenientCommonListActivity : BaseActivity() {
    //加载更多判断条件
    private var isLoadMore = false

    private lateinit var mAdapter: CommonAdapter
    private lateinit var commonViewModel: CommonViewModel

    private var type: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_goods)

        commonViewModel =
            ViewModelProviders.of(this).get<CommonViewModel>(CommonViewModel::class.java)
        // If there are no extras, the chain yields null, and toString turns it into the string
        // "null". Every when below then falls to its default branch.
        type = this.intent?.extras?.getString("type", "").toString()
        commonViewModel.setType(type)

        initViews()
        bindViewModel()

        commonViewModel.refresh()

        // The loading state shows until the first observer call, where loadingLayout.onSuccess
        // takes over.
        loadingLayout.setStatusLoading()
    }


    private fun bindViewModel() {
        commonViewModel.mGoodsList.observe(this,
            object : androidx.lifecycle.Observer<List<CommonBean>> {
                override fun onChanged(it: List<CommonBean>) {
                    // The flag picks both the setItems mode and which gesture is finished.
                    if (isLoadMore) {
                        mAdapter.setItems(it, isLoadMore)
                        feed_refresh_layout.finishLoadMore()
                    } else {
                        mAdapter.setItems(it, isLoadMore)
                        feed_refresh_layout.finishRefresh()
                        // Gets the adapter count after setItems, so the empty message and icon
                        // depend on the list as it now stands.
                        loadingLayout.onSuccess(
                            mAdapter.itemCount,
                            "暂时没有数据哦",
                            R.drawable.common_empty_data
                        )
                    }
                    // A page of 20 or more items allows load more, while a page of 12 turns it
                    // off. Refresh is turned back on because onLoadMore disabled it.
                    feed_refresh_layout.setEnableLoadMore(it.size >= 20)
                    feed_refresh_layout.setEnableRefresh(true)
                }
            })
    }

    private fun initViews() {
        // Any type outside the four cases gets the fixed default title.
        val title: String = when (type) {
            "car" -> {
                resources.getString(R.string.text_title_car)
            }

            "rent" -> {

                resources.getString(R.string.text_title_rent)
            }

            "store" -> {

                resources.getString(R.string.text_title_store)
            }
            "house_sell" -> {
                resources.getString(R.string.text_title_house_sell)
            }

            else -> {"淅川便民"}
        }

        tvTitle.text = title


        // The button label follows the same type cases as the title.
        val pub: String = when (type) {
            "car" -> {
                "发布二手车"
            }

            "rent" -> {

                "我要出租"
            }

            "store" -> {

                "发布转让"
            }
            "house_sell" -> {
                "我要卖房"
            }
            else -> {"淅川便民"}
        }
        tv_pub.text = pub

        tv_pub.setOnClickListener {
            // A user who is not logged in is sent to login, and the editor is not opened.
            if (!AccountManager.getInstance().isLogin()) {
                RouteBase.toLogin()
                return@setOnClickListener
            }
            // Each type passes its own number to toEditActivity. Other types do nothing after the
            // login check.
            when (type) {
                "car" -> {
                    com.renvavik.publisher.event.RouteBase.toEditActivity(12)
                }

                "rent" -> {
                    com.renvavik.publisher.event.RouteBase.toEditActivity(10)
                }

                "store" -> {
                    com.renvavik.publisher.event.RouteBase.toEditActivity(9)
                }

                "house_sell" -> {
                    com.renvavik.publisher.event.RouteBase.toEditActivity(11)
                }
            }
        }

        ivBack.setOnClickListener {
            onBackPressed()
        }


        mAdapter = CommonAdapter()
        // The adapter also gets the type, so it can vary its rows by category.
        mAdapter.setHouseType(type)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)

        // Each callback starts a request, records the mode and disables the other gesture so both
        // cannot run at once. The observer enables them again when data arrives.
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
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
