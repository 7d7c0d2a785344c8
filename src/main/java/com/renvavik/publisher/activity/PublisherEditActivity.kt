/*
 * Routes "/publisher/edit" to one of three editing fragments, picked by the "index" extra and
 * given the article id or parcelable bean it needs. Back presses go to an ArticleEditFragment
 * first, and activity results with data reach the current fragment. The activity is registered on
 * the default EventBus from onCreate to onDestroy, and a SendEventSuccessEvent closes the screen.
 */
package com.renvavik.publisher.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.CreateStoreGoodsBean
import com.renvavik.publisher.entity.EventBean
import com.renvavik.publisher.event.SendEventSuccessEvent
import com.renvavik.publisher.fragment.ArticleEditFragment
import com.renvavik.publisher.fragment.CommonEditFragment
import com.renvavik.publisher.fragment.TextShowFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/publisher/edit")
class PublisherEditActivity : BaseActivity() {
  private lateinit var currentFragment: Fragment
  var id: Int = 0
  private var mEventBean : EventBean ?= null
  private var storeGoodsBean: CreateStoreGoodsBean? = null
  var artId = ""
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
    setContentView(R.layout.activity_publisher_switcher)
    id = intent?.extras!!.getInt("index", 0)
    artId = intent?.extras!!.getString("id")
    mEventBean = intent?.extras!!.getParcelable("eventBean")
    storeGoodsBean = intent?.extras!!.getParcelable("CreateStoreGoodsBean")

    // For example, index 8 gives a TextShowFragment and 5 an ArticleEditFragment with artId. Index
    // 22 gives a CommonEditFragment with the store goods bean, and 9 a CommonEditFragment that
    // gets the event bean only if one was passed.
    currentFragment = when (id) {
      0, 1, 8,14 -> {
        TextShowFragment.newInstance(id)
      }
      2,3, 4, 5, 6, 7 ->  ArticleEditFragment.newInstance(id, artId)
      21, 22, 23 -> {
        CommonEditFragment.newInstance(id, storeGoodsBean)
      }
        else -> {
          if (mEventBean !=null){
            CommonEditFragment.newInstance(id,mEventBean)
          }else{
            CommonEditFragment.newInstance(id)
          }
        }
    }
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(R.id.container, currentFragment)
          .commitNow()
    } else {
      // On recreation the restored fragment replaces the freshly built one, so later forwarding
      // reaches the instance actually on screen.
      currentFragment = supportFragmentManager.findFragmentById(R.id.container) ?: currentFragment
    }
  }

  override fun onBackPressed() {
    if (currentFragment is ArticleEditFragment) {
      // ArticleEditFragment returns true when it consumed the press, and only false lets the
      // activity handle it.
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
