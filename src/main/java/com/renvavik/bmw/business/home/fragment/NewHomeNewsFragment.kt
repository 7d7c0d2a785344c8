/*
 * Hosts the home screen's pager of news and events pages, and picks a reduced layout or the full
 * one from a per-app-version flag kept in SPUtil. onViewCreated gets both view models and reads
 * the flag. It then builds the fragment list and titles, wires the pager, tabs and buttons in
 * initViews, and bindViewModel observes the results. While the flag is true only an events page is
 * shown; when mXiaoMiVerifyingLiveData reports false, the flag is saved and defaultChannel
 * rebuilds with a news page first. Tab data loaded by newsViewModel fills homeTitles, which a
 * popup lists for choosing what the news page shows.
 */
package com.renvavik.bmw.business.home.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.CommentViewModel
import com.renvavik.bmw.business.home.adapter.HomeNewsPageAdapter
import com.renvavik.bmw.business.home.adapter.HomeTabAdapter
import com.renvavik.bmw.business.news.fragment.EventsFragment
import com.renvavik.bmw.business.news.fragment.NewsFragment
import com.renvavik.bmw.business.news.viewmodel.NewsViewModel
import com.renvavik.bmw.entity.TabBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.popupwindow.PopupWindowCompat
import com.renvavik.common.tracker.TrackerManager
import com.renvavik.common.utils.CommonHelper
import com.renvavik.common.utils.SPUtil
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.widget.LoadingLayoutInterface
import com.renvavik.publisher.manager.StoreTypeManager
import kotlinx.android.synthetic.main.fragment_home_news.*

class NewHomeNewsFragment : Fragment() {
    companion object {
        fun newInstance(): NewHomeNewsFragment {
            val args = Bundle()
            val fragment = NewHomeNewsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var xiaomiChannel: Boolean = false
    // Pages handed to HomeNewsPageAdapter, with indexes matching titles; initFragments clears it
    // before refilling, while initXiaoMiVerFragments only appends.
    private val fragments = arrayListOf<Fragment>()
    // Tab labels from string arrays; onPageSelected reads them by page index and showHomeTab
    // overwrites entry 0.
    private lateinit var titles: ArrayList<String>
    private lateinit var homeNewsPageAdapter: HomeNewsPageAdapter
    // Assigned only by initFragments, and used by the item click in showHomeTab.
    private lateinit var newsFragment: NewsFragment
    internal lateinit var newsViewModel: NewsViewModel
    private lateinit var commentViewModel: CommentViewModel
    // Copy of the latest non-empty tab list, shown as the popup items in showHomeTab.
    internal val homeTitles = arrayListOf<TabBean>()
    // Mirrors the SPUtil boolean stored under the current app version name, which defaults to true
    // when nothing is stored.
    private var xiaomiVerifying: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_news, container, false)
    }


    override fun onResume() {
        super.onResume()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        newsViewModel = ViewModelProviders.of(this)[NewsViewModel::class.java]
        commentViewModel=ViewModelProviders.of(this)[CommentViewModel::class.java]
        // The key is the version name, so any version with no stored value starts out verifying.
        xiaomiVerifying = SPUtil.getInstance(activity as Context).getBoolean(CommonHelper.getAppVersionName(activity as Context),true)
        // Both arguments are the same literal, so xiaomiChannel is true here and initXiaomiChannel
        // is the branch taken.
        xiaomiChannel = TextUtils.equals("xiaomi","xiaomi")
        if (xiaomiChannel){
            initXiaomiChannel()
        }else{
            defaultChannel()
        }
        bindViewModel()

    }

    // While verifying, only the events tab is shown
    private fun initXiaomiChannel() {
        if (xiaomiVerifying){
            initXiaoMiVerFragments()
            initViews()
            // The answer arrives through mXiaoMiVerifyingLiveData, observed in bindViewModel,
            // which may switch to defaultChannel.
            commentViewModel.versionUpdate()
        }else{
            defaultChannel()
        }

    }

    // Builds the news-plus-events layout and starts the loads whose tab result reaches mTabData;
    // it can run a second time after the verifying layout.
    private fun defaultChannel() {
        initFragments()
        initViews()
        newsViewModel.getTabList()
        newsViewModel.getAds()
        StoreTypeManager.getInstance().getStoreCat()

    }

    private fun bindViewModel() {
        newsViewModel.mTabData.observe(this, Observer {
            // A null or empty tab list shows the failure state; retry returns the layout to
            // loading and repeats both requests, whose result comes back through this same
            // observer.
            if (it==null|| it.isEmpty()){
                homeLoadingLayout.onFailure("网络连接错误，请重试",R.drawable.common_empty_network,object :LoadingLayoutInterface{
                    override fun retryOnClick(view: View) {
                        homeLoadingLayout.setStatusLoading()
                        newsViewModel.getTabList()
                        newsViewModel.getAds()
                    }

                })

            }else{
                homeLoadingLayout.onSuccess(1,"")
                // Cleared first so that each emission replaces the popup items instead of
                // appending to them.
                homeTitles.clear()
                for (tabBean in it) {
                    homeTitles.add(tabBean)
                }
            }

        })

        commentViewModel.mXiaoMiVerifyingLiveData.observe(this, Observer {
            // Saved under the current version name, so onViewCreated and onTabReselected read this
            // value later.
            SPUtil.getInstance(activity as Context).put(CommonHelper.getAppVersionName(activity as Context),it)
            // Only false switches to the full layout; true leaves the verifying layout in place.
            if (!it){
                defaultChannel()
            }
        })
    }

