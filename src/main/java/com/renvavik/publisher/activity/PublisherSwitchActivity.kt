/*
 * Presents PublisherSwitchFragment in the container for the "/publisher/switcher" route.
 */
package com.renvavik.publisher.activity

import android.os.Bundle
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.R
import com.renvavik.publisher.fragment.PublisherSwitchFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/publisher/switcher")
class PublisherSwitchActivity : BaseActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_publisher_switcher)
		// Skipped on recreation because the fragment manager restores the fragment itself, and
		// replacing it would swap in a fresh copy.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction()
					.replace(R.id.container, PublisherSwitchFragment.newInstance())
					.commitNow()
		}
	}
}
