/*
 * Lists users in a pull-to-refresh RecyclerView for the id passed through newInstance, and lets
 * each row follow or unfollow its user. The list comes from UserCenterViewModel's mUserList
 * through refreshUser and loadMoreUser. isLoadMore is set at the gesture so the observer knows
 * whether an emission ends a refresh or a page load. Follow taps go to UserActionViewModel, whose
 * success events update that user's follow state in the adapter, and both view models are scoped
 * to this fragment.
 */
package com.renvavik.bmw.business.user.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.business.search.adapter.SearchUserAdapter
import com.renvavik.bmw.business.search.adapter.UserAdapterOnClickListener
import com.renvavik.bmw.business.user.viewmodel.UserCenterViewModel
import com.renvavik.bmw.entity.FollowDelegateBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.AccountManager
import kotlinx.android.synthetic.main.fragment_sub_search_news.*

class UserFollowListFragment : BaseFragment() {

    private var id = ""
    private lateinit var searchViewModel: UserCenterViewModel
    private lateinit var userActionViewModel: UserActionViewModel
    private lateinit var mAdapter: SearchUserAdapter
    private var isLoadMore = false


    companion object {
        /**
         * Puts the id in the arguments bundle so it survives fragment recreation, and onCreate
         * reads it back.
         */
        fun newInstance(id: String): UserFollowListFragment {
            val fragment = UserFollowListFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty string when the arguments or the key are missing, and an empty id
        // skips the first load.
        id = arguments?.getString("id", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sub_search_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Must run before refreshUser, because it initializes the lateinit view models. The
        // listeners set up in initViews use them only on later gestures.
        bindViewModel()
        if (!TextUtils.isEmpty(id)) {
            searchViewModel.refreshUser(id)
            loadingLayout.setStatusLoading()
        }
    }

    override fun initViews() {
        mAdapter = SearchUserAdapter(object : UserAdapterOnClickListener {
            // isFollow is the row's current state, so true leads to unfollow and false to follow.
            // Without a login the tap only opens the login route.
            override fun onFollow(uid: String, isFollow: Boolean) {
                if (AccountManager.getInstance().isLogin()) {
                    if (isFollow) {
                        userActionViewModel.unFollow(uid)
                    } else {
                        userActionViewModel.follow(uid)
                    }
                } else {
                    RouteBase.toLogin()
                }
            }
        })
        feed_posts_recycler_view.layoutManager = LinearLayoutManager(context)
        feed_posts_recycler_view.adapter = mAdapter
        feed_refresh_layout.setEnableRefresh(true)
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                searchViewModel.loadMoreUser(id)
                // Refresh is off while a page loads and load-more is off while refreshing, and the
                // list observer re-enables both on every emission.
                feed_refresh_layout.setEnableRefresh(false)
                isLoadMore = true
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                searchViewModel.refreshUser(id)
                isLoadMore = false
                feed_refresh_layout.setEnableLoadMore(false)
            }
        })
    }


    private fun bindViewModel() {
        searchViewModel = ViewModelProviders.of(this).get(UserCenterViewModel::class.java)
        userActionViewModel = ViewModelProviders.of(this).get(UserActionViewModel::class.java)
        searchViewModel.mUserList.observe(this, object : Observer<List<UserInfo>> {
            override fun onChanged(it: List<UserInfo>) {
                if (isLoadMore) {
                    mAdapter.setItems(it, isLoadMore)
                    feed_refresh_layout.finishLoadMore()
                } else {
                    mAdapter.setItems(it, isLoadMore)
                    // Only refresh results update the loading layout, which shows the empty state
                    // when the adapter holds zero items.
                    loadingLayout.onSuccess(mAdapter.itemCount, "暂时没有数据哦", R.drawable.common_empty_data)
                    feed_refresh_layout.finishRefresh()
                }
                feed_refresh_layout.setEnableRefresh(true)
                feed_refresh_layout.setEnableLoadMore(true)
            }

        })
        userActionViewModel.mFollowSuccess.observe(this, object : Observer<FollowDelegateBean> {
            override fun onChanged(it: FollowDelegateBean?) {
                // The event carries the uid whose follow succeeded, and the adapter marks that
                // user as followed. The next observer marks unfollowed users the same way.
                mAdapter.notifyUserFollowState(true, it!!.uid)
            }

        })
        userActionViewModel.mUnFollowSuccess.observe(this, object : Observer<FollowDelegateBean> {
            override fun onChanged(it: FollowDelegateBean?) {
                mAdapter.notifyUserFollowState(false, it!!.uid)
            }

        })
    }

}
