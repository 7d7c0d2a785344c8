/*
 * Drives sign-in by phone number and by WeChat, and reports each outcome through LiveData that a
 * view observes. On the phone path, checkInputStatus enables the button, getVerificationCode
 * requests an SMS code, and callers report SMS outcomes back through getVerificationCodeSuccess,
 * submitVerificationCodeSuccess or SMSFaild, which leads to login. The WeChat path starts at
 * getWXAccessToken. It keeps the token in wxToken, which checkWxAccount and getWxUserinfo reuse,
 * and it ends in either loginWithWx or an mPageStatus update. bindWxName instead attaches a WeChat
 * nickname to an account. Every network call subscribes on the io scheduler and handles results on
 * the main thread.
 */
package com.renvavik.login.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.smssdk.SMSSDK
import com.renvavik.base.BaseApp
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.sp.SharedPrefenceUtil
import com.renvavik.common.utils.BgDispatcher
import com.renvavik.common.utils.SPUtil
import com.renvavik.common.utils.StringUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.login.api.service.LoginService
import com.renvavik.login.entity.BindInfoBean
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.LoginManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginAndRegistViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * 当前验证码请求阶段，失败时据此区分提示
     */
    lateinit var status: CodeStatus
    internal var mService: LoginService = LoginService()
    /**
     * Posted in both login and loginWithWx only after LoginManager.login has run, so a new value
     * means the access token has already been handed over.
     */
    val mTabData = MutableLiveData<UserInfo>()
    /**
     * Set to 0 only by getWxUserinfo, after an unbound WeChat account's profile fields have been
     * saved.
     */
    val mPageStatus = MutableLiveData<Int>()
    /**
     * The SMS code stage shown on screen. checkInputStatus acts only while this is IDLE, and every
     * failure path resets it to IDLE.
     */
    val etCodeStatus = MutableLiveData<CodeStatus>()
    val etClickStatus = MutableLiveData<ClickStatus>()
    /**
     * Holds the bind response on success, or null when the server rejects the bind or the request
     * fails.
     */
    val bindWxNickName = MutableLiveData<BindInfoBean?>()
    /**
     * Kept because submitVerificationCode and login need the number again after
     * getVerificationCode returns.
     */
    private var phone: String = ""
    /**
     * The last WeChat access token, written by getWXAccessToken and bindWxName and read whenever
     * user info is fetched.
     */
    internal var wxToken = ""

    /**
     * postValue delivers later on the main thread. Until then both values are null, so an early
     * checkInputStatus call does nothing.
     */
    init {
        etClickStatus.postValue(ClickStatus.UNENBLE)
        etCodeStatus.postValue(CodeStatus.IDLE)
    }

    fun checkInputStatus(input: String) {
        // Ignoring input outside IDLE keeps typing from re-enabling the button while a code is
        // pending, for example during GETCODE or INPUTING.
        if (etCodeStatus.value == CodeStatus.IDLE) {
            etClickStatus.postValue(if (StringUtils.isPhoneString(input)) ClickStatus.ENBLE else ClickStatus.UNENBLE)
        }
    }

    fun getVerificationCode(input: String) {
        // Stored before validation, so even an invalid number replaces the previous one.
        phone = input
        if (!StringUtils.isPhoneString(input)) {
            toast( "请输入正确的手机号")
            return
        }
        // Recorded before the request so SMSFaild can tell which step failed.
        status = CodeStatus.GETCODE
        etCodeStatus.postValue(CodeStatus.GETCODE)
        etClickStatus.postValue(ClickStatus.UNENBLE)
        // The result does not return here. Callers must route it to getVerificationCodeSuccess or
        // SMSFaild.
        SMSSDK.getVerificationCode("86", input)
    }

    fun getVerificationCodeSuccess() {
        // Leaving IDLE here keeps checkInputStatus from touching the button while the user types
        // the code.
        etCodeStatus.postValue(CodeStatus.INPUTING)
        toast( "获取验证码成功")
    }

    fun submitVerificationCode(code: String) {
        status = CodeStatus.VERIFICATIONCODE
        // Checks the code against the number saved by the last getVerificationCode call.
        SMSSDK.submitVerificationCode("86", phone, code)
    }

    fun submitVerificationCodeSuccess() {
        login()
    }

    /**
     * Both known stages reset to IDLE so the button can be enabled again. Any other status leaves
     * the state unchanged.
     */
    fun SMSFaild() {
        if (status == CodeStatus.GETCODE) {
            toast( "获取验证码失败，请检查")
            etCodeStatus.postValue(CodeStatus.IDLE)
        } else if (status == CodeStatus.VERIFICATIONCODE) {
            toast( "验证码认证失败，请检查")
            etCodeStatus.postValue(CodeStatus.IDLE)
        }
    }

    /**
     * Skips both the SMS check and the phone format check, and logs in directly with the given
     * number.
     */
    fun noVerificationCodeLogin(input: String) {
        phone = input
        login()
    }

    @SuppressLint("CheckResult")
    fun login() {
        mService.loginWithMobile(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                // A response without data ends silently, with no toast and no change of state.
                it.data?.let {
                    // The preference writes and LoginManager.login run through BgDispatcher.
                    // mTabData is posted last, so observers see a stored session.
                    BgDispatcher.dispatch {
                        SPUtil.getInstance(BaseApp.getAppContext()).put("SP_WX_NICK_NAME", it.open_nickname)
                        SPUtil.getInstance(BaseApp.getAppContext()).put("mobile", it.mobile)
                        LoginManager.getInstance().login(it.accesstoken, it.userInfo)
                        mTabData.postValue(it.userInfo)
                    }
                }

            }, {
                // Only this failure path resets the code stage, which lets the user request a new
                // code.
                toast("登录失败，请检查网络")
                etCodeStatus.postValue(CodeStatus.IDLE)
                it.printStackTrace()
            })
    }


   /**
    * Same flow as login, but keyed by the WeChat openuid. checkWxAccount has already saved the
    * nickname, and errors are only printed.
    */
   internal fun loginWithWx(UID: String) {
        val map = HashMap<String, String>()
        map["openuid"] = UID
        mService.loginWithWx(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                it.data?.let {
                    BgDispatcher.dispatch {
                        SPUtil.getInstance(BaseApp.getAppContext()).put("mobile", it.mobile)
                        LoginManager.getInstance().login(it.accesstoken, it.userInfo)
                        mTabData.postValue(it.userInfo)
                    }
                }
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Exchanges the code for a token, then asks whether that openid is already bound. An is_exist
     * of "1" stops with a toast. Otherwise the profile is fetched, a progress dialog is shown and
     * bindWxNickName sends the nickname, with the result arriving through the bindWxNickName
     * LiveData.
     */
    fun bindWxName(code: String, context: BaseActivity) {
        var openid = ""
        mService.getAccessToken(code)
            .flatMap {
                // Captured here because the subscriber below receives only the wxIsBind response,
                // yet still needs the openid for getWxUserinfo.
                openid = it.openid
                wxToken = it.access_token
                mService.wxIsBind(it.openid)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                // A non-success result and a transport error show different toasts.
                if (it.result == RequestConfig.SUCCESS) {
                    val data = it.data
                    if (TextUtils.equals(data?.is_exist,"1")) {
                        Toast.makeText(context,"该微信号已经绑定其他账号,您可以在登录界面直接使用",Toast.LENGTH_LONG).show()
                    } else {
                        mService.getWxUserinfo(openid,wxToken).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribeExt ({
                                it?:return@subscribeExt
                                context.showIProgressDialog()
                                bindWxNickName(it.openid,it.nickname)
                            },{
                                it.printStackTrace()
                            })
                    }
                } else {
                    Toast.makeText(context,"请求失败，请检查网络",Toast.LENGTH_LONG).show()
                }
            }, {
                Toast.makeText(context,"网络连接错误，请检查网络",Toast.LENGTH_LONG).show()
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    internal fun bindWxNickName(openuid:String,nickname: String) {
        mService.bindWxNickName(openuid,nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({
                    it?:return@subscribeExt
                    if (it.result == RequestConfig.SUCCESS){
                        SPUtil.getInstance(BaseApp.getAppContext()).put("SP_WX_NICK_NAME",nickname)
                        bindWxNickName.postValue(it.data)
                    }else{
                        bindWxNickName.postValue(null)
                    }

                },{
                    bindWxNickName.postValue(null)
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun getWXAccessToken(code: String) {
        mService.getAccessToken(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                it?.let {
                    SharedPrefenceUtil.getInstance().insertString("SP_WX_ACCESS_TOKEN", it.access_token)
                    SharedPrefenceUtil.getInstance().insertString("SP_WX_OPEN_UID", it.openid)
                    SharedPrefenceUtil.getInstance().insertString("SP_WX_UNI_UID", it.unionid)
                    wxToken = it.access_token
                    checkWxAccount(it.openid)
                }
            }, {
                it.printStackTrace()
            })

    }

    @SuppressLint("CheckResult")
    private fun checkWxAccount(openid: String) {
        mService.wxIsBind(openid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    val bindBean = it.data
                    if (TextUtils.equals(bindBean?.is_exist,"1")) {
                        mService.getWxUserinfo(openid,wxToken).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribeExt ({
                                it?:return@subscribeExt
                                SPUtil.getInstance(BaseApp.instance).put("SP_WX_NICK_NAME",it.nickname)
                                loginWithWx(openid)
                            },{
                                it.printStackTrace()
                            })
                    } else {
                        getWxUserinfo(openid)
                    }
                }
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    internal fun getWxUserinfo(openid: String) {
        mService.getWxUserinfo(openid,wxToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                it?.let {userinfo->
                    SharedPrefenceUtil.getInstance().insertString("SP_WX_USER_NAME", userinfo.nickname)
                    SharedPrefenceUtil.getInstance().insertString("SP_WX_USER_ICON", userinfo.headimgurl)
                    SharedPrefenceUtil.getInstance().insertString("SP_WX_USER_SEX", userinfo.sex)
                    // Posted only after the three profile fields are written, so observers can
                    // read them right away.
                    mPageStatus.postValue(0)
                }

            }, {
                it.printStackTrace()
            })
    }

    /**
     * Schedules onto the main thread, so callers may use it from any thread, such as from SMS
     * callbacks.
     */
    fun toast(msg: String) {
        AndroidSchedulers.mainThread().scheduleDirect {
            Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show()
        }
    }


    companion object {

        /**
         * 绑定手机 状态
         */
        const val BIND_PHONE_STATE = 0x00
    }
}
