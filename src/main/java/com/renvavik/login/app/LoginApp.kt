/*
 * Application for the login module: it sets up ARouter, registers the account service, queues
 * account and WeChat startup tasks, and keeps request settings in step with the signed-in account.
 * Inside initModuleApp the tasks and the account observer are registered before
 * AppInitManager.run() is called.
 */
package com.renvavik.login.app

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.renvavik.base.BaseApp
import com.renvavik.bmw.wxapi.WXManager
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.componentbase.ServiceFactory
import com.renvavik.init.Task
import com.renvavik.login.AccountService
import com.renvavik.login.db.bean.Account
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.manager.LoginManager

class LoginApp : BaseApp() {

    companion object {
        /**
         * Set in initModuleApp; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        @get:JvmName("instance") lateinit var instance: Application private set
        private fun setInstance(application : Application){
            instance = application
        }
        fun getInstance(): Application = instance
    }

    override fun onCreate() {
        super.onCreate()
        // ARouter is initialised first so routing is ready before any module setup below runs.
        ARouter.init(this)
        initModuleApp(this)
        initModuleData(this)
    }

    override fun initModuleApp(application: Application) {
        instance = application
        ServiceFactory.getInstance().setAccountService(AccountService.getInstance())
        AppInitManager.instance.addTask(object : Task("account",true){
            override fun start() {
                LoginManager.instance.initOnStartUp()
            }
        })
        AppInitManager.instance.addTask(object : Task("wx",true){
            override fun start() {
                WXManager.init(application)
            }
        })
        // 登录账号的token变化时同步请求配置并重建Retrofit
        AccountManager.instance.accountLive.observeForever(object : Observer<Account?>{
            override fun onChanged(t: Account?) {
                // Only a token change triggers work; an account re-emitted with the same token
                // leaves the config and Retrofit untouched, and TextUtils.equals treats two nulls
                // as equal.
                if (!TextUtils.equals(RequestConfig.to,AccountManager.instance.token)){
                    RequestConfig.to = AccountManager.instance.token
                    RequestConfig.uid = AccountManager.instance.uid
                    // Rebuilt only after both to and uid have been updated.
                    BaseRetrofitFactory.reCreate()
                }
            }
        })
        // Starts the queued account and wx tasks once the observer is already registered.
        AppInitManager.instance.run()
    }

    override fun initModuleData(application: Application) {
    }

}
