/*
 * Runs a phone-number login screen where the user requests an SMS code, enters it and confirms,
 * with WeChat login as an alternative. Typing in the phone field drives the view model's button
 * state, and the get-code click starts an SMSSDK request. The SMSSDK callback `eh` reports the
 * result back to the view model. Changes to `etCodeStatus` then disable the button, start a
 * 60-second countdown through `handler` and `runnable`, and later restore it. The SMS handler and
 * EventBus are registered in `onViewCreated` after `viewModel` is assigned, and both are released
 * in `onDestroy` along with the countdown.
 */
package com.renvavik.login.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK

import com.mob.MobSDK
import com.renvavik.bmw.wxapi.WXManager
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.URLCenter
import com.renvavik.common.utils.StringUtils
import com.renvavik.login.R
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.event.RouteBase
import com.renvavik.login.event.WXCodeEvent
import com.renvavik.login.viewmodel.ClickStatus
import com.renvavik.login.viewmodel.CodeStatus
import com.renvavik.login.viewmodel.LoginAndRegistViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginWithPhoneFragment : BaseFragment() {


    companion object {
        /**
         * The arguments Bundle stays empty and nothing in this fragment reads it.
         */
        fun newInstance(): LoginWithPhoneFragment {
            val args = Bundle()
            val fragment = LoginWithPhoneFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: LoginAndRegistViewModel
    /**
     * A no-argument `Handler` binds to the looper of the thread that constructs the fragment, so
     * countdown ticks run on that thread.
     */
    val handler = Handler()
    /**
     * Seconds left in the resend countdown: set to 60 when the code state becomes INPUTING and
     * lowered by one on each tick.
     */
    var time = 60

    /**
     * The value is decremented before it is shown, so one second after INPUTING the label reads
     * 59. At 60 seconds `time` reaches 0, the ticks stop and IDLE is posted, so the label counts
     * 59 down to 1.
     */
    private val runnable = object : Runnable {
        override fun run() {
            time -= 1
            if (time <= 0) {
                // Drops any other pending post of this runnable as well, not just the current one.
                handler.removeCallbacks(this)
                // `postValue` hands the value to the observer on the main thread, whichever thread
                // this runs on.
                viewModel.etCodeStatus.postValue(CodeStatus.IDLE)
            } else {
                // Pushes the label update onto the main thread with zero delay, filling the
                // `login_retry` format with the remaining seconds.
                AndroidSchedulers.mainThread().scheduleDirect({
                    requireView().findViewById<TextView>(R.id.tvGetCode).text = String.format(requireView().findViewById<TextView>(R.id.tvGetCode).context.resources.getString(R.string.login_retry), (time.toString()))
                }, 0, TimeUnit.MILLISECONDS)
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Always dismisses the progress dialog shown by the get-code and submit actions. A complete
     * submit event or get event calls the matching success method, any other result calls
     * `SMSFaild`, and a complete result for any other event only dismisses the dialog.
     */
    private val eh: EventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any) {
            dismissIProgressDialog()
            if (result == SMSSDK.RESULT_COMPLETE) {//回调完成
                //提交验证码成功
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    viewModel.submitVerificationCodeSuccess()
                }//获取验证码成功
                else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    viewModel.getVerificationCodeSuccess()
                }
            } else {
                viewModel.SMSFaild()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_code_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, and it must be assigned before `initViews`, `bindViewModel` and
        // the SMS callback, since all of them read the lateinit field.
        viewModel = ViewModelProviders.of(this).get(LoginAndRegistViewModel::class.java)
        initViews()
        bindViewModel()
        SMSSDK.registerEventHandler(eh) //注册短信回调
        // Needed so that `codeResult` receives `WXCodeEvent`, and it is undone in `onDestroy`.
        EventBus.getDefault().register(this)
    }

    private fun bindViewModel() {
        // Any emitted `UserInfo` means login finished, so the host activity is closed.
        viewModel.mTabData.observe(this, Observer<UserInfo> {
            activity?.finish()
        })

        // Only status 0 routes to the bind-phone screen, and other values are ignored.
        viewModel.mPageStatus.observe(this, Observer {
            if (it != null) {
                if (it == 0) {
                    RouteBase.toBindPhone()
                    activity?.finish()
                }
            }
        })


        viewModel.etClickStatus.observe(this, Observer<ClickStatus> {
            if (it != null) {
                when (it) {
                    ClickStatus.ENBLE -> {
                        requireView().findViewById<TextView>(R.id.tvGetCode).isEnabled = true
                    }
                    ClickStatus.UNENBLE -> {
                        requireView().findViewById<TextView>(R.id.tvGetCode).isEnabled = false
                    }
                    else -> {
                    }
                }
            }
        })

        // The code request moves through these states, and each state sets the get-code button and
        // the countdown.
        viewModel.etCodeStatus.observe(this, Observer<CodeStatus> {
            if (it != null) {
                when (it) {
                    // Re-running `checkInputStatus` with the current number lets the button's
                    // enabled state match the input again after GETCODE disabled it.
                    CodeStatus.IDLE -> {
                        requireView().findViewById<TextView>(R.id.tvGetCode).text = "获取验证码"
                        viewModel.checkInputStatus(requireView().findViewById<EditText>(R.id.etMobileInput).text.toString().trim())
                    }

                    CodeStatus.GETCODE -> {
                        requireView().findViewById<TextView>(R.id.tvGetCode).isEnabled = false
                        requireView().findViewById<EditText>(R.id.etSMSInput).requestFocus()
                    }

                    // Restarts the countdown from 60, with the first tick after one second.
                    CodeStatus.INPUTING -> {
                        time = 60
                        handler.postDelayed(runnable, 1000)
                    }

                    CodeStatus.VERIFICATIONCODE -> {
                    }
                }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops pending countdown ticks so that none run after the fragment is destroyed.
        handler.removeCallbacks(runnable)
        SMSSDK.unregisterEventHandler(eh);
        EventBus.getDefault().unregister(this);

    }


    override fun initViews() {
        //用户服务协议
        requireView().findViewById<AppCompatImageView>(R.id.ivUserService).isSelected = false

        // On every change the trimmed number goes to `checkInputStatus`, which drives
        // `etClickStatus` and so the get-code button.
        requireView().findViewById<EditText>(R.id.etMobileInput).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.checkInputStatus(s.toString().trim())
            }
        })

        requireView().findViewById<TextView>(R.id.lin_wechat).setOnClickListener {
            // The WeChat authorization code returns through EventBus to `codeResult`.
            WXManager.loginByWX(it.context)
        }
        // The progress dialog shown here is dismissed by `eh` once SMSSDK reports back.
        requireView().findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            viewModel.getVerificationCode(
                requireView().findViewById<EditText>(R.id.etMobileInput).text.toString().trim()
            )
            showIProgressDialog()
        }
        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
            // The checks run in order: agreement checkbox, empty phone, phone format, and then an
            // empty code inside `verificationCodeLogin`. Only the code is submitted, not the phone
            // number.
            if (requireView().findViewById<AppCompatImageView>(R.id.ivUserService).isSelected) {
                //点击确定
                val phone = requireView().findViewById<EditText>(R.id.etMobileInput).text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    viewModel.toast("请输入手机号")
                    return@setOnClickListener
                } else if (!StringUtils.isPhoneString(phone)) {
                    viewModel.toast("请输入正确的手机号")
                    return@setOnClickListener
                }
                verificationCodeLogin(
                    requireView().findViewById<EditText>(R.id.etSMSInput).text.toString().trim()
                )
            } else {
                viewModel.toast("请同意用户协议")
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivUserService).setOnClickListener {
            // The checkbox's selected state records whether the user accepted the agreement, and
            // it starts unselected each time the views are created.
            requireView().findViewById<AppCompatImageView>(R.id.ivUserService).isSelected = !(requireView().findViewById<AppCompatImageView>(R.id.ivUserService).isSelected)
        }

        // Renders the HTML markup in the agreement string resource as styled text.
        requireView().findViewById<TextView>(R.id.tvUserService).text =
            Html.fromHtml(resources.getString(R.string.login_user_agreement))

        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<TextView>(R.id.tvUserService).setOnClickListener {
            // Both links are built by appending a page name to `URLCenter.getHost()`.
            val url = URLCenter.getHost() + "agreement.html"
            RouteBase.toWebView(url, "用户服务协议")
        }

        requireView().findViewById<TextView>(R.id.tvUserPrivacy).setOnClickListener {
            val url = URLCenter.getHost() + "privacy_protocol.html"
            RouteBase.toWebView(url, "隐私政策")
        }
    }


    /**
     * An empty code only shows a toast. Otherwise the policy grant is recorded with MobSDK before
     * the code is submitted, and the progress dialog is later dismissed in `eh`.
     */
    private fun verificationCodeLogin(smsStr: String) {
        if (TextUtils.isEmpty(smsStr)) {
            viewModel.toast("请输入验证码")
        } else {
            //同意协议
            MobSDK.submitPolicyGrantResult(true, null)
            showIProgressDialog()
            viewModel.submitVerificationCode(smsStr)
        }
    }

    /**
     * Delivered on the main thread, and it passes the WeChat authorization code to the view model
     * to exchange for an access token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun codeResult(codeEvent: WXCodeEvent) {
        viewModel.getWXAccessToken(codeEvent.code)
    }

}
