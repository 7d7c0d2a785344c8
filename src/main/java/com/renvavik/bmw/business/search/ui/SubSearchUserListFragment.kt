/*
 * Shows a paged list of user search results for one keyword and lets the user follow or unfollow
 * each result. The keyword comes from the "keyword" argument and is replaced by each
 * DoSearchEvent. Refresh and load-more go to SearchViewModel's user methods, and isLoadMore tells
 * the mUserList observer how to hand results to the adapter and which spinner to stop. A follow
 * tap goes to UserActionViewModel, or to the login screen for a logged-out user. Its success
 * LiveData updates that user's state in the adapter without reloading the list.
 */
package com.renvavik.bmw.business.search.ui

import android.os.Bundle
import android.text.TextUtils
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
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.business.search.adapter.SearchUserAdapter
import com.renvavik.bmw.business.search.adapter.UserAdapterOnClickListener
import com.renvavik.bmw.business.search.viewmodel.SearchViewModel
import com.renvavik.bmw.entity.FollowDelegateBean
import com.renvavik.bmw.entity.event.DoSearchEvent
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseFragment
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.AccountManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubSearchUserListFragment : BaseFragment() {

    private lateinit var searchViewModel: SearchViewModel
    private lateinit var mAdapter: SearchUserAdapter
    /**
     * True while a load-more is pending and false for a refresh or a new search. The observer
     * reads it to choose finishLoadMore or finishRefresh and passes it to setItems.
     */
    private var isLoadMore: Boolean = false
    /**
     * Handles follow and unfollow requests. It is assigned in bindViewModel, which runs before any
     * click can reach the listener.
     */
    private lateinit var userActionViewModel: UserActionViewModel
    /**
     * An empty keyword means no user search runs when the view is created.
     */
    private  var historyWord :String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        historyWord = arguments?.getString("keyword", "")?:""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sub_search_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered once the view exists, because onSearch calls requireView(). Unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this)
        initViews()
        bindViewModel()
        // The observers and view models must already be set up by bindViewModel, or this lateinit
        // access fails.
        if(!TextUtils.isEmpty(historyWord))searchViewModel.refreshUser(historyWord)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register in onViewCreated, so a recreated view registers once rather
        // than twice.
        EventBus.getDefault().unregister(this)
    }

    override fun initViews() {
        mAdapter = SearchUserAdapter(object : UserAdapterOnClickListener {
            override fun onFollow(uid: String, isFollow: Boolean) {
                if (AccountManager.getInstance().isLogin()) {
                    // isFollow is the user's current state, so a tap on a followed user unfollows
                    // them, and a tap on any other user follows them.
                    if (isFollow) {
                        userActionViewModel.unFollow(uid)
                    } else {
                        userActionViewModel.follow(uid)
                    }
                } else {
                    // A logged-out user is sent to login, and no follow request is made.
                    RouteBase.toLogin()
                }
            }
        })



        // The layout is the news list layout, so the same RecyclerView and refresh layout ids
        // apply here.
        requireView().findViewById<RecyclerView>(R.id.feed_posts_recycler_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.feed_posts_recycler_view).adapter = mAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    searchViewModel.loadMoreUser(historyWord)
                    isLoadMore = true
                    // Stops a refresh from resetting isLoadMore while this page is still pending.
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    searchViewModel.refreshUser(historyWord)
                    isLoadMore = false
                    // Stops a load-more from setting isLoadMore while the refreshed list is
                    // pending.
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
                }

            })
    }

    private fun bindViewModel() {
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        // Both view models are scoped to the fragment, so their LiveData values outlive a
        // recreated view.
        userActionViewModel = ViewModelProviders.of(this).get(UserActionViewModel::class.java)
        searchViewModel.mUserList.observe(viewLifecycleOwner, object : Observer<List<UserInfo>> {
            override fun onChanged(it: List<UserInfo>) {
                if (isLoadMore) {
                    mAdapter.setItems(it, isLoadMore)
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
                } else {
                    mAdapter.setItems(it, isLoadMore)
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                }
                // Load more and refresh come back on after each result, because refresh, onSearch
                // and load more turn them off.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
            }

        })

        userActionViewModel.mFollowSuccess.observe(viewLifecycleOwner, object : Observer<FollowDelegateBean> {
            override fun onChanged(it: FollowDelegateBean) {
                // Only the row with this uid changes to followed; the search list is not fetched
                // again.
                mAdapter.notifyUserFollowState(true,it.uid)
            }
        })
        userActionViewModel.mUnFollowSuccess.observe(viewLifecycleOwner, object : Observer<FollowDelegateBean> {
            override fun onChanged(it: FollowDelegateBean) {
                // Marks only this uid as not followed in the adapter.
                mAdapter.notifyUserFollowState(false,it.uid)
            }
        })


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearch(doSearchEvent : DoSearchEvent) {
        historyWord = doSearchEvent.keyWord
        searchViewModel.refreshUser(historyWord)
        isLoadMore = false
        // Load-more stays off until the new keyword's first results arrive, so no page for the old
        // keyword can be appended.
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
    }

    companion object {
        @JvmStatic
        fun newInstance(keyword : String) =
            SubSearchUserListFragment().apply {
                arguments = Bundle().apply {
                    putString("keyword", keyword)
                }
            }
    }
}
