/*
 * Opens an ArticleEditFragment for the "index" and "id" extras under the "/publisher/editArticle"
 * route. The fragment is created only when the container holds none, so after recreation the
 * restored one is kept. Back presses are offered to the fragment before the activity handles them,
 * and activity results with data are forwarded to it. The activity finishes when a
 * SendEventSuccessEvent is posted while it is registered on the default EventBus.
 */
package com.renvavik.publisher.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.R
import com.renvavik.publisher.event.SendEventSuccessEvent
import com.renvavik.publisher.fragment.ArticleEditFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/publisher/editArticle")
class PublisherEditArticleActivity : BaseActivity() {
  private lateinit var currentFragment: Fragment
  var id: Int = 0
  var artId = ""
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
    setContentView(R.layout.activity_publisher_switcher)
    id = intent?.extras!!.getInt("index", 0)
    artId = intent?.extras!!.getString("id")
    currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        ?: ArticleEditFragment.newInstance(id, artId)
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(R.id.container, currentFragment)
          .commitNow()
    }

  }

  override fun onBackPressed() {
    if (currentFragment is ArticleEditFragment) {
      // A false result means the fragment did not handle the press, so the activity's default back
      // handling takes over.
      if (!(currentFragment as ArticleEditFragment).onBackPressed()) {
        super.onBackPressed()
      }
    } else {
      super.onBackPressed()
    }

  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (data == null) {
      return
    }
    currentFragment.onActivityResult(requestCode, resultCode, data)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun sendEvent(event: SendEventSuccessEvent) {
    finish()
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }
}
