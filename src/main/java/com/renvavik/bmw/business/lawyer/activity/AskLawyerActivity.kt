/*
 * Shows three lawyer-related fragments as tabbed pages of a ViewPager, labelled from the
 * ask_lawyer string array. initFragments must run before initView, because the adapter is handed
 * both the fragment and title lists there. Selecting a page logs a tracker event carrying that
 * page's title, and the back icon closes the screen.
 */
package com.renvavik.bmw.business.lawyer.activity

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.renvavik.bmw.R
import com.renvavik.bmw.business.home.adapter.HomeNewsPageAdapter
import com.renvavik.bmw.business.lawyer.fragment.LawyerListFragment
import com.renvavik.bmw.business.lawyer.fragment.LegalAdviceFragment
import com.renvavik.bmw.business.lawyer.fragment.OfficialServicesFragment
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.tracker.TrackerManager

import kotlinx.android.synthetic.main.activity_ask_lawyer.*
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 咨询律师
 */
@Route(path = "/convenient/ask_lawyer")
class AskLawyerActivity:BaseActivity() {

    //变量
    private val fragments=ArrayList<Fragment>()
    private lateinit var homeNewsPageAdapter: HomeNewsPageAdapter
    private lateinit var titles: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_lawyer)
        initFragments()
        initView()
    }

    /**
     * 初始化Fragments
     */
    private fun initFragments() {
        val array = resources.getStringArray(R.array.ask_lawyer).toList()
        // Titles pair with fragments by position. Entry 0 labels OfficialServicesFragment, entry 1
        // LegalAdviceFragment and entry 2 LawyerListFragment, so the array order must match the
        // add order below.
        titles= arrayListOf(*array.toTypedArray())
        fragments.add(OfficialServicesFragment.newInstance())
        fragments.add(LegalAdviceFragment.newInstance())
        fragments.add(LawyerListFragment.newInstance())
    }

    private fun initView() {

        // 页面adapter
        homeNewsPageAdapter = HomeNewsPageAdapter(supportFragmentManager)
        // The adapter receives the same fragments list instance that initFragments filled.
        homeNewsPageAdapter.initFragments(fragments)
        homeNewsPageAdapter.setTitles(titles)
        vpNews.adapter = homeNewsPageAdapter
        // Links the tab strip to the pager so the tabs follow the adapter's pages.
        xTabHome.setupWithViewPager(vpNews)
        vpNews.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Logs event "1001" with the selected title. titles[position] needs the string
                    // array to have an entry for each of the three pages.
                    TrackerManager.onEvent("1001","1","${titles[position]}")
                }
            }
        )

        ivBack.setOnClickListener {
            finish()
        }
    }



}
