/*
 * Lets the user write a legal question, pick its category from a picker and send it through
 * LawyerViewModel.postConsult. The send button checks the text and then the category before it
 * shows a progress dialog and posts. The observer on mPostConsultLiveData closes that dialog and
 * leaves the screen once the post succeeds.
 */
package com.renvavik.bmw.business.lawyer.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.LawyerViewModel
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_legal_issues.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/legal_issues")
class LegalIssuesActivity : BaseActivity() {
    private lateinit var lawyerViewModel: LawyerViewModel
    // -1 until a question type has been picked
    var catId: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lawyerViewModel = ViewModelProviders.of(this).get(LawyerViewModel::class.java)
        setContentView(R.layout.activity_legal_issues)
        initView()
        bindViewModel()
    }

    private fun initView() {

        val caseReasons = resources.getStringArray(R.array.legal_advice)
        tvRight.visibility = View.VISIBLE
        tvRight.text = resources.getString(R.string.publish_send)
        tvTitle.text = "问律师"
        tvRight.setBackgroundResource(R.drawable.bg_send)
        tvRight.setOnClickListener {
            val content = etInput.text.toString()
            // The text is checked after trimming, so a message of only spaces is refused before
            // the category is checked.
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtils.show("请描述您的问题")
                return@setOnClickListener
            }

            if (catId == -1) {
                ToastUtils.show("请选择问题类型")
                return@setOnClickListener
            }

            showIProgressDialog()
            // The posted text is trimmed as well, so leading and trailing spaces are never sent.
            lawyerViewModel.postConsult(etInput.text.toString().trim(), catId)
        }
        ivBack.setOnClickListener {
            finish()
        }

        cl_select_type.setOnClickListener {

            // The picker index is zero-based while catId is one-based: choosing the first entry
            // sets catId to 1, which also keeps -1 free to mean that nothing has been chosen.
            val optionsPickerDialog = ToastUtils.getOptionsPickerDialog(this, OnOptionsSelectListener { options1, options2, options3, v ->
                catId = options1 + 1
                tvInput.text = caseReasons[options1]
            }, ArrayList(listOf(*caseReasons)))
            optionsPickerDialog.show()
        }

    }

    private fun bindViewModel() {
        lawyerViewModel.mPostConsultLiveData.observe(this, Observer {
            dismissIProgressDialog()
            // A false result only closes the progress dialog; the screen stays open with the text
            // kept, so the user can send again.
            if (it) {
                ToastUtils.show("发表成功")
                finish()
            }
        })
    }

}
