/*
 * Lets the user reply to or add to a consultation, using the ids passed as the "id", "to_uid" and
 * "author_id" extras. The view model is obtained before initView and bindViewModel, because both
 * use it. Sending posts the trimmed input and shows a progress dialog. The
 * mPostConsultCommentLiveData observer then hides the dialog and closes the screen on success.
 */
package com.renvavik.bmw.business.lawyer.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.LawyerViewModel
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager

import kotlinx.android.synthetic.main.activity_consult_comment.*
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 回复/补充咨询
 */
@Route(path = "/convenient/consult_comment")
class ConsultCommentActivity : BaseActivity() {

    // 数据
    private val mConsultId by lazy {
        // The lazy extras are read from the intent on first use, which happens in initView or on
        // sending.
        intent.getStringExtra("id")
    }

    private val mConsultToUid by lazy {
        intent.getStringExtra("to_uid")
    }

    private val mAuthorId by lazy {
        intent.getStringExtra("author_id")
    }

    // viewModel
    private lateinit var lawyerViewModel: LawyerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lawyerViewModel = ViewModelProviders.of(this).get(LawyerViewModel::class.java)
        setContentView(R.layout.activity_consult_comment)
        initView()
        bindViewModel()
    }

    private fun initView() {
        tvRight.visibility = View.VISIBLE
        tvRight.text = resources.getString(R.string.publish_send)

        // The current account being the consultation's author gives the "add consultation" title;
        // anyone else gets "reply consultation".
        tvTitle.text = if (AccountManager.getInstance().isMine(mAuthorId)) {
            "补充咨询"
        } else {
            "回复咨询"
        }

        tvRight.setBackgroundResource(R.drawable.bg_send)
        tvRight.setOnClickListener {
            // Input that is empty or only whitespace is rejected with a toast, and nothing is
            // posted.
            if (TextUtils.isEmpty(etInput.text.toString().trim())) {
                ToastUtils.show("请填写咨询相关内容")
                return@setOnClickListener
            }
            showIProgressDialog()
            lawyerViewModel.postConsultComment(mConsultId, mConsultToUid, etInput.text.toString().trim())
        }

        ivBack.setOnClickListener {
            finish()
        }
    }

    private fun bindViewModel() {
        lawyerViewModel.mPostConsultCommentLiveData.observe(this, Observer {
            // The dialog is dismissed on either result. On false the screen stays open with its
            // text, so the user can send again.
            dismissIProgressDialog()
            if (it) {
                ToastUtils.show("咨询成功")
                finish()
            }
        })
    }
}
