package com.renvavik.bmw.business.search.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pager adapter that keeps fragments and titles in two separate lists. getItem and getCount read
 * fragments, and getPageTitle reads mTitles at the same position, so there must be at least as
 * many titles as pages. initFragments replaces the pages and insertFragments appends to them. Each
 * setter calls notifyDataSetChanged.
 */
class SearchResultAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    private val fragments = ArrayList<Fragment>()

    val mTitles = ArrayList<String>()

    fun initFragments(fragmentPages: List<Fragment>) {
        fragments.clear()
        fragments.addAll(fragmentPages)
        notifyDataSetChanged()
    }

    fun insertFragments(fragmentPages: List<Fragment>) {
        // Inserting at fragments.size appends the new pages after the existing ones.
        fragments.addAll(fragments.size, fragmentPages)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Only delegates to the superclass.
     */
    override fun setPrimaryItem(container: View, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
    }

    fun setTitles(titles: ArrayList<String>) {
        mTitles.clear()
        mTitles.addAll(titles)
        notifyDataSetChanged()

    }

    override fun getPageTitle(position: Int): CharSequence {
        // Throws if titles were set for fewer pages than getCount reports.
        return mTitles[position]
    }
}
