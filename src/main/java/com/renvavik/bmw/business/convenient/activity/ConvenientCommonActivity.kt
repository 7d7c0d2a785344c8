/*
 * Opens one list screen picked by the "type" string extra. The "car", "rent", "store" and
 * "house_sell" types share ConvenientCommonListFragment, which gets the type, and "goods" uses
 * GoodsListFragment. The chosen fragment goes into R.id.container only on a fresh start.
 */
package com.renvavik.bmw.business.convenient.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvavik.bmw.R
import com.renvavik.bmw.business.news.fragment.ConvenientCommonListFragment
import com.renvavik.bmw.business.news.fragment.GoodsListFragment
import com.renvavik.common.base.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/home_common")
class ConvenientCommonActivity : BaseActivity() {

    private lateinit var currentFragment: Fragment
    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publisher_switcher)

        if (intent != null) {
            type = intent.getStringExtra("type")
        }

        // Four types build the same fragment class and differ only by the type string it receives.
        when (type) {
            "car" -> {

                currentFragment = ConvenientCommonListFragment.newInstance(type)
            }

            "rent" -> {

                currentFragment = ConvenientCommonListFragment.newInstance(type)
            }

            "goods" -> {
                // This fragment's factory takes no argument, so the type is not passed on.
                currentFragment = GoodsListFragment.newInstance()
            }

            "store" -> {
                currentFragment = ConvenientCommonListFragment.newInstance(type)
            }
            "house_sell" -> {
                currentFragment = ConvenientCommonListFragment.newInstance(type)
            }
        }

        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again here would stack a second copy. commitNow applies the change before onCreate
        // returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, currentFragment)
                .commitNow()
        }
    }
}
