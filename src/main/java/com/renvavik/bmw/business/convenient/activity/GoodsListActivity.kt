/*
 * Shows a paged list of goods in a pull-to-refresh layout, taking its data from one of two view
 * models. When an "id" extra is present, the user-common view model (given that uid and the type
 * extra) supplies the list, otherwise the goods view model does. Results from either list reach
 * refreshData, which fills the adapter, finishes the matching spinner and turns paging on or off.
 * The swipe listener sets isLoadMore, which tells refreshData which spinner to finish and is
 * passed to the adapter with the items.
 */
package com.renvavik.bmw.business.convenient.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.renvavik.bmw.business.convenient.adapter.GoodsAdapter
import com.renvavik.bmw.business.convenient.viewmodel.GoodsViewModel
import com.renvavik.bmw.business.user.viewmodel.UserCommonViewModel
import com.renvavik.bmw.entity.CommonBean
import com.renvavik.bmw.entity.GoodsBean
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.widget.LoadingLayout
import com.renvavik.login.entity.BindUnit
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.event.RouteBase
import com.renvavik.login.manager.AccountManager
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/goods")
class GoodsListActivity : BaseActivity() {
    private var type = ""
    private var id = ""
    /**
     * Set by the swipe listener, true for load-more and false for refresh, and read by refreshData
     * when results arrive.
     */
    private var isLoadMore = false

    private lateinit var goodsViewModel: GoodsViewModel
    private lateinit var mAdapter: GoodsAdapter
    private lateinit var commonViewModel: UserCommonViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods)
        goodsViewModel = ViewModelProviders.of(this).get(GoodsViewModel::class.java)
        commonViewModel = ViewModelProviders.of(this).get(UserCommonViewModel::class.java)
        // Without extras, the safe call gives null and the fallback turns it into "".
        // That keeps id empty, so isMe() stays false.
        type = intent?.extras?.getString("type", "") ?: ""
        id = intent?.extras?.getString("id", "") ?: ""
        // type is always passed on, but uid is only overwritten when an id was given, so an empty
        // id leaves the view model's own uid value.
        commonViewModel.type = type
        if (id.length > 0) {
            commonViewModel.uid = id
        }
        // initViews must run before bindViewModel because an observer can call refreshData, which
        // reads the lateinit mAdapter created in initViews.
        initViews()
        bindViewModel()
        refresh()
        // The loading state stays until the first non-load-more result reaches refreshData and
        // calls onSuccess.
        findViewById<LoadingLayout>(R.id.loadingLayout).setStatusLoading()
    }

    private fun refresh() {
        if (isMe()) {
            commonViewModel.refresh()
        } else {
            goodsViewModel.refresh()
        }
    }

    private fun refreshMore() {
        if (isMe()) {
            commonViewModel.loadMore()
        } else {
            goodsViewModel.loadMore()
        }
    }

    // A user id passed in means the list shows that user's own goods
    private fun isMe(): Boolean {
        return !TextUtils.isEmpty(this.id)
    }

    private fun bindViewModel() {
        commonViewModel.mList.observe(this,
                Observer<List<CommonBean>> {
                    // Each element is cast to GoodsBean, so a non-goods element throws, and gets a
                    // UserInfo holding the logged-in account's uid, nick and avatar with every
                    // other field empty. map is used only for this side effect; a null list leaves
                    // goodList empty.
                    val goodList = mutableListOf<GoodsBean>()
                    it?.map { goods ->
                        val bean = goods as GoodsBean
                        bean.user = UserInfo(AccountManager.getInstance().uid, "", AccountManager.getInstance().nick, AccountManager.getInstance().avatarUrl, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ArrayList<BindUnit>())
                        goodList.add(bean)
                    }
                    this@GoodsListActivity.refreshData(goodList)
                })

        goodsViewModel.mGoodsList.observe(this,
                Observer<List<GoodsBean>> {
                    refreshData(it)
                })
    }

    private fun refreshData(goodList: List<GoodsBean>) {
        // Both branches hand isLoadMore to the adapter; only a refresh reports the item count to
        // the loading layout, where a count of zero shows the empty-data text and image.
        if (isLoadMore) {
            mAdapter.setItems(goodList, isLoadMore)
            findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
        } else {
            mAdapter.setItems(goodList, isLoadMore)
            findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
            findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(mAdapter.itemCount, "暂时没有数据哦",
                    R.drawable.common_empty_data)
        }
        // A page of 20 or more keeps load-more on, while 19 turns it off, so a short page ends
        // paging. Refresh is switched back on here because onLoadMore turned it off.
        findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(goodList.size >= 20)
        findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)

    }


    private fun initViews() {
        // The title follows the same isMe test that picks the data source.
        if (isMe()) {
            findViewById<TextView>(R.id.tvTitle).setText("我的闲置")
        } else {
            findViewById<TextView>(R.id.tvTitle).setText(resources.getString(R.string.text_goods))
        }
        findViewById<TextView>(R.id.tv_pub).setText("发布二手物品")
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                super@GoodsListActivity.onBackPressed()
            }

        })

        findViewById<TextView>(R.id.tv_pub).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // A user who is not logged in is sent to login, and the return stops the editor
                // from opening.
                if (!AccountManager.getInstance().isLogin) {
                    RouteBase.toLogin()
                    return
                }
                com.renvavik.publisher.event.RouteBase.toEditActivity(13)
            }

        })
        mAdapter = GoodsAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // While a load-more runs, pull-to-refresh is off, and onRefresh likewise turns
            // load-more off; refreshData turns them back on when results come in.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                this@GoodsListActivity.refreshMore()
                this@GoodsListActivity.isLoadMore = true
                findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@GoodsListActivity.refresh()
                this@GoodsListActivity.isLoadMore = false
                findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
            }
        })
    }
}
