/*
 * Shows one user's article list under a fixed title: it resolves the user from the launching
 * intent, or loads it through UserCenterViewModel when no user object was passed, and then places
 * a UserNewsListFragment for that user into fl_content. The user and userId fields carry that
 * result from onCreate to openSearch.
 */
package com.renvavik.bmw.business.user.ui

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.business.user.viewmodel.UserCenterViewModel
import com.renvavik.common.base.BaseActivity
import com.renvavik.login.entity.UserInfo
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/news_list")
class UserNewsActivity : BaseActivity() {
    /**
     * Stays empty when neither extra is present, and is then passed as it is to getUserInfo.
     */
    private var userId: String = ""

    private var user: UserInfo? = null
    private lateinit var userCenterViewModel: UserCenterViewModel

    private lateinit var userActionViewModel: UserActionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_1)
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra("id")) {
                userId = intent.getStringExtra("id")
            }
            if (intent.hasExtra("user_info")) {
                // Read after "id", so when both extras are present the passed user's uid replaces
                // that id.
                user = intent.getParcelableExtra<UserInfo>("user_info")
                if (user != null) {
                    userId = user!!.uid
                }
            }
        }
        // Must run before the branch below, because the else path uses the lateinit
        // userCenterViewModel and relies on the observer already being registered.
        bindViewModel()
        // Without a passed-in user, load it first; the observer opens the list afterwards
        if (user != null) {
            openSearch()
        } else {
            userCenterViewModel.getUserInfo(userId)
        }
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { it ->
            finish()
        }
        val view: TextView = findViewById(R.id.tvTitle)
        view.text = "我的文章"
    }

    private fun openSearch() {
        // Needs user to be set, since newInstance takes it with !!. Because this is a replace
        // under a fixed tag, a second call swaps the list for a new fragment instead of stacking
        // one. commitAllowingStateLoss lets the commit go through even when it runs from the
        // observer after state was saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content, UserNewsListFragment.newInstance(user!!), UserNewsListFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    fun bindViewModel() {
        userCenterViewModel = ViewModelProviders.of(this).get(
            UserCenterViewModel::class.java
        )
        userActionViewModel = ViewModelProviders.of(this).get(
            UserActionViewModel::class.java
        )
        // Each emitted user runs openSearch, which replaces the list fragment with one for that user.
        userCenterViewModel.mUserInfo.observe(this, Observer<UserInfo> {
            user = it
            openSearch()
        })
    }
}
