/*
 * Drives a bind-phone screen that uses WeChat profile values saved in preferences. It enables the
 * get-code button only for valid phone numbers, asks SMSSDK to send and check a code, checks
 * nickname and phone availability on the server, and then logs in. Results go out through
 * LiveData: etClickStatus for the button, etCodeStatus for the code flow, mTabData for the
 * logged-in user and resetPhone for a reset result. SMSSDK outcomes arrive only when the owner
 * calls getVerificationCodeSuccess, submitVerificationCodeSuccess or SMSFaild. When the nickname
 * is free, nickIsExist calls checkPhoneState, and when the phone is not yet bound, that calls
 * submitVerificationCode.
 */
package com.renvavik.login.viewmodel

import android.app.Application
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import cn.smssdk.SMSSDK

import com.renvavik.base.BaseApp
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.sp.SharedPrefenceUtil
import com.renvavik.common.utils.BgDispatcher
import com.renvavik.common.utils.SPUtil
import com.renvavik.common.utils.StringUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.login.api.service.LoginService
import com.renvavik.login.entity.ResetPhoneBean
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.LoginManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BindPhoneViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * It is created once in init, and every server call goes through it.
     */
    private var mService: LoginService

    init {
        mService = LoginService()
    }

    /**
     * This receives the UserInfo after a successful login.
     */
    val mTabData: MutableLiveData<UserInfo> by lazy { MutableLiveData<UserInfo>() }
    val etCodeStatus: MutableLiveData<CodeStatus> by lazy { MutableLiveData<CodeStatus>() }
    val etClickStatus: MutableLiveData<ClickStatus> by lazy { MutableLiveData<ClickStatus>() }
    val resetPhone: MutableLiveData<ResetPhoneBean> by lazy { MutableLiveData<ResetPhoneBean>() }

    /**
     * phone is set by getVerificationCode and reused by submitVerificationCode and the login map;
     * nickname is set by checkPhoneState.
     */
    private var phone = ""
    private var nickname = ""

    init {

        // postValue is asynchronous, so right after construction .value can still be null, and
        // checkInputStatus does nothing until these posts are applied.
        etClickStatus.postValue(ClickStatus.UNENBLE)
        etCodeStatus.postValue(CodeStatus.IDLE)
    }

    fun checkInputStatus(input: String) {
        // The button follows the input only in IDLE; during GETCODE or INPUTING it keeps its last
        // state.
        if (etCodeStatus.value == CodeStatus.IDLE) {
            etClickStatus.postValue(
                if (StringUtils.isPhoneString(input)) ClickStatus.ENBLE else ClickStatus.UNENBLE
            )
        }
    }


    /**
     * 获取验证码
     */
    fun getVerificationCode(input: String) {
        // The phone is stored even when it is invalid.
        phone = input
        if (StringUtils.isPhoneString(input)) {
            // GETCODE lets SMSFaild tell a send failure from a verification failure, and the
            // button stays disabled until the state is IDLE and the input changes.
            etCodeStatus.postValue(CodeStatus.GETCODE)
            etClickStatus.postValue(ClickStatus.UNENBLE)
            SMSSDK.getVerificationCode("86", input)
        } else {
            toast("请输入正确的手机号")
        }
    }

    fun getVerificationCodeSuccess() {
        // In INPUTING the button stays disabled, because checkInputStatus ignores input outside
        // IDLE.
        etCodeStatus.postValue(CodeStatus.INPUTING)
        toast("获取验证码成功")
    }

    fun submitVerificationCode(code: String) {
        // This uses the phone stored by getVerificationCode; the outcome must come back through
        // SMSFaild or submitVerificationCodeSuccess.
        SMSSDK.submitVerificationCode("86", phone, code)
    }

    fun submitVerificationCodeSuccess(nick: String) {
        // Missing preference entries give an empty avatar and openuid and gender "0".
        val map = HashMap<String, String>()
        map["nickname"] = nickname
        map["avatar"] = SharedPrefenceUtil.getInstance().getString("SP_WX_USER_ICON", "")
        val wxSex = SharedPrefenceUtil.getInstance().getString("SP_WX_USER_SEX", "0")
        // A stored sex of "2" becomes "1"; any other value, including the default "0", becomes
        // "0".
        map["gender"] = if (TextUtils.equals(wxSex, "2")) "1" else "0"
        map["mobile"] = phone
        map["weixinname"] = nick
        map["openuid"] = SharedPrefenceUtil.getInstance().getString("SP_WX_OPEN_UID", "")
        loginWithWx(map)
    }

    /**
     * 请求错误及验证码错误都需切换出输入等待状态
     */
    fun SMSFaild(t: Throwable) {
        // A failure while in GETCODE counts as a send failure, and in any other state as a failed
        // check; both cases return to IDLE.
        if (etCodeStatus.value == CodeStatus.GETCODE) {
            toast("获取验证码失败，请检查")
            etCodeStatus.postValue(CodeStatus.IDLE)
        } else {
            toast("验证码认证失败，请检查")
            etCodeStatus.postValue(CodeStatus.IDLE)
        }
    }

    /**
     * 第三方登录
     */
    private fun loginWithWx(maps: Map<String, String>) {
        // The request runs on the IO thread, and its results are handled on the main thread.
        mService.loginWithWx(maps)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                when (it.result) {
                    RequestConfig.SUCCESS -> {
                        // When data is null on SUCCESS, nothing is saved or posted.
                        it.data?.apply {
                            // postValue hands mTabData to observers on the main thread, whichever
                            // thread BgDispatcher runs this on.
                            BgDispatcher.dispatch {
                                SPUtil.getInstance(BaseApp.getAppContext()).put("mobile", mobile)
                                SPUtil.getInstance(BaseApp.getAppContext())
                                    .put("SP_WX_NICK_NAME", open_nickname)
                                LoginManager.getInstance().login(accesstoken, userInfo)
                                mTabData.postValue(userInfo)
                            }
                        }
                    }

                    else -> {
                        // Nothing is posted on failure, so mTabData observers hear nothing.
                        it.msg?.apply { toast(this) }
                    }
                }
            }, {
                // Errors are only printed, with no toast and no state change.
                it.printStackTrace()
            })
    }

    /**
     * 手机号是否已经存在
     */
    fun checkPhoneState(nick: String, phone: String) {
        nickname = nick
        mService.phoneIsBind(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                // A result other than SUCCESS matches no branch, so nothing happens.
                when (it.result) {
                    RequestConfig.SUCCESS -> {
                        // "1" means the phone is already registered; any other value, or null
                        // data, continues the flow.
                        if (TextUtils.equals(it.data?.is_exist(), "1")) {
                            toast("该手机号已经注册，请直接登录")
                        } else {
                            submitVerificationCode(phone)
                        }
                    }
                }
            }, {
                it.printStackTrace()
                toast("网络异常,请稍后重试")
            })
    }

    /**
     * 昵称是否已经存在
     */
    fun nickIsExist(nick: String, phone: String) {
        // The nickname is checked first, and only a free nickname goes on to the phone check.
        mService.nickIsExist(nick)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                when (it.result) {
                    RequestConfig.SUCCESS -> {
                        if (TextUtils.equals(it.data?.is_exist(), "1")) {
                            toast("改昵称已经被注册")
                        } else {
                            checkPhoneState(nick, phone)
                        }
                    }
                }
            }, {
                it.printStackTrace()
                toast("网络异常,请稍后重试")
            })
    }


    /**
     * Scheduling on the main thread lets this be called from any thread.
     */
    fun toast(msg: String) {
        AndroidSchedulers.mainThread().scheduleDirect {
            Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun resetPhone(mobile: String) {
        mService.resetPhone(mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                when (it.result) {
                    RequestConfig.SUCCESS -> {
                        // data can itself be null, and failures also post null, so observers must
                        // treat null as no result.
                        resetPhone.postValue(it.data)
                    }
                    else -> {
                        it.msg?.apply { toast(this) }
                        resetPhone.postValue(null)
                    }
                }
            }, {
                it.printStackTrace()
                resetPhone.postValue(null)
            })
    }
}
