/*
 * Screen that shows the phone-binding fragment, reached through the /account/bindPhone route. The
 * fragment is added only on a fresh start, because after recreation the fragment manager restores
 * the one already there.
 */
package com.renvavik.login.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvavik.common.base.BaseActivity
import com.renvavik.login.fragment.BindPhoneFragment

/**
 * 绑定手机页：承载 BindPhoneFragment
 */
@Route(path = "/account/bindPhone")
class BindPhoneActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BindPhoneFragment.newInstance()).commit()
        }
    }
}
