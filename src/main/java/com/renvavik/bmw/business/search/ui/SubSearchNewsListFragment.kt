/*
 * Shows a paged list of news search results for one keyword inside a SmartRefreshLayout. The
 * keyword comes from the "keyword" argument that newInstance sets. A DoSearchEvent arriving over
 * EventBus replaces it, and each new keyword starts a SearchViewModel.refresh. Pull-to-refresh and
 * load-more call the view model and record which request is pending in isLoadMore. The mFeedList
 * observer reads that flag to choose how the adapter takes the list and which spinner to stop.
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
import com.renvavik.bmw.business.search.adapter.SearchNewsAdapter
import com.renvavik.bmw.business.search.viewmodel.SearchViewModel
import com.renvavik.bmw.entity.PostBean
import com.renvavik.bmw.entity.event.DoSearchEvent
import com.renvavik.common.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubSearchNewsListFragment : BaseFragment() {

    /**
     * Current keyword, used by every refresh and load-more; when empty, no first search runs on
     * view creation.
     */
    private  var historyWord :String = ""
    private lateinit var searchViewModel: SearchViewModel
    private lateinit var mAdapter: SearchNewsAdapter
    /**
     * Tells the observer whether the next mFeedList value answers a load-more (true) or a refresh
     * (false). One flag covers only one pending request, so the other gesture is switched off
     * until the result arrives.
     */
    private var isLoadMore: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument and a null value both fall back to an empty keyword.
        historyWord = arguments?.getString("keyword", "")?:""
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
        // Registered once the view exists, because onSearch calls requireView(). Unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this)
        initViews()
        bindViewModel()
        // bindViewModel must run before this line, because it assigns the lateinit
        // searchViewModel. With an empty keyword, the list stays blank until a DoSearchEvent
        // comes.
        if(!TextUtils.isEmpty(historyWord))searchViewModel.refresh(historyWord)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be created again after this, so unregistering each time keeps onViewCreated
        // from registering the same subscriber twice.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Builds a new adapter for each new view, so the adapter never outlives the RecyclerView it is
     * bound to.
     */
    override fun initViews() {
        mAdapter = SearchNewsAdapter()
        requireView().findViewById<RecyclerView>(R.id.feed_posts_recycler_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.feed_posts_recycler_view).adapter = mAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    searchViewModel.loadMore(historyWord)
                    isLoadMore = true
                    // Switched off so that a refresh cannot set isLoadMore back to false before
                    // this page arrives.
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    searchViewModel.refresh(historyWord)
                    isLoadMore = false
                    // Switched off so that a load-more cannot set isLoadMore to true before the
                    // refreshed list arrives.
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
                }

            })
    }

    private fun bindViewModel() {
        // Scoped to this fragment, not to its view, so the view model and its last list survive
        // view recreation. The observer below is tied to viewLifecycleOwner instead.
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        searchViewModel.mFeedList.observe(viewLifecycleOwner, object : Observer<List<PostBean>> {
            override fun onChanged(it: List<PostBean>) {
                if (isLoadMore) {
                    mAdapter.setItems(it, isLoadMore)
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishLoadMore()
                } else {
                    mAdapter.setItems(it, isLoadMore)
                    requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).finishRefresh()
                }
                // Load more and refresh come back on after each result, because refresh, load more
                // and onSearch turn them off.
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableRefresh(true)
            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearch(doSearchEvent : DoSearchEvent) {
        // Later refresh and load-more gestures also search for this keyword.
        historyWord = doSearchEvent.keyWord
        searchViewModel.refresh(historyWord)
        isLoadMore = false
        requireView().findViewById<SmartRefreshLayout>(R.id.feed_refresh_layout).setEnableLoadMore(false)
    }

    /**
     * Passes the keyword through arguments, so onCreate can read it back after the fragment is
     * recreated.
     */
    companion object {
        @JvmStatic
        fun newInstance(keyword : String) =
            SubSearchNewsListFragment().apply {
                arguments = Bundle().apply {
                    putString("keyword", keyword)
                }
            }
    }
}
