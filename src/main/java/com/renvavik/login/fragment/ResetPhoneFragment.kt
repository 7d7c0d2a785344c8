/*
 * Runs a two-step phone-number change screen whose step is set by the "type" argument. In step 1
 * the stored mobile is shown locked and must be verified by SMS code; on success a step-2 screen
 * is opened and this activity finishes. In step 2 the user enters a new number, which is first
 * checked against existing accounts, then verified by SMS, then sent to the view model's
 * resetPhone. SMS results arrive through the SMSSDK handler registered in onViewCreated and
 * removed in onDestroy. The get-code button's countdown is driven by a Handler ticking once a
 * second, keyed off the view model's code status.
 */
package com.renvavik.login.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK

import com.renvavik.base.BaseApp
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.SPUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.login.R
import com.renvavik.login.api.service.LoginService
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.event.RouteBase
import com.renvavik.login.viewmodel.BindPhoneViewModel
import com.renvavik.login.viewmodel.ClickStatus
import com.renvavik.login.viewmodel.CodeStatus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_reset_phone.*

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

/**
 * @Description 修改手机号
 */
class ResetPhoneFragment : BaseFragment() {
    private lateinit var viewModel: BindPhoneViewModel
    /**
     * Holds TYPE_STEP_1 or TYPE_STEP_2. A missing argument reads as 0, which selects step 1.
     */
    private var currentType: Int? = 0

    companion object {
        var TYPE = "type"

        var TYPE_STEP_1 = 0

        var TYPE_STEP_2 = 1

        /**
         * Stores the step under the TYPE key so onViewCreated can read it back after recreation.
         */
        fun newInstance(type: Int) =
            ResetPhoneFragment().apply {
                arguments = Bundle().apply {
                    putInt(TYPE, type)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reset_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(BindPhoneViewModel::class.java)

        // Must be set before initViews, because initViews chooses the title, input state and
        // button text from it.
        currentType = arguments?.getInt(TYPE, 0)
        initViews()
        bindViewModel()
        // Registered after the view model exists, because the handler calls into it.
        SMSSDK.registerEventHandler(eh)

    }

    /**
     * All observers use the fragment as lifecycle owner, so they stop when the fragment is
     * destroyed.
     */
    private fun bindViewModel() {
        viewModel.mTabData.observe(this, Observer<UserInfo> {
            activity?.finish()
        })

        // Turns the view model's input check into the enabled state of the get-code button.
        viewModel.etClickStatus.observe(this, Observer {
            it?.run {
                when (this) {
                    ClickStatus.ENBLE -> {
                        tvGetCode.isEnabled = true
                    }
                    ClickStatus.UNENBLE -> {
                        tvGetCode.isEnabled = false
                    }
                    else -> {

                    }
                }
            }
        })

        // IDLE ends a countdown, INPUTING starts one, and GETCODE locks the button while a code is
        // pending.
        viewModel.etCodeStatus.observe(this, Observer {
            it?.run {
                when (this) {
                    CodeStatus.IDLE -> {
                        tvGetCode.text = "获取验证码"
                        // Re-runs the input check so the button is re-enabled only if the current
                        // number still passes.
                        viewModel.checkInputStatus(etMobileInput.text.toString().trim())
                    }
                    CodeStatus.INPUTING -> {
                        // Reset before posting so a new countdown always starts from 60, even if
                        // an earlier one was cut short.
                        time = 60
                        handler.postDelayed(runnable, 1000L)
                    }
                    CodeStatus.GETCODE -> {
                        tvGetCode.isEnabled = false
                        etSMSInput.requestFocus()
                    }
                    else -> {

                    }
                }
            }
        })
    }

    private val handler = Handler()
    /**
     * Seconds left on the countdown. It is only changed by the INPUTING branch and the runnable.
     */
    private var time: Int = 60

    /**
     * Each run removes one second. Starting at 60, the first run after one second shows 59, and
     * the sixtieth run reaches 0, posts IDLE and stops rescheduling.
     */
    private val runnable = object : Runnable {
        override fun run() {
            time--
            if (time <= 0) {
                handler?.removeCallbacks(this)
                viewModel.etCodeStatus.postValue(CodeStatus.IDLE)
            } else {
                // Sets the button text on the main thread, filling the login_retry format with the
                // remaining seconds.
                AndroidSchedulers.mainThread().scheduleDirect({
                    tvGetCode.text = String.format(
                        tvGetCode.context.resources.getString(R.string.login_retry),
                        "$time"
                    )
                }, 0, TimeUnit.MILLISECONDS)
                handler?.postDelayed(this, 1000L)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending tick so the runnable no longer touches the views or view model after
        // destroy.
        handler?.removeCallbacks(runnable)
        SMSSDK.unregisterEventHandler(eh)
    }

    private val eh: EventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any) {
            // Closes whichever progress dialog opened the SMS request, whether it succeeded or
            // failed.
            dismissIProgressDialog()
            if (result == SMSSDK.RESULT_COMPLETE) {
                when (event) {
                    SMSSDK.EVENT_GET_VERIFICATION_CODE -> viewModel.getVerificationCodeSuccess()
                    SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE -> {
                        // A code submit in step 1 only verifies the old number and moves on. In
                        // step 2 it goes on to change the number.
                        if (currentType == TYPE_STEP_1) {
                            // 验证旧手机
                            RouteBase.toResetPhone(TYPE_STEP_2)
                            activity!!.finish()
                        } else {
                            // 验证新手机
                            var phone = etMobileInput.text.toString().trim()
                            // This dialog stays open until the resetPhone observer dismisses it.
                            showIProgressDialog()
                            viewModel.resetPhone(phone)

                        }
                    }
                }
            } else {
                // On failure, only a Throwable payload is passed to the view model. Any other
                // payload is ignored.
                data.run {
                    if (this is Throwable) {
                        viewModel.SMSFaild(this)
                    }
                }
            }
        }
    }

    override fun initViews() {

        if (currentType == TYPE_STEP_1) {
            tvTitle.text = "验证手机号"
            // Step 1 fills in the number kept under "mobile" and locks the field so the user can
            // only verify that number.
            val mobile: String = SPUtil.getInstance(BaseApp.getAppContext()).getString("mobile")
            etMobileInput.setText(mobile)
            etMobileInput.isEnabled = false
            confirm.text = "下一步"
        } else {
            tvTitle.text = "更换手机号"
            etMobileInput.isEnabled = true
            confirm.text = "确认"
        }

        etMobileInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit re-runs the view model's check, which drives etClickStatus.
                viewModel.checkInputStatus(s.toString().trim())
            }

        })

