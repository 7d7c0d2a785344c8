/*
 * Keeps an in-memory copy of the signed-in account, read from the account table that
 * LoginDatabaseHelper opens. initAccount loads that row once and, on the main thread, connects the
 * table's live query to accountLive so that later database changes update both accountLive and the
 * cached field. asyncAccount re-reads the row on demand. All profile getters read the cached
 * field, so they return their defaults until a load has run.
 */
package com.renvavik.login.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.renvavik.common.utils.UserProvider
import com.renvavik.login.db.bean.Account
import com.renvavik.login.db.helper.LoginDatabaseHelper
import com.renvavik.login.entity.BindUnit
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/account/getUserInfo")
class AccountManager:Observer<Account?>, UserProvider{
    private var bindUnits:List<BindUnit>? = null
    /**
     * The JvmName on this getter and on the ones below avoids a JVM signature clash with the
     * explicit get functions of the same name.
     */
    @get:JvmName("getAccountLiveValue") var accountLive = MediatorLiveData<Account>()
    fun getAccountLive() = accountLive
    @get:JvmName("getAccountValue") var account: Account? = null
        private set
    fun getAccount() = account
    val accountBindUnit get() = this.bindUnits
    /**
     * With no account this returns "0", the same value isAuth treats as not authorized.
     */
    val token: String get() = account?.accesstoken ?:"0"
    @get:JvmName("getUidValue") val uid: String get() = account?.uid ?: ""
    fun getUid() = uid
    @get:JvmName("getNickValue") val nick: String get() = account?.nickname ?: ""
    fun getNick() = nick
    val desc: String get() = account?.intro ?: ""
    val gender: String get() = account?.gender ?: ""
    @get:JvmName("getAvatarUrlValue") val avatarUrl get() = account?.avatar ?: ""
    fun getAvatarUrl() = avatarUrl
    /**
     * Does nothing once an account is cached. If no row exists, account stays null and a later
     * call runs the whole body again.
     */
    fun initAccount() {
        if (account != null) {
            return
        }
        synchronized(this) {
            val liveAccount = LoginDatabaseHelper.instance.db?.accountDao()?.liveAccount
            if(liveAccount != null){
                // MediatorLiveData.addSource must be called on the main thread, so the
                // subscription is posted there.
                Handler(Looper.getMainLooper()).post(object: Runnable{
                    override fun run() {
                        accountLive.addSource(liveAccount,object :Observer<Account>{
                            override fun onChanged(it: Account?) {
                                accountLive.postValue(it)
                                account = it
                            }
                        })
                    }
                })

            }
            // This synchronous read runs before the posted observer attaches, so callers see the
            // stored account as soon as this method returns.
            account = LoginDatabaseHelper.instance.db?.accountDao()?.account
        }
    }

    /**
     * Replaces the cached account with whatever value is delivered.
     */
    override fun onChanged(t: Account?) {
        account = t
    }

    override fun init(context: Context?){

    }
    fun setBindUnit(units:List<BindUnit>?) {
        bindUnits = units
    }
    fun isLogin(): Boolean {
        return account != null
    }
    val isLogin: Boolean @JvmName("isLoginValue") get() = isLogin()
    /**
     * Re-reads the row so that isLogin, uid and token follow database writes made by the login
     * code.
     */
    fun asyncAccount() {
        synchronized(this) {
            account = LoginDatabaseHelper.instance.db?.accountDao()?.account
        }
    }

    fun isMine(id: String?): Boolean {
        // Both values must match and id must not be empty. With no account, isMine("") is false
        // because the id is empty.
        return TextUtils.equals(id, account?.uid) && !TextUtils.isEmpty(id)
    }

    fun isAuth(auth: String?): Boolean {
        // Treats null, "" and "0" as not authorized. Any other string, such as "1", counts as
        // authorized.
        return !TextUtils.isEmpty(auth) && !TextUtils.equals("0", auth)
    }

    private object Holder {
        internal val instance = AccountManager()
    }

    /**
     * Delegates to the shared singleton rather than this, so the answer is the same whichever
     * instance the call arrives on.
     */
    override fun isLoginStatus(): Boolean {
        return instance.isLogin()
    }

    override fun getUserId(): String {
        return instance.uid
    }

    companion object {
        val instance: AccountManager @JvmName("instance") get() = Holder.instance
        @JvmStatic fun getInstance(): AccountManager = Holder.instance
    }

}
