/*
 * Hosts BlackListFragment inside the shared activity_common_1 layout under a blacklist title, and
 * the back icon finishes the screen. It is registered with ARouter at /user/black_list, so it is
 * opened by that path.
 */
package com.renvavik.bmw.business.user.ui

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.renvavik.bmw.R
import com.renvavik.common.base.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/black_list")
class BlackListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_1)
        bindViewModel()
        // The fragment is only added on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy in fl_content.
        if (savedInstanceState == null) openFollow()
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "黑名单列表"
    }

    private fun openFollow() {
        supportFragmentManager.beginTransaction().add(R.id.fl_content, BlackListFragment.newInstance(), BlackListFragment::class.java.simpleName).commitAllowingStateLoss()
    }

    fun bindViewModel() {}

}
