/*
 * Screen that shows the phone login fragment, reached through the /account/login route. The
 * fragment is added only on a fresh start, because after recreation the fragment manager restores
 * the one already there.
 */
package com.renvavik.login.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvavik.common.base.BaseActivity
import com.renvavik.login.fragment.LoginWithPhoneFragment

/**
 * 登录页：承载 LoginWithPhoneFragment
 */
@Route(path = "/account/login")
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, LoginWithPhoneFragment.newInstance()).commit()
        }
    }
}
