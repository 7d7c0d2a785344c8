/*
 * Picks one list fragment from the "type" extra, hands it the "id" extra or "-1" when that is
 * missing, and places it in flListHost.
 */
package com.renvavik.bmw.business.recruit.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.fragment.ExpireResumeFragment
import com.renvavik.bmw.business.recruit.fragment.FavorResumeFragment
import com.renvavik.bmw.business.recruit.fragment.LookedResumeFragment
import com.renvavik.bmw.business.recruit.fragment.ResumeLibFragment
import com.renvavik.bmw.business.recruit.fragment.ResumeTopFragment
import com.renvavik.bmw.business.recruit.fragment.SendInviteFragment
import com.renvavik.common.base.BaseActivity

/**
 * Recruiter's lists, one a screen, chosen by the "type" extra.
 */
@Route(path = "/convenient/recruitment_mine")
class RecruitmentMineActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recruit_list_host)
        val id = intent.getStringExtra("id") ?: "-1"
        // Each type maps to exactly one fragment; a missing or unknown type yields null.
        val fragment: Fragment? = when (intent.getStringExtra("type")) {
            "resume_lib" -> ResumeLibFragment.newInstance(id)
            "resume_looked" -> LookedResumeFragment.newInstance(id)
            "resume_favor" -> FavorResumeFragment.newInstance(id)
            "resume_top" -> ResumeTopFragment.newInstance(id)
            "resume_expire" -> ExpireResumeFragment.newInstance(id)
            "recruit_send_invite" -> SendInviteFragment.newInstance(id)
            else -> null
        }
        // With no fragment the screen closes at once, and the return keeps the transaction below
        // from running on a finishing activity.
        if (fragment == null) {
            finish()
            return
        }
        // replace drops whatever the container held, such as a fragment restored after recreation.
        supportFragmentManager.beginTransaction().replace(R.id.flListHost, fragment).commit()
    }
}
