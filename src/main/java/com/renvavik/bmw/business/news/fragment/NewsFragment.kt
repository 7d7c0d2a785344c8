/*
 * Shows a news feed whose content depends on a tab id passed in as an argument: tab 1 also loads a
 * banner carousel, a notice ticker and pinned top items before the regular list, while other tabs
 * load only the list. onViewCreated sets things up in a fixed order: it reads the tab id, sets up
 * the list and the refresh listeners, registers observers, builds a two-page icon grid, and then
 * sends requests. Results come back through NewsViewModel LiveData observers, which fill the
 * adapters and close the refresh or load-more indicators. The shared isLoadMore flag tells the
 * list observer which kind of request produced a result. An activity-scoped red-dot view model and
 * the login state push unread counts into the first grid page.
 */
package com.renvavik.bmw.business.news.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.bean.HomeGridInfo
import com.renvavik.bmw.business.home.entity.RedCircleBean
import com.renvavik.bmw.business.home.viewmodel.RedCircleViewModel
import com.renvavik.bmw.business.news.adapter.HomeGridAdapter
import com.renvavik.bmw.business.news.adapter.HomeViewPagerAdapter
import com.renvavik.bmw.business.news.adapter.NewsAdapter
import com.renvavik.bmw.business.news.adapter.NoticeAdapter
import com.renvavik.bmw.business.news.viewmodel.NewsViewModel
import com.renvavik.bmw.entity.BannersBean
import com.renvavik.bmw.entity.NoticeBean
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.bmw.push.PlayloadDelegate
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.common.permission.Permission
import com.renvavik.common.utils.FileUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.LoginManager
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.FrescoHomeImageLoaders
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_sub_news.view.*
import textbanner.TextBanner

/**
 * 资讯首页
 *
 */
class NewsFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sub_news, container, false)
    }

    /**
     * Stays 0 until initData reads the argument. The value 1 selects the banner, notice and
     * top-list layout, and setTabIdRefresh can change it later.
     */
    private var tabId: Int = 0

    private lateinit var mAdapter: NewsAdapter

    private lateinit var newsViewModel: NewsViewModel

    private lateinit var redCircleViewModel: RedCircleViewModel


    /**
     * These three lists are rebuilt by initViewPager and cleared first, so a repeated call does
     * not duplicate grid items or pages.
     */
    private var mViewList: MutableList<View> = ArrayList()
    private val mPageOneData = mutableListOf<HomeGridInfo>()
    private val mPageTwoData = mutableListOf<HomeGridInfo>()


    /**
     * Assigned in initViewPager, which runs after bindViewModel. Observers that use it get values
     * only once the view lifecycle has started, and by then it has been assigned.
     */
    private lateinit var pageOneAdapter: HomeGridAdapter

    companion object {
        /**
         * The tab is stored under "TAB_ID", the same key initData reads, and initData falls back
         * to 0 if the key is absent.
         */
        fun newInstance(currentTab: Int): NewsFragment {
            val args = Bundle()
            val fragment = NewsFragment()
            args.putInt("TAB_ID", currentTab)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The news view model is scoped to this fragment, so each instance has its own. The
        // red-dot view model is scoped to the activity and is shared, and activity!! throws if the
        // fragment is detached.
        newsViewModel = ViewModelProviders.of(this).get(NewsViewModel::class.java)
        redCircleViewModel =
            ViewModelProviders.of(activity!!).get(RedCircleViewModel::class.java)
        // initData must come first because bindViewModel passes tabId to the view model and the
        // refresh listener reads it. initViews must also run before bindViewModel, because it
        // creates mAdapter, which the list observers use.
        initData()
        initViews()
        bindViewModel()
        initViewPager()
        // For tab 1 the regular list is not requested here, because the top-list observer calls
        // getNewsList once the pinned items arrive.
        if (tabId == 1) {
            newsViewModel.getBanner()
            newsViewModel.getNotice()
            newsViewModel.getNewsTopList()
        } else {
            newsViewModel.getNewsList()
        }
    }

    private fun initData() {
        arguments?.let {
            tabId = it.getInt("TAB_ID", 0)
        }
    }

    override fun initViews() {
        // init rv items
        mAdapter = NewsAdapter()
        // These two views are made visible for every tab, whatever the tab id is.
        requireView().line.visibility = View.VISIBLE
        requireView().hot_banner_layout2.visibility = View.VISIBLE
        // use a linear layout manager
        requireView().feed_posts_recycler_view.layoutManager = LinearLayoutManager(context)
        requireView().feed_posts_recycler_view.adapter = mAdapter
        // set refresh and loadMore listener
        requireView().feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Sets isLoadMore so the next mFeedList result goes down the load-more branch, and
            // disables pull-to-refresh until the list observer turns it back on.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                newsViewModel.getMoreNewsList()
                isLoadMore = true
                requireView().feed_refresh_layout.setEnableRefresh(false)
            }

            // Repeats the same tab-dependent requests as onViewCreated, clears isLoadMore, and
            // disables load-more until a non-null list arrives.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (tabId == 1) {
                    newsViewModel.getBanner()
                    newsViewModel.getNotice()
                    newsViewModel.getNewsTopList()
                } else {
                    newsViewModel.getNewsList()
                }
                isLoadMore = false
                requireView().feed_refresh_layout.setEnableLoadMore(false)
            }

        })
    }

    /**
     * viewModel 绑定事件
     */
    private fun bindViewModel() {
        requireView().feed_refresh_layout.setEnableOverScrollBounce(false)
        // The view model gets the tab before any request in onViewCreated is sent.
        newsViewModel.setTabId(tabId)
        newsViewModel.mBannerData.observe(viewLifecycleOwner, Observer {
            setBanner(it)
        })

        newsViewModel.mNoticeData.observe(viewLifecycleOwner, Observer {
            setNotice(it.list)
        })

        // A null top list is replaced by an empty one, so stale pinned items are cleared. Either
        // way the regular list is fetched next, so on tab 1 the list always follows the top items.
        newsViewModel.mFeedTopList.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                mAdapter.setTopItems(it)
            } else {
                mAdapter.setTopItems(ArrayList<Any>())
            }
            newsViewModel.getNewsList()
        })

        newsViewModel.mFeedList.observe(viewLifecycleOwner, Observer {
            // On a null list the refresh and load-more are finished and refresh is turned back on.
            // Load-more stays in whatever state the listeners left it.
            if (it == null) {
                ToastUtils.toast("网络异常，请重试", activity)
                requireView().feed_refresh_layout.finishRefresh()
                requireView().feed_refresh_layout.finishLoadMore()
                requireView().feed_refresh_layout.setEnableRefresh(true)
            } else {
                // A load-more result passes true. On a fresh load, tab 1 also passes true, while
                // other tabs pass false.
                if (isLoadMore) {
                    mAdapter.setItems(it, isLoadMore)
                    requireView().feed_refresh_layout.finishLoadMore()
                } else {
                    mAdapter.setTabId(tabId)
                    if (tabId == 1) {
                        mAdapter.setItems(it, true)
                    } else {
                        mAdapter.setItems(it, isLoadMore)
                    }
                    requireView().feed_refresh_layout.finishRefresh()
                }
                // After any non-null result both refresh and load-more are turned back on, which
                // undoes what the listeners and setTabIdRefresh disabled.
                requireView().feed_refresh_layout.setEnableRefresh(true)
                requireView().feed_refresh_layout.setEnableLoadMore(true)
            }
        })


        /**
         * 红点监听
         */
        redCircleViewModel.mRedCircleBeanLiveData.observe(viewLifecycleOwner, Observer {
            // A null value is ignored, and otherwise the first grid page receives the new unread
            // counts.
            it?.let {
                pageOneAdapter.setRecruitUnReadNum(it)
            }
        })
        /**
         * 登录状态监听
         */
        LoginManager.getInstance().loginState.observe(viewLifecycleOwner, Observer<LoginManager.LoginState> {
            it?.let {
                when (it) {
                    // On logout the counts are reset with a fresh RedCircleBean, and all other
                    // states are ignored.
                    LoginManager.LoginState.LOGGED_OUT -> pageOneAdapter.setRecruitUnReadNum(
                        RedCircleBean()
                    )
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * init view pager
     */
    private fun initViewPager() {

        mPageOneData.clear()
        mPageTwoData.clear()
        mViewList.clear()


        val pageOne = View.inflate(activity, R.layout.layout_home_recycler_view, null)
        val pageTwo = View.inflate(activity, R.layout.layout_home_recycler_view, null)

        val pageOneRecyclerview = pageOne.findViewById<RecyclerView>(R.id.recyclerview)
        val pageTwoRecyclerview = pageTwo.findViewById<RecyclerView>(R.id.recyclerview)

        // The three arrays are read at the same index i, so the type and icon arrays need at least
        // as many entries as the title array. getResourceId returns 0 for an entry that is not a
        // resource.
        val gridTitles = resources.getStringArray(R.array.home_bar_labels)
        val gridTypes = resources.getStringArray(R.array.home_bar_type)
        val typedArray = resources.obtainTypedArray(R.array.home_bar_icon)
        // the first ten entries go to page one, the rest to page two
        for (i in 0 until gridTitles.size) {
            // For example, with 13 titles, indices 0 to 9 go to page one and 10 to 12 go to page
            // two.
            if (i < 10) {
                mPageOneData.add(
                    HomeGridInfo(
                        gridTitles[i],
                        typedArray.getResourceId(i, 0),
                        gridTypes[i]
                    )
                )
            } else {
                mPageTwoData.add(
                    HomeGridInfo(
                        gridTitles[i],
                        typedArray.getResourceId(i, 0),
                        gridTypes[i]
                    )
                )
            }
        }


        // With five columns, the ten items on page one fill exactly two rows.
        pageOneRecyclerview.layoutManager = GridLayoutManager(activity, 5)
        pageTwoRecyclerview.layoutManager = GridLayoutManager(activity, 5)
        // The TypedArray is released only after the loop's last getResourceId call and must not be
        // read afterwards.
        typedArray.recycle()

        pageOneAdapter = HomeGridAdapter()
        val pageTwoAdapter = HomeGridAdapter()

        pageOneAdapter.setItems(mPageOneData)
        pageTwoAdapter.setItems(mPageTwoData)

        pageOneRecyclerview.adapter = pageOneAdapter
        pageTwoRecyclerview.adapter = pageTwoAdapter

        mViewList.add(pageOne)
        mViewList.add(pageTwo)

        requireView().hot_view_pager.adapter = HomeViewPagerAdapter(mViewList)
        // The indicator is bound after the pager has its adapter, so it sees both pages.
        requireView().indicator.setViewPager(requireView().hot_view_pager)
    }


    /**
     * 公告设置
     */
    private fun setNotice(noticesBean: List<NoticeBean>) {
        requireView().notice_layout.visibility = View.VISIBLE
        // Each notice emission builds a new adapter and replaces the previous one on the text
        // banner.
        val adapter = NoticeAdapter(requireView().textBanner.context)
        adapter.setData(noticesBean)
        requireView().textBanner.setAdapter(adapter as TextBanner.Adapter)
    }

    /**
     * 头部轮播图
     */
    private fun setBanner(bean: BannersBean) {
        //最终数据为空则是否显示banner
        if (bean.list.isEmpty()) {
            // An empty list hides the whole banner block, and the carousel keeps whatever it had
            // before.
            requireView().hot_banner_layout.visibility = View.GONE
        } else {
            //显示banner
            requireView().hot_banner_layout.visibility = View.VISIBLE
            // urls and titles keep the order of bean.list, so a click position maps straight back
            // to the same entry.
            val urls = ArrayList<String>()
            val titles = ArrayList<String>()
            for (banner in bean.list) {
                urls.add(banner.cover)
                titles.add(banner.title)
            }
            requireView().hot_banner_view.setImages(urls)
                .setBannerTitles(titles)
                .setImageLoader(FrescoHomeImageLoaders())
                .setBannerStyle(4)
                .setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        // The position is used to index the bean.list that this listener captured.
                        val bannerBean = bean.list[position]
                        val link = bannerBean.scheme
                        // A click on a banner whose scheme is null does nothing.
                        if (link != null) {
                            //bannerClick埋点
                            PlayloadDelegate.trackerEvent(link, "1006", "1")
                            // A link that points to a file triggers a storage permission request
                            // and is downloaded only if permission is granted. Any other link is
                            // routed inside the app.
                            if (FileUtils.isUrlHasFile(link)) {
                                //检查权限成功后进行下载并保存
                                LightPermission.requestPermission(
                                    activity, null, object : GrantedListener<List<String>> {
                                        override fun permissionSuccess(data: List<String>) {
                                            FileUtils().run {
                                                downloadAndSaveFile(
                                                    activity,
                                                    bannerBean.scheme
                                                )
                                            }
                                        }
                                    }, null, true,
                                    *Permission.Group.STORAGE
                                )
                            } else {
                                //路由跳转
                                InteriorRouter.checkLink(link, "")
                            }
                        }
                    }

                }).start()
        }
    }

    /**
     * 刷新当前页面数据
     */
    fun setTabIdRefresh(tabId: Int) {
        // This is the public way to switch tabs, and it needs onViewCreated to have run because it
        // uses the view and the view model.
        this.tabId = tabId
        if (tabId == 1) {
            newsViewModel.getBanner()
            newsViewModel.getNotice()
            newsViewModel.getNewsTopList()
        } else {
            // Switching to a tab other than 1 hides the banner and notice blocks.
            requireView().hot_banner_layout.visibility = View.GONE
            requireView().notice_layout.visibility = View.GONE
        }
        isLoadMore = false
        requireView().feed_refresh_layout.setEnableLoadMore(false)
        newsViewModel.setTabId(tabId)
        // For tab 1 the list is fetched by the top-list observer, so only other tabs request it
        // directly here.
        if (tabId != 1) {
            newsViewModel.getNewsList()
        }


    }

    /**
     * Set by the load-more listener, and cleared by refresh and by setTabIdRefresh.
     */
    private var isLoadMore = false
}