        tvGetCode.setOnClickListener {

            showIProgressDialog()
            // Only a new number (step 2) is checked for an existing binding. In step 1 the code is
            // requested directly.
            if (currentType == TYPE_STEP_2) {
                LoginService().phoneIsBind(etMobileInput.text.toString().trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeExt({
                        it.run {
                            if (it.result == RequestConfig.SUCCESS) {
                                // is_exist "1" means the number is taken, so the flow stops here
                                // with a message instead of sending an SMS.
                                if (TextUtils.equals(it.data?.is_exist(), "1")) { //手机号是否已经绑定其他账号：1：是
                                    dismissIProgressDialog()
                                    ToastUtils.show("该手机号已绑定其他账号,您可以直接登录")
                                } else {
                                    // The progress dialog is left open here. The SMS handler
                                    // dismisses it when the request finishes.
                                    viewModel.getVerificationCode(etMobileInput.text.toString().trim())
                                }
                            } else {
                                dismissIProgressDialog()
                                ToastUtils.show("请求失败,请稍后重试")
                            }
                        }
                    }, {
                        it.printStackTrace()
                        dismissIProgressDialog()
                        ToastUtils.show("请求失败,请稍后重试")
                    })
            } else {
                val phone = etMobileInput.text.toString().trim()
                viewModel.getVerificationCode(phone)
            }
        }


        //更换手机号结果
        viewModel.resetPhone.observe(this, Observer {
            // Runs on every emission, including null, so the dialog closes even when there is no
            // result.
            dismissIProgressDialog()
            it?.run {
                ToastUtils.show("手机号更换成功")
                // Writes the new number under the same "mobile" key that step 1 reads, then posts
                // the result to EventBus subscribers.
                SPUtil.getInstance(BaseApp.getAppContext()).put("mobile", new_mobile)
                EventBus.getDefault().post(it)
                activity!!.finish()
            }
        })

        // Checks that both fields are non-empty, then submits the code. The outcome comes back
        // through the SMS handler, not here.
        confirm.setOnClickListener {
            val code: String = etSMSInput.text.toString().trim()
            val phone: String = etMobileInput.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                viewModel.toast("请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(code)) {
                viewModel.toast("请输入验证码")
                return@setOnClickListener
            }
            // Dismissed by the SMS handler when the submit result arrives.
            showIProgressDialog()


            viewModel.submitVerificationCode(code)
        }

        ivBack.setOnClickListener {
            activity?.finish()
        }

    }

}
