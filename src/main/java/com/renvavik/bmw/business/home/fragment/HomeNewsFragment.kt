/*
 * Hosts a tabbed pager of news pages whose tabs come from NewsViewModel. onViewCreated builds the
 * pager adapter over the empty fragments and titles lists, registers the tab observer, shows the
 * loading state, and then requests tabs and ads. initViews must come before bindViewModel because
 * the observer calls initFragments, which uses the lateinit adapter. A null or empty tab list
 * shows a failure view with a retry, while a non-empty list refills both lists in the same order
 * and refreshes the adapter.
 */
package com.renvavik.bmw.business.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.renvavik.bmw.R
import com.renvavik.bmw.business.home.adapter.HomeNewsPageAdapter
import com.renvavik.bmw.business.news.fragment.NewsFragment
import com.renvavik.bmw.business.news.viewmodel.NewsViewModel
import com.renvavik.bmw.entity.TabBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.tracker.TrackerManager
import com.renvavik.common.widget.LoadingLayoutInterface
import kotlinx.android.synthetic.main.fragment_home_news.*

class HomeNewsFragment : Fragment() {


    // The ViewModel is obtained through ViewModelProviders.of(this), so it is scoped to this
    // fragment and kept across configuration changes.
    private lateinit var newsViewModel: NewsViewModel

    companion object {

        fun newInstance(): HomeNewsFragment {

            val args = Bundle()

            val fragment = HomeNewsFragment()
            fragment.arguments = args
            return fragment
        }
    }


    private lateinit var homeNewsPageAdapter: HomeNewsPageAdapter

    // fragments and titles are paired by index: entry i of each comes from the same tab, and the
    // page listener reads titles by pager position.
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_home_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        newsViewModel = ViewModelProviders.of(this).get(NewsViewModel::class.java)

        initViews()

        bindViewModel()

        homeLoadingLayout.setStatusLoading()
        newsViewModel.getTabList()
        newsViewModel.getAds()

    }



    private fun bindViewModel() {

        // The fragment is the lifecycle owner, so tab updates are delivered only while it is at
        // least started.
        newsViewModel.getMTabData().observe(this, Observer { tabs ->

            if (tabs == null || tabs.isEmpty()) {

                // The retry callback repeats the start-up sequence from onViewCreated: loading
                // state, then the tab request and the ad request.
                homeLoadingLayout.onFailure("网络连接错误，请重试",
                    R.drawable.common_empty_network,
                        LoadingLayoutInterface {
                            homeLoadingLayout.setStatusLoading()
                            newsViewModel.getTabList()
                            newsViewModel.getAds()
                        }
                )

            } else {

                initFragments(tabs)
            }
        })
    }

    fun initFragments(list: List<TabBean>) {

        homeLoadingLayout.onSuccess(1, "")

        // Both lists are cleared before refilling so that a second delivery of tabs replaces the
        // pages instead of appending to them.
        fragments.clear()
        titles.clear()

        for (item in list) {

            fragments.add(NewsFragment.newInstance(item.id.toInt()))
            titles.add(item.title)
        }

        homeNewsPageAdapter.setTitles(titles)
        homeNewsPageAdapter.insertFragments(fragments)
        homeNewsPageAdapter.notifyDataSetChanged()
    }


    private fun initViews() {

        // childFragmentManager is used because the news pages are nested inside this fragment.
        homeNewsPageAdapter = HomeNewsPageAdapter(childFragmentManager)

        homeNewsPageAdapter.initFragments(fragments)
        homeNewsPageAdapter.setTitles(titles)

        vpNews.adapter = homeNewsPageAdapter


        // Links xTabHome to vpNews so the tabs follow the pager's pages and its selection.
        xTabHome.setupWithViewPager(vpNews)

        vpNews.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                // This runs on every page change, including taps on a tab, and reports the title
                // of the selected page.
                TrackerManager.onEvent("1001", "1", titles[position])
            }
        })


        fab.setOnClickListener {
            RouteBase.toPublisherSwitcher()
        }

        ivWeather.setOnClickListener {

            RouteBase.toWebView("https://m.moji.com/param?internal_id=934&from=moji", "淅川天气")
        }

        ivSearch.setOnClickListener {
            RouteBase.toSearch()
        }
    }


    override fun onResume() {
        super.onResume()
    }
}
