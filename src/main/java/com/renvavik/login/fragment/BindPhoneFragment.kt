/*
 * Lets a user finish their profile by binding a phone number, a nickname and an SMS code. Typing a
 * phone number revalidates it through the view model, and the get-code button asks LoginService
 * whether the number is already bound before requesting a code. State LiveData from
 * BindPhoneViewModel drives the button, the focus and a 60-second countdown run on a Handler. An
 * SMSSDK EventHandler is registered in onViewCreated and unregistered in onDestroy, and it passes
 * SMS results to the view model. When mTabData emits, the WeChat name is saved and the activity
 * closes.
 */
package com.renvavik.login.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.config.URLCenter
import com.renvavik.common.sp.SharedPrefenceUtil
import com.renvavik.common.utils.SPUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.login.R
import com.renvavik.login.api.service.LoginService
import com.renvavik.login.event.RouteBase
import com.renvavik.login.viewmodel.BindPhoneViewModel
import com.renvavik.login.viewmodel.ClickStatus
import com.renvavik.login.viewmodel.CodeStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_bind_phone.*
import java.util.concurrent.TimeUnit

class BindPhoneFragment : BaseFragment() {
    companion object {
        /**
         * The arguments Bundle is empty, and no code here reads it.
         */
        fun newInstance(): BindPhoneFragment {
            val args = Bundle()
            val fragment = BindPhoneFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onViewCreated before any observer or listener is attached, so those callbacks
     * can use it without a null check.
     */
    lateinit var viewModel: BindPhoneViewModel
    /**
     * Holds the preference value, or "" if it is missing. It prefills the nickname field and is
     * what gets saved under SP_WX_NICK_NAME on success.
     */
    private var nick = ""
    val handler = Handler()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bind_phone,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(BindPhoneViewModel::class.java)
        // Read before initViews, because initViews copies it into etNickInput.
        nick = SharedPrefenceUtil.getInstance().getString("SP_WX_USER_NAME","")
        initViews()
        bindViewModel()
        // Registered only after viewModel is assigned, since the handler calls into it.
        SMSSDK.registerEventHandler(eh)
    }

    private fun bindViewModel() {
        // Any emission counts as success, whatever its value. The stored name is the field `nick`
        // from preferences, not the nickname the user typed.
        viewModel.mTabData.observe(this, Observer {
            SPUtil.getInstance(activity).put("SP_WX_NICK_NAME",nick)
            activity?.finish()
        })



        viewModel.etClickStatus.observe(this, Observer {

            it?.let { clickStatus->
                when(clickStatus){
                    ClickStatus.UNENBLE->{
                        tvGetCode.isEnabled = false
                    }
                    ClickStatus.ENBLE->{
                        tvGetCode.isEnabled = true
                    }
                }
            }
        })

        viewModel.etCodeStatus.observe(this, Observer {
            it?.let { codeStatus ->
                when(codeStatus){
                                   // After a countdown ends, the label resets and the current
                                   // phone text is checked again, so the button's enabled state
                                   // matches the input.
                                   CodeStatus.IDLE->{
                                    tvGetCode.text = "获取验证码"
                                       val phone = etMobileInput.text.toString()
                                       viewModel.checkInputStatus(phone.trim())
                                   }
                                   // The button is disabled here so a second code cannot be
                                   // requested while one is pending.
                                   CodeStatus.GETCODE->{
                                    tvGetCode.isEnabled = false
                                    etSMSInput.requestFocus()
                                   }
                                   // Restarts the countdown from 60, and the first tick runs one
                                   // second later.
                                   CodeStatus.INPUTING->{
                                    time = 60
                                    handler.postDelayed(runnable,1000)
                                   }
                                   CodeStatus.VERIFICATIONCODE->{
                                   }
                               }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback stops a pending tick from touching views after the fragment is
        // destroyed.
        handler.removeCallbacks(runnable)
        SMSSDK.unregisterEventHandler(eh)
    }
    override fun initViews() {
        tvTitle.setText("完善资料")
        etNickInput.inputType = InputType.TYPE_CLASS_TEXT
        etMobileInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every edit revalidates the trimmed number, which drives etClickStatus.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phone = s.toString()
                viewModel.checkInputStatus(phone.trim())
            }

        })

                    // The bound check runs on the io scheduler and its result arrives on the main
                    // thread. If is_exist is "1", a toast is shown and no code is requested. A
                    // result other than SUCCESS does nothing.
                    tvGetCode.setOnClickListener {
                        //验证手机号是否已经被绑定

                        LoginService().phoneIsBind(etMobileInput.text.toString().trim())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribeExt(
                                onNext = {
                                    if (it.result == RequestConfig.SUCCESS) {
                                        if (TextUtils.equals(it.data?.is_exist, "1")) {
                                            ToastUtils.show("该手机号已绑定其他账号,您可以直接登录")
                                        } else {
                                            val phone = etMobileInput.text.toString().trim()
                                            viewModel.getVerificationCode(phone.trim())
                                        }
                                    }
                                },
                                onError = {
                                    it.printStackTrace()
                                    ToastUtils.show("网络异常,请稍后重试")
                                })
                    }

        // Checks run in order: nickname, SMS code, then the agreement toggle. The first one that
        // fails shows a toast and stops the submit.
        confirm.setOnClickListener {
            val sms = etSMSInput.text.toString().trim()
            // This local shadows the field `nick`, so the field keeps the preference value that eh
            // and mTabData use.
            val nick = etNickInput.text.toString().trim()

            if (TextUtils.isEmpty(nick)){
                viewModel.toast("请输入用户昵称")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(sms)) {
                viewModel.toast("请输入手机号")
                return@setOnClickListener
            }

            // The selected state of ivUserService works as the agreement checkbox and is toggled
            // by its click listener.
            if (!ivUserService.isSelected) {
                viewModel.toast("请同意用户协议")
                return@setOnClickListener
            }
            viewModel.nickIsExist(nick,sms)
        }
        etNickInput.setText(nick)

        ivUserService.setOnClickListener {
            ivUserService.isSelected = !ivUserService.isSelected
        }
        tvUserService.text = Html.fromHtml(resources.getString(R.string.login_user_agreement))
        tvUserService.setOnClickListener {
            val url = URLCenter.getHost() + "agreement.html"
            RouteBase.toWebView(url, "用户服务协议")
        }
        tvUserPrivacy1.setOnClickListener {
            val url = URLCenter.getHost() + "privacy_protocol.html"
            RouteBase.toWebView(url, "隐私政策")
        }
        ivDelete.setOnClickListener { etNickInput.setText("") }
        ivBack.setOnClickListener { activity?.finish() }
    }

    /**
     * Seconds left on the countdown. It is reset by INPUTING and decremented once per tick.
     */
    var time = 60
    /**
     * Starting at 60, each run first decrements the value, so the label shows 59 down to 1. On the
     * 60th run it reaches 0, the ticks stop and IDLE is posted.
     */
    private val runnable = object :Runnable{
        override fun run() {
            time--
            if (time <=0){
                handler.removeCallbacks(this)
                // postValue delivers the change asynchronously on the main thread, so IDLE is
                // handled after this run returns.
                viewModel.etCodeStatus.postValue(CodeStatus.IDLE)
            }else{
                // A zero delay still goes through the main-thread scheduler, so the label update
                // is queued rather than run inline.
                AndroidSchedulers.mainThread().scheduleDirect({
                    tvGetCode.setText(
                        String.format(
                            tvGetCode.context.resources.getString(R.string.login_retry),
                            time.toString()
                        )
                    )
                },0L,TimeUnit.MILLISECONDS)
                handler.postDelayed(this,1000)
            }


        }


    }

    /**
     * On a completed result, only the submit-code and get-code events are handled. Other completed
     * events are ignored.
     */
    private val eh = object : EventHandler() {
        // `nick` here is the WeChat name read from preferences in onViewCreated, sent as weixinname;
        // the nickname field's text reaches the view model through nickIsExist.
        override fun afterEvent(event: Int, result: Int, data: Any) {

            if (result == SMSSDK.RESULT_COMPLETE) {
                //回调完成
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    //提交验证码成功
                    viewModel.submitVerificationCodeSuccess(nick)
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //获取验证码成功
                    viewModel.getVerificationCodeSuccess()
                }
            } else {
                // Failures whose data is not a Throwable are dropped without feedback.
                if (data is Throwable) {
                    viewModel.SMSFaild(data)
                }
            }
        }
    }

}
