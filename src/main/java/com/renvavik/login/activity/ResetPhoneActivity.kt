/*
 * Screen for changing the phone number. It opens at the step passed in the intent under
 * ResetPhoneFragment.TYPE, or at step 1 when none is given. The fragment is created only on a
 * fresh start, because after recreation the fragment manager restores it.
 */
package com.renvavik.login.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvavik.common.base.BaseActivity
import com.renvavik.login.fragment.ResetPhoneFragment

/**
 * 修改手机号页：承载 ResetPhoneFragment，步骤取自 ResetPhoneFragment.TYPE
 */
@Route(path = "/account/resetPhone")
class ResetPhoneActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val type = intent.getIntExtra(ResetPhoneFragment.TYPE, ResetPhoneFragment.TYPE_STEP_1)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ResetPhoneFragment.newInstance(type)).commit()
        }
    }
}
