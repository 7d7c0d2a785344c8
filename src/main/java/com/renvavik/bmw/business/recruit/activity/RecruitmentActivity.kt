/*
 * Hosts two tab fragments in flRecruitment, each created on first use and afterwards only shown or
 * hidden, so each keeps its state while the other tab is in front.
 */
package com.renvavik.bmw.business.recruit.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.fragment.RecruitResumeLibFragment
import com.renvavik.bmw.business.recruit.fragment.RecruitmentMineFragment
import com.renvavik.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_recruitment.*

/**
 * Recruiter home: the recruiter's own centre RecruitmentMineFragment, and the talent pool
 * RecruitResumeLibFragment on the second tab.
 */
@Route(path = "/convenient/recruitment")
class RecruitmentActivity : BaseActivity() {

    private var mineFragment: Fragment? = null
    private var resumeLibFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recruitment)
        tvRecruitmentTitle.setText(R.string.recruit_recruitment_title)
        ivRecruitmentBack.setOnClickListener { onBackPressed() }
        tvRecruitmentTabMine.setOnClickListener { showMine() }
        tvRecruitmentTabResumeLib.setOnClickListener { showResumeLib() }
        // After the activity is recreated the fragment manager already holds these fragments;
        // picking them up here keeps show from adding a second copy.
        mineFragment = supportFragmentManager.fragments.firstOrNull { it is RecruitmentMineFragment }
        resumeLibFragment = supportFragmentManager.fragments.firstOrNull { it is RecruitResumeLibFragment }
        showMine()
    }

    private fun showMine() {
        // Creates the fragment on first use and keeps it in the field for later switches.
        val fragment = mineFragment ?: RecruitmentMineFragment.newInstance().also { mineFragment = it }
        show(fragment, resumeLibFragment)
    }

    private fun showResumeLib() {
        val fragment = resumeLibFragment ?: RecruitResumeLibFragment.newInstance("-1").also { resumeLibFragment = it }
        show(fragment, mineFragment)
    }

    private fun show(fragment: Fragment, other: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        // Added only once; later calls just show it and hide the other tab, and hiding is skipped
        // while the other one was never created.
        if (!fragment.isAdded) transaction.add(R.id.flRecruitment, fragment)
        transaction.show(fragment)
        other?.let { transaction.hide(it) }
        transaction.commit()
    }
}
