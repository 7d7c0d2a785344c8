/*
 * Supplies the news tab pages and their titles to a ViewPager through FragmentStatePagerAdapter,
 * which may destroy and later restore page fragments as the user swipes. Fragments and titles are
 * filled by separate calls. getPageTitle indexes mTitles by page position, so the two lists need
 * the same length.
 */
package com.renvavik.bmw.business.home.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class HomeNewsPageAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    private val fragments = arrayListOf<Fragment>()

    val mTitles = arrayListOf<String>()


    /**
     * Replaces every page and tells the pager to rebuild its pages from the new list.
     */
    fun initFragments(fragmentPages: List<Fragment>) {
        fragments.clear()
        fragments.addAll(fragmentPages)
        notifyDataSetChanged()
    }

    fun insertFragments(fragmentPages: List<Fragment>) {
        fragments.clear()
        fragments.addAll(fragments.size, fragmentPages)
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

    /**
     * The title at index i labels page i, and the pager is notified so its tab labels refresh.
     */
    fun setTitles(titles: ArrayList<String>) {
        mTitles.clear()
        mTitles.addAll(titles)
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }


}
