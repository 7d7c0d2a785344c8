/*
 * Hosts search results in two tabbed pages and lays a search-input overlay fragment over them. The
 * overlay is added into fl_content under its class's simple name, which is the tag closeSearch
 * uses to look it up. The activity is registered with EventBus from onCreate to onDestroy and
 * reacts to two events from the overlay. A DoSearchEvent removes the overlay and shows the keyword
 * in the search box. A CloseEvent either finishes the activity or only removes the overlay.
 */
package com.renvavik.bmw.business.search.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.renvavik.bmw.R
import com.renvavik.bmw.business.search.adapter.SearchResultAdapter
import com.renvavik.bmw.entity.event.CloseEvent
import com.renvavik.bmw.entity.event.DoSearchEvent
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.KeyBoardUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/search/mid")
class SearchActivity : BaseActivity() {

    private var searchWord = ""
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // On recreation the fragment manager restores the overlay it already holds, so the overlay
        // is added only on a first start.
        if (savedInstanceState == null) {
            openSearch()
        }


        initViews()
        EventBus.getDefault().register(this)
    }

    private fun initViews() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.etSearch).setOnClickListener {
            openSearch()
        }

        // Fragments and titles are paired by index, so the article page is tab 0 and the user page
        // is tab 1. searchWord is still empty here because initViews runs only from onCreate.
        val searchAdapter = SearchResultAdapter(supportFragmentManager)
        fragments.add(SubSearchNewsListFragment.newInstance(searchWord))
        fragments.add(SubSearchUserListFragment.newInstance(searchWord))
        titles.add("文章")
        titles.add("用户")
        searchAdapter.initFragments(fragments)
        searchAdapter.setTitles(titles)

        findViewById<ViewPager>(R.id.vpSearchResult).adapter = searchAdapter
        findViewById<XTabLayout>(R.id.xTabSearch).setupWithViewPager(findViewById<ViewPager>(R.id.vpSearchResult))
    }

    private fun openSearch() {
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_content, SearchMidFragment.newInstance(searchWord), SearchMidFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    /**
     * Returns true when an overlay with the tag was found, the keyboard was hidden and its removal
     * was committed. Returns false when no overlay is attached.
     */
    private fun closeSearch(): Boolean {
        val searchFragmentTransaction = supportFragmentManager.beginTransaction()
        val searchFragment = supportFragmentManager.findFragmentByTag(SearchMidFragment::class.java.simpleName)
        return searchFragment?.let {
            KeyBoardUtils.hideInputMethod(this)
            searchFragmentTransaction.remove(it).commitAllowingStateLoss()
            true
        } ?: false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery runs the fragment transaction and the text update on the UI thread, whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearch(doSearchEvent: DoSearchEvent) {
        closeSearch()
        searchWord = doSearchEvent.keyWord
        refreshSearch()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseSearch(closeEvent: CloseEvent) {
        if (closeEvent.needFinish) {
            finish()
        } else {
            closeSearch()
        }
    }

    private fun refreshSearch() {
        findViewById<TextView>(R.id.etSearch).text = searchWord
    }
}
