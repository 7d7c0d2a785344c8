/*
 * Hosts UserFollowListFragment in fl_content and passes it the optional "id" extra, which stays
 * empty when absent. The fragment is added only on a fresh start, because after recreation the
 * fragment manager restores the existing one, and adding again would stack a second copy.
 */
package com.renvavik.bmw.business.user.ui

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.business.user.viewmodel.UserCenterViewModel
import com.renvavik.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_common_1.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/common_follow_list")
class UserFollowActivity : BaseActivity() {

    private var id = ""
    private lateinit var userCenterViewModel: UserCenterViewModel
    private lateinit var userActionViewModel: UserActionViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_1)

        if (intent != null && intent.hasExtra("id")) {
            id = intent.getStringExtra("id")!!
        }
        bindViewModel()
        if (savedInstanceState == null) {
            openFollow()
        }
        ivBack.setOnClickListener { finish() }
        tvTitle.text = "我的关注"
    }

    private fun openFollow() {
        supportFragmentManager.beginTransaction().add(
            R.id.fl_content, UserFollowListFragment.newInstance(id),
            UserFollowListFragment::class.java.simpleName
        )
            .commitAllowingStateLoss()
    }

    /**
     * These instances are scoped to the activity, so they are separate from the ones the fragment
     * obtains with its own scope.
     */
    fun bindViewModel() {
        userCenterViewModel = ViewModelProviders.of(this).get(UserCenterViewModel::class.java)
        userActionViewModel = ViewModelProviders.of(this).get(UserActionViewModel::class.java)
    }

}
