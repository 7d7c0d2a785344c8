/*
 * Shows the user's blacklist in a pull-to-refresh list backed by MsgViewModel, and lets each row
 * add or remove a user from the blacklist. onViewCreated builds the views, binds the view model,
 * requests the first page and shows the loading state. Refresh and load-more set isLoadMore so
 * that the single list observer knows whether to replace or append. Each row action records
 * currentUid so the add and remove result observers know which row to update. While one kind of
 * request is running, the other gesture is turned off, and the list observer turns both back on.
 */
package com.renvavik.bmw.business.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.home.viewmodel.MsgViewModel
import com.renvavik.bmw.business.search.adapter.BlackAdapterOnClickListener
import com.renvavik.bmw.business.search.adapter.BlackListAdapter
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.LoadingLayout

/**
 * 黑名单列表
 */

class BlackListFragment : BaseFragment() {

    private lateinit var mAdapter: BlackListAdapter

    /**
     * False for the first load and for pull-to-refresh, and true after a load-more. The list
     * observer reads it to choose between replacing and appending.
     */
    private var isLoadMore = false

    private lateinit var mMsgViewModel: MsgViewModel

    companion object {
        fun newInstance(): BlackListFragment {

            val args = Bundle()

            val fragment = BlackListFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Empty until a row is tapped. It holds the uid whose add or remove result is awaited.
     */
    var currentUid:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sub_search_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first because the observers registered in bindViewModel call mAdapter,
        // which must already be set if the LiveData delivers a value as soon as it is observed.
        initViews()
        bindViewModel()
        mMsgViewModel.refreshBlackList()
        // The loading state stays until the first list result reaches LoadingLayout.onSuccess.
        requireView().findViewById<LoadingLayout>(R.id.loadingLayout).setStatusLoading()
    }

    override fun initViews() {
        mAdapter = BlackListAdapter(object :BlackAdapterOnClickListener{
            // isFollow true asks to add uid to the blacklist and false asks to remove it. The
            // result comes back on mAddBlackListLiveData or mRemoveBlackListLiveData.
            override fun onBlack(uid: String, isFollow: Boolean) {
                currentUid = uid
                if (isFollow) {
                    mMsgViewModel.addBlackList(uid)
                } else {
                    mMsgViewModel.removeBlackList(uid)
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.feed_posts_recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.feed_posts_recycler_view).adapter = mAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)


        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mMsgViewModel.loadMoreBlackList()
                isLoadMore = true
                // Refresh is turned off while a page loads so the two requests cannot overlap. The
                // list observer turns it back on.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mMsgViewModel.refreshBlackList()
                isLoadMore = false
                // Load-more is turned off during a refresh for the same reason and is turned back
                // on by the list observer.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
            }

        })
    }

    private fun bindViewModel() {
        mMsgViewModel = ViewModelProviders.of(this).get(MsgViewModel::class.java)
        // Load-more results are appended and only end the footer animation. Refresh results
        // replace the list, and with 0 items LoadingLayout shows the empty message and the
        // common_empty_data image.
        mMsgViewModel.mBlackListArrayLiveData.observe(this, Observer {
            if (isLoadMore) {
                mAdapter.setItems(it, isLoadMore)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
            } else {
                mAdapter.setItems(it, isLoadMore)
                requireView().findViewById<LoadingLayout>(R.id.loadingLayout).onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
        })
        mMsgViewModel.mAddBlackListLiveData.observe(this, Observer {
            dismissIProgressDialog()
            if (it) {
                // After a successful add, the row for currentUid is updated with false. After a
                // successful removal it is updated with true.
                mAdapter.notifyUserBlackState(false,currentUid)
                ToastUtils.toast("已拉黑")
            } else {
                ToastUtils.toast("操作失败")
            }

        })
        // The result handling mirrors the add observer, with the opposite flag passed to
        // notifyUserBlackState.
        mMsgViewModel.mRemoveBlackListLiveData.observe(this, Observer {
            dismissIProgressDialog()
            if (it) {
                mAdapter.notifyUserBlackState(true,currentUid)
                ToastUtils.toast("取消拉黑")
            } else {
                ToastUtils.toast("操作失败")
            }
        })

    }
}
