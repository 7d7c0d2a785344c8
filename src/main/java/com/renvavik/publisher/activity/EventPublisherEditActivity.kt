/*
 * Hosts an event-editing screen for the "/publisher/event" route, built as an EventEditFragment
 * from the "index", "lon" and "lat" extras. On a fresh start the fragment is placed in the
 * container. After recreation the restored instance is kept, and activity results that carry data
 * are passed on to it.
 */
package com.renvavik.publisher.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.R
import com.renvavik.publisher.fragment.EventEditFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/publisher/event")
class EventPublisherEditActivity : BaseActivity() {
  private lateinit var currentFragment: Fragment
  var id : Int = 0
  var lon : Double = 0.0
  var lat : Double = 0.0
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_publisher_switcher)
    id = intent?.extras!!.getInt("index", 0)
    lon = intent?.extras!!.getDouble("lon", 0.0)
    lat = intent?.extras!!.getDouble("lat", 0.0)
    // Looking in the container first keeps currentFragment on the restored fragment after
    // recreation. A new instance made then would never be attached, so forwarded results would
    // miss the screen.
    currentFragment = supportFragmentManager.findFragmentById(R.id.container)
      ?: EventEditFragment.newInstance(id,lon,lat)
    if (savedInstanceState == null) {
        supportFragmentManager.beginTransaction()
          .replace(R.id.container, currentFragment)
          .commitNow()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (data == null) {
      return
    }
    currentFragment.onActivityResult(requestCode, resultCode, data)
  }
}
