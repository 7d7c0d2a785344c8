/*
 * Drives login, profile update and logout by writing the account table, saved preferences and
 * RequestConfig, then telling AccountManager to reload its cached account. State changes go out
 * through the loginState LiveData. A startup restore posts LOGGED_IN_INIT, login posts LOGGED_IN
 * and logout posts LOGGED_OUT. initOnStartUp must run first, because it opens the database that
 * every other step reaches through LoginDatabaseHelper. Logout clears the preferences at once, but
 * it removes the row and posts LOGGED_OUT later on BgDispatcher.
 */
package com.renvavik.login.manager

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.alibaba.android.arouter.launcher.ARouter
import com.renvavik.base.BaseApp
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.BgDispatcher
import com.renvavik.common.utils.LoginProvider
import com.renvavik.common.utils.SPUtil
import com.renvavik.login.db.bean.Account
import com.renvavik.login.db.helper.LoginDatabaseHelper
import com.renvavik.login.entity.UserInfo
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/account/logout")
class LoginManager: LoginProvider {
    enum class LoginState{
        LOGGED_IN_INIT,
        LOGGED_IN,
        LOGGED_OUT
    }


    /**
     * Holds no value until the first post. postValue delivers on the main thread, so observers see
     * each change after the posting call has returned.
     */
    private val state = MutableLiveData<LoginState>()

    private object Holder {
        internal val instance = LoginManager()
    }
    var mContext: Context?= null

    val loginState: MutableLiveData<LoginState> @JvmName("loginState") get() = state
    fun getLoginState() = state

    /**
     * The order matters: open the database, then load the cached account, then read its uid. A
     * stored session with a non-empty uid is reported as LOGGED_IN_INIT. With no stored account,
     * nothing is posted.
     */
    fun initOnStartUp(){
        LoginDatabaseHelper.instance.open()
        AccountManager.instance.initAccount()
        val uid = AccountManager.instance.uid
        if (!TextUtils.isEmpty(uid)) {
            state.postValue(LoginState.LOGGED_IN_INIT)
        }
    }

    override fun init(context: Context?) {
        mContext = context
    }

    /**
     * The argument is ignored. The session is cleared on the singleton without navigating to the
     * login screen.
     */
    override fun relogin(relogin: Boolean) {
        instance.logout(false)
    }

    fun login(accesstoken: String, accountBean: UserInfo) {
        // Removes the previous account's row before the new one is added. The elvis throw fires
        // only if the cached account turned null after the check.
        if (AccountManager.instance.account != null) {
            LoginDatabaseHelper.instance.db?.accountDao()?.deleteOld(AccountManager.instance.account ?: throw  NullPointerException())
        }
        // Saves uid and token to preferences and copies them into RequestConfig fields. All of
        // this happens before the uid null check below, so a null uid throws after these writes
        // are done.
        SPUtil.getInstance(BaseApp.getAppContext()).put("key_uid", accountBean.uid)
        SPUtil.getInstance(BaseApp.getAppContext()).put("key_token", accesstoken)
        RequestConfig.to = accesstoken
        RequestConfig.uid = accountBean.uid
        LoginDatabaseHelper.instance.db?.accountDao()?.addAccount(Account(accountBean.uid  ?: throw  NullPointerException(),
                accesstoken,
                1,
                1,
                1,
                accountBean.nickname,
                accountBean.avatar,
                accountBean.gender,
                accountBean.year,
                accountBean.month,
                accountBean.firstlogintime,
                accountBean.constellation,
                accountBean.posts_total,
                accountBean.integral,
                accountBean.circle_total,
                accountBean.favorite_total,
                accountBean.follow_total,
                accountBean.login_method,
                accountBean.intro,
                accountBean.status,
                accountBean.createip,
                accountBean.updatetime,
                accountBean.createtime,
                accountBean.auth))
        // asyncAccount reloads the cache before LOGGED_IN is posted, so observers reacting to it
        // already see the new uid and token.
        AccountManager.instance.setBindUnit(accountBean.bind_unit)
        AccountManager.instance.asyncAccount()
        state.postValue(LoginState.LOGGED_IN)
    }

    fun update(accountBean:UserInfo){
        // Keeps the current token rather than taking one from accountBean. If nothing is cached,
        // the row is written with token "0". Unlike login, this posts no state change.
        LoginDatabaseHelper.instance.db?.accountDao()?.updateAccount(Account(
            accountBean.uid ?: throw NullPointerException(),
            AccountManager.instance.token,
            1,
            1,
            1,
            accountBean.nickname,
            accountBean.avatar,
            accountBean.gender,
            accountBean.year,
            accountBean.month,
            accountBean.firstlogintime,
            accountBean.constellation,
            accountBean.posts_total,
            accountBean.integral,
            accountBean.circle_total,
            accountBean.favorite_total,
            accountBean.follow_total,
            accountBean.login_method,
            accountBean.intro,
            accountBean.status,
            accountBean.createip,
            accountBean.updatetime,
            accountBean.createtime,
            accountBean.auth))
        AccountManager.instance.setBindUnit(accountBean.bind_unit)
        AccountManager.instance.asyncAccount()
    }
    fun logout(force: Boolean = false) {
        // With no cached account, nothing is cleared and LOGGED_OUT is not posted.
        if (!AccountManager.instance.isLogin()) {
            return
        }
        SPUtil.getInstance(BaseApp.getAppContext()).remove("key_uid")
        SPUtil.getInstance(BaseApp.getAppContext()).remove("key_token")
        SPUtil.getInstance(BaseApp.getAppContext()).remove("mobile")
        SPUtil.getInstance(BaseApp.getAppContext()).remove("SP_WX_NICK_NAME")
        // Deletion and the LOGGED_OUT post run on BgDispatcher, so just after logout returns,
        // isLogin may still be true.
        BgDispatcher.dispatch { doLogout() }
        if (force) {
            // Navigates with no Activity given. FLAG_ACTIVITY_NEW_TASK allows the start outside an
            // Activity, and CLEAR_TOP closes any screens stacked above an existing login screen.
            ARouter.getInstance()
                    .build("/account/login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation()
        }
    }

    private fun doLogout() {
        if (AccountManager.instance.account != null) {
            LoginDatabaseHelper.instance.db?.accountDao()?.deleteOld(AccountManager.instance.account ?: throw  NullPointerException())
        }
        // The reload runs after the delete, so the cache takes whatever row the table still
        // returns, or null if none remains.
        AccountManager.instance.asyncAccount()
        this.state.postValue(LoginState.LOGGED_OUT)
    }


    companion object {
        val instance:LoginManager
        @JvmName("instance") get() = Holder.instance
        @JvmStatic fun getInstance(): LoginManager = Holder.instance
    }
}
