/*
 * Shows the signed-in user's own moments. It sets the title bar, lets the back icon close the
 * screen, and hosts a UserMomentsFragment for the current account's user id in the my_moment
 * container.
 */
package com.renvavik.bmw.business.user.ui

import android.os.Bundle
import android.view.View
import com.renvavik.bmw.R
import com.renvavik.common.base.BaseActivity
import com.renvavik.login.manager.AccountManager
import kotlinx.android.synthetic.main.activity_my_moment.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/moment")
class MyMomentActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_moment)
        initView()
    }

    private fun initView() {
        tvTitle.text = "我的圈子"
        ivBack.setImageResource(R.drawable.ic_back)
        ivBack.setOnClickListener { this@MyMomentActivity.finish() }

        tvRight.visibility= View.VISIBLE

        // The fragment is tagged with its class name and added only when no fragment with that tag
        // exists. When the activity is recreated, the restored fragment is reused instead of a
        // second copy being stacked.
        if (supportFragmentManager.findFragmentByTag(UserMomentsFragment::class.java.simpleName) == null) supportFragmentManager.beginTransaction().add(R.id.my_moment, UserMomentsFragment.newInstance(AccountManager.getInstance().userId),UserMomentsFragment::class.java.simpleName).commitAllowingStateLoss()
    }
}