    private fun initXiaoMiVerFragments() {
        titles = arrayListOf(*resources.getStringArray(R.array.home_table2))
        fragments.add(EventsFragment.newInstance())
    }

    private fun initFragments() {
        // Clearing drops the events page added by the verifying layout, which leaves exactly two
        // pages: news at index 0 and events at 1.
        fragments.clear()
        titles = arrayListOf(*resources.getStringArray(R.array.home_table))
        newsFragment = NewsFragment.newInstance(1)
        fragments.add(newsFragment)
        fragments.add(EventsFragment.newInstance())
    }

    private fun initViews() {
        // Each call creates a new adapter on childFragmentManager, replacing the previous one on
        // vpNews.
        homeNewsPageAdapter = HomeNewsPageAdapter(childFragmentManager)
        homeNewsPageAdapter.initFragments(fragments)
        homeNewsPageAdapter.setTitles(titles)
        vpNews.adapter = homeNewsPageAdapter
        // Removes the tracker listener from an earlier call, so it is not registered twice when
        // initViews runs again.
        vpNews.clearOnPageChangeListeners()
        xTabHome.setupWithViewPager(vpNews)
        xTabHome.setOnTabSelectedListener(object :XTabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: XTabLayout.Tab?) {
                // Read again because the observer in bindViewModel may have saved a new value
                // after this listener was created.
                xiaomiVerifying = SPUtil.getInstance(activity as Context).getBoolean(CommonHelper.getAppVersionName(activity as Context),true)
                if (tab!=null){
                    // The popup opens only when the first tab is tapped while its page is already
                    // showing and verifying is off.
                    if (tab.position==0 && vpNews.currentItem==tab.position && !xiaomiVerifying){
                        showHomeTab()
                    }
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab!=null)vpNews.currentItem = tab.position
            }

        })
        vpNews.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Reports the title of the newly shown page; titles and fragments share indexes,
                // so position indexes titles directly.
                TrackerManager.onEvent("1001","1",titles[position])
            }

        })
        fab.setOnClickListener {
            RouteBase.toPublisherSwitcher()

        }
        ivWeather.setOnClickListener {
            RouteBase.toWebView("https://m.moji.com/param?internal_id=934&from=moji","淅川天气")
        }
        ivSearch.setOnClickListener {
            RouteBase.toSearch()

        }

    }

    private fun showHomeTab() {
        // The content is inflated fresh on each opening, with an adapter filled from homeTitles as
        // they stand at that moment.
        val contentView = View.inflate(activity as Context,R.layout.popup_home_tab,null)
        val mPopupWindow = PopupWindowCompat(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,true)
        val rvPopupWindow = contentView.findViewById<RecyclerView>(R.id.rvPopupWindow)
        rvPopupWindow.layoutManager = LinearLayoutManager(activity as Context)
        val homeTabAdapter = HomeTabAdapter()
        homeTabAdapter.setItems(homeTitles)
        rvPopupWindow.adapter = homeTabAdapter
        homeTabAdapter.setOnItemCLickListener(object : HomeTabAdapter.OnTabItemCLickListener {
            override fun itemClick(tabBean: TabBean) {
                // Sends the chosen tab id, converted with toInt, to the news page, and relabels
                // tab 0 with the chosen title.
                newsFragment.setTabIdRefresh(tabBean.id.toInt())
                titles[0] = tabBean.title
                homeNewsPageAdapter.setTitles(titles)
                mPopupWindow.dismiss()
                
            }

        })
        // A ColorDrawable created with no color is transparent.
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        // Placed at the top-left of the window that holds xTabHome, offset 8 dp right and 116 dp
        // down; dip2Px converts both to pixels.
        mPopupWindow.showAtLocation(xTabHome,Gravity.TOP or Gravity.LEFT, ScreenUtils.dip2Px(8F), ScreenUtils.dip2Px(100F + 16F))
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        val fragmentActivity = activity
        if (fragmentActivity != null) {
            val lp = fragmentActivity.window.attributes
            // Dims the activity window to half opacity while the popup is open, and the dismiss
            // listener restores full opacity; with no activity, neither step happens.
            lp.alpha = 0.5f
            fragmentActivity.window.attributes = lp
            mPopupWindow.setOnDismissListener {
                val lp1 = fragmentActivity.window.attributes
                lp1.alpha = 1.0f
                fragmentActivity.window.attributes = lp1
            }
        }
    }
}
