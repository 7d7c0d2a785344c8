/*
 * Hosts one store-related fragment chosen by the "type" extra, passing it the "id" extra or the
 * parcelled "storePackage". The fragment is attached on first creation and looked up again after
 * recreation, and currentFragment is kept pointing at it so activity results reach it.
 */
package com.renvavik.bmw.business.store.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvavik.bmw.R
import com.renvavik.bmw.business.store.fragment.PubStoreDiscountFragment
import com.renvavik.bmw.business.store.fragment.PubStorePackageFragment
import com.renvavik.bmw.business.store.fragment.StoreCheckInFragment
import com.renvavik.bmw.business.store.fragment.StoreFeedBackFragment
import com.renvavik.bmw.business.store.fragment.StorePackageFragment
import com.renvavik.bmw.entity.StorePackageBean
import com.renvavik.common.base.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/store_info")
class StoreInfoActivity : BaseActivity() {

    private var id: String = ""
    private var mStorePackageBean: StorePackageBean? = null
    private var type = ""

    private lateinit var currentFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publisher_switcher)

        if (null != intent) {
            id = intent.getStringExtra("id")
            type = intent.getStringExtra("type")
            mStorePackageBean = intent.getParcelableExtra("storePackage")
        }

        // The type string picks the screen; each branch builds its fragment with the argument that
        // screen needs.
        when (type) {
            "store_feed_back" -> {
                currentFragment = StoreFeedBackFragment.newInstance(id)
            }
            "store_check_in" -> {
                // The check-in screen takes a number, so id must hold a decimal integer here or
                // toInt throws NumberFormatException.
                currentFragment = StoreCheckInFragment.newInstance(id.toInt())
            }
            "pub_store_discount" -> {
                currentFragment = PubStoreDiscountFragment.newInstance(id)
            }
            "store_package_details" -> {
                // This type needs the storePackage extra; without it the non-null assertion
                // throws.
                currentFragment = StorePackageFragment.newInstance(mStorePackageBean!!)
            }
            "store_activity_details" -> {

            }
            "pub_store_package" -> {
                currentFragment = PubStorePackageFragment.newInstance(id)
            }
        }
        // On recreation the fragment manager has already restored the shown fragment, so it is
        // reused and the instance built above is set aside rather than replacing it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, currentFragment)
                .commitNow()
        } else {
            supportFragmentManager.findFragmentById(R.id.container)?.let { currentFragment = it }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // Only results that carry an Intent are handed on to the hosted fragment.
        currentFragment.onActivityResult(requestCode, resultCode, data)
    }
}
