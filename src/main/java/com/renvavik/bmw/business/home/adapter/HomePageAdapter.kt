/*
 * Feeds a list of home pages to a ViewPager through FragmentStatePagerAdapter. initFragments
 * replaces the list and notifies the pager. getItem and getCount read the list directly, so page i
 * is fragments[i] and the page count equals the list size.
 */
package com.renvavik.bmw.business.home.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class HomePageAdapter(manager: FragmentManager): FragmentStatePagerAdapter(manager) {
    private val fragments = arrayListOf<Fragment>()

    fun initFragments(fragmentPages: List<Fragment>){
        fragments.clear()
        fragments.addAll(fragmentPages)
        notifyDataSetChanged()
    }


    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun setPrimaryItem(container: View, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
    }



}
