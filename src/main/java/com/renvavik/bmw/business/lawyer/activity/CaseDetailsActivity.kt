/*
 * Shows a single case's title, content and reason, taken from the LawyerCaseBean passed as the
 * "lawyerCaseBean" parcelable extra.
 */
package com.renvavik.bmw.business.lawyer.activity

import android.os.Bundle
import android.view.View

import com.renvavik.bmw.R
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.entity.LawyerCaseBean

import kotlinx.android.synthetic.main.activity_case_details.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/case_details")
class CaseDetailsActivity : BaseActivity() {

    // 数据
    private lateinit var lawyerCaseBean: LawyerCaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bean is read before initView, which dereferences the lateinit field.
        lawyerCaseBean = intent.getParcelableExtra("lawyerCaseBean")
        setContentView(R.layout.activity_case_details)
        initView()
    }

    private fun initView() {
        val caseReasons = resources.getStringArray(R.array.legal_advice)
        ivBack.setOnClickListener {
            onBackPressed()
        }
        ivRight.visibility = View.GONE
        tvTitle.text = "案例详情"

        tvCaseTitle.text = lawyerCaseBean.title
        tvDesc.text = lawyerCaseBean.content
        // catid is converted to Int and used as a 1-based index into legal_advice. A catid of 1
        // picks the first entry, and 0 or a value past the array's length throws.
        tvReason.setCtvText(caseReasons[lawyerCaseBean.catid.toInt() - 1])
    }

}
