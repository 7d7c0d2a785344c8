/*
 * Reads extras from the launching intent, picks one of three fragments by the "index" extra and
 * hosts it in R.id.container, then passes back presses and activity results on to that fragment.
 * On first creation the chosen fragment is committed synchronously. After recreation,
 * currentFragment is pointed at the instance the fragment manager restored, so forwarding reaches
 * the fragment that is actually attached.
 */
package com.renvavik.bmw.business.recruit.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.fragment.AddPositionFragment
import com.renvavik.bmw.business.recruit.fragment.PersonalResumeFragment
import com.renvavik.bmw.business.recruit.fragment.RecruitCompanyVerifyFragment
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.RecruitCompanyBean
import com.renvavik.publisher.fragment.ArticleEditFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/add_position")
class AddPositionActivity : BaseActivity() {

  var id = 0
  var recruitType = 23
  var artId: String? = ""
  var companyId: String? = ""
  var storeName: String? = ""
  private var positionBean: PositionBean? = null
  private var recruitCompanyBean: RecruitCompanyBean? = null
  private lateinit var currentFragment: Fragment

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_publisher_switcher)
    // intent.extras!! throws if the intent carries no extras bundle at all. Missing keys only give
    // 0 or null.
    id = intent.extras!!.getInt("index", 0)
    artId = intent.extras!!.getString("lawyerBeanId")
    companyId = intent.extras!!.getString("companyId")
    storeName = intent.extras!!.getString("storeName")
    positionBean = intent.extras!!.getParcelable("resumeBean")
    recruitCompanyBean = intent.extras!!.getParcelable("recruitCompanyBean")
    // Worked cases: index 25 gives PersonalResumeFragment with positionBean, and 26 gives
    // RecruitCompanyVerifyFragment with recruitCompanyBean. Any other value, such as the default
    // 0, gives AddPositionFragment: with positionBean when companyId is null or empty, otherwise
    // with companyId and storeName.
    currentFragment = when (id) {
      25 -> PersonalResumeFragment.newInstance(id, positionBean)
      26 -> RecruitCompanyVerifyFragment.newInstance(id, recruitCompanyBean)
      else -> if (TextUtils.isEmpty(companyId))
        AddPositionFragment.newInstance(
            id,
            positionBean)
        else
          AddPositionFragment.newInstance(
              id, companyId, storeName)
    }

    // commitNow attaches the fragment before onCreate returns, so currentFragment is live for
    // later forwarding.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(
              R.id.container, currentFragment)
          .commitNow()
    } else {
      // The fragment built above is kept only if the restored container is empty; otherwise it is
      // never attached.
      currentFragment = supportFragmentManager.findFragmentById(R.id.container) ?: currentFragment
    }


  }


  override fun onBackPressed() {
    // Only an ArticleEditFragment can consume back. When its onBackPressed returns true, the
    // activity stays open.
    if (currentFragment is ArticleEditFragment) {
      if (!(currentFragment as ArticleEditFragment).onBackPressed()) {
        super.onBackPressed()
      }
    } else {
      super.onBackPressed()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results that arrive without a data intent are not forwarded to the fragment.
    if (data == null) return
    currentFragment.onActivityResult(requestCode, resultCode, data)
  }
}
