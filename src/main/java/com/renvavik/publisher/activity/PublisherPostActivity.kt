/*
 * Shows a SendCommentFragment for the "/publisher/post" route, set up with the "send_moment_type"
 * and "eventId" intent extras.
 */
package com.renvavik.publisher.activity

import android.os.Bundle
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.R
import com.renvavik.publisher.fragment.SendCommentFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/publisher/post")
class PublisherPostActivity : BaseActivity() {
  private var type = "1"
  private var eventId:String = "-1"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_publish_idea)
    // The fragment is added only on a first start, because after recreation the fragment manager
    // restores it and adding again would stack a second copy.
    if (savedInstanceState == null) openFollow()
  }

  private fun openFollow() {
    // type and eventId keep their defaults "1" and "-1" when the intent or the extra is missing.
    intent?.let {
      type = it.getStringExtra("send_moment_type") ?: type
      eventId = it.getStringExtra("eventId") ?: eventId
    }

    // Tagging with the class's simple name lets the fragment be looked up later by that tag.
    supportFragmentManager.beginTransaction()
      .add(R.id.idea_content,
        SendCommentFragment.newInstance(type, eventId),
        SendCommentFragment::class.java.simpleName)
      .commitAllowingStateLoss()
  }
}
