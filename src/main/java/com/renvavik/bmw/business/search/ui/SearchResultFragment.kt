/*
 * A fragment whose initViews override is empty, adding no behaviour.
 */
package com.renvavik.bmw.business.search.ui

import com.renvavik.common.base.BaseFragment

class SearchResultFragment : BaseFragment() {
    override fun initViews() {
    }
}
