/*
 * Chooses one list fragment from the "type" extra and places it in flListHost, passing the "id"
 * extra or "-1"; unknown types close the screen. The two company types go through
 * companyFragments, which also fills the header and the flListHostTop area before the positions
 * list is returned.
 */
package com.renvavik.bmw.business.recruit.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.fragment.BrowsePositionFragment
import com.renvavik.bmw.business.recruit.fragment.ChargeRecordFragment
import com.renvavik.bmw.business.recruit.fragment.CompanyInfoFragment
import com.renvavik.bmw.business.recruit.fragment.CompanyPositionFragment
import com.renvavik.bmw.business.recruit.fragment.DeliverResumeFragment
import com.renvavik.bmw.business.recruit.fragment.FavoritePositionFragment
import com.renvavik.bmw.business.recruit.fragment.InterviewInvitationFragment
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.entity.PositionCompany
import kotlinx.android.synthetic.main.activity_recruit_list_host.*

/**
 * Job seeker's lists, one a screen, chosen by the "type" extra; the company types show the
 * company with its open positions.
 */
@Route(path = "/convenient/seek_job_mine")
class SeekJobMineActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recruit_list_host)
        val id = intent.getStringExtra("id") ?: "-1"
        // companyFragments runs inside this when, so the header and company card are set up before
        // the list fragment is placed.
        val fragment: Fragment? = when (intent.getStringExtra("type")) {
            "resume_browse_job" -> BrowsePositionFragment.newInstance(id)
            "resume_interview_invitation" -> InterviewInvitationFragment.newInstance(id)
            "resume_deliver" -> DeliverResumeFragment.newInstance(id)
            "favorite_position" -> FavoritePositionFragment.newInstance(id)
            "recruit_charge_record" -> ChargeRecordFragment.newInstance(id)
            "recruit_chat_company", "recruit_push_company" -> companyFragments()
            else -> null
        }
        // Without a fragment the screen closes, and the return keeps the transaction below from
        // running.
        if (fragment == null) {
            finish()
            return
        }
        supportFragmentManager.beginTransaction().replace(R.id.flListHost, fragment).commit()
    }

    /** Puts the company card on top and returns the company's positions. */
    private fun companyFragments(): Fragment {
        llListHostHeader.visibility = View.VISIBLE
        tvListHostTitle.setText(R.string.recruit_company_title)
        ivListHostBack.setOnClickListener { onBackPressed() }
        val company = intent.getParcelableExtra<PositionCompany>("recruit_company")
        var companyId = intent.getStringExtra("companyId")
        // A parcelled company wins over the "companyId" extra: its card is shown and its id is
        // used.
        if (company != null) {
            supportFragmentManager.beginTransaction().replace(R.id.flListHostTop, CompanyInfoFragment.newInstance(company)).commit()
            companyId = company.id
        }
        // With neither a company nor a "companyId" extra, the positions fragment gets "0".
        return CompanyPositionFragment.newInstance(companyId ?: "0")
    }
}
