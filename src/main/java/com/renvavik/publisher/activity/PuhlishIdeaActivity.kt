/*
 * Presents IdeaFragment in the idea_content container for the "/publisher/publish_idea" route.
 */
package com.renvavik.publisher.activity

import android.os.Bundle
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.R
import com.renvavik.publisher.fragment.IdeaFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/publisher/publish_idea")
class PuhlishIdeaActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_publish_idea)
    // This runs only on a first start, because after recreation the restored fragment is already
    // present and adding again would put two copies in the container.
    if (savedInstanceState == null) openFollow()
  }

  private fun openFollow() {
    supportFragmentManager.beginTransaction()
        .add(R.id.idea_content, IdeaFragment.newInstance(), IdeaFragment::class.java.simpleName)
        .commitAllowingStateLoss()
  }
}
