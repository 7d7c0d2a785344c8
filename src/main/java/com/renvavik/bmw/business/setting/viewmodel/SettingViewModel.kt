/*
 * Backs the settings screen and sends the logout request through a LoginService created with each
 * ViewModel, running that call on the IO scheduler and printing any error.
 */
package com.renvavik.bmw.business.setting.viewmodel

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.login.api.service.LoginService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * 登录登出接口服务
     */
    private var mService: LoginService = LoginService()

    private var phone = ""

    //本地缓存数据
    val cacheLiveData = MutableLiveData<String>()


    /**
     * 用户登出
     */
    fun logout() {
        // Ends the session on the server; the reply is not needed.
        mService.logout().subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
    }

    private fun toast(msg: String) {
        // Posts to the main thread so a toast can be shown even when called from an IO-thread
        // callback.
        AndroidSchedulers.mainThread().scheduleDirect {
            Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show()
        }
    }

}
