/*
 * Wraps the user-action and login services for screens: each public method starts one RxJava
 * request off the main thread and publishes the outcome into one of the LiveData fields, which
 * observers read. Follow, sign-in, contact and profile lookups run on the io scheduler and deliver
 * on the main thread. Profile edits build a small field map and funnel through modifyUserInfo,
 * which stays on io and also updates LoginManager. Server failures that carry a message become
 * toasts, and no call needs to come before another.
 */
package com.renvavik.bmw.business.common

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renvavik.bmw.api.service.UserActionService
import com.renvavik.bmw.entity.FollowDelegateBean
import com.renvavik.bmw.entity.SignResult
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.subscribeExt
import com.renvavik.login.api.service.LoginService
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.LoginManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserActionViewModel(application: Application) : AndroidViewModel(application) {

    private var mService  = UserActionService()

    private var mLoginService = LoginService()

    /**
     * Both carry a FollowDelegateBean built from the auid that was passed in, posted only when the
     * server reports RequestConfig.SUCCESS.
     */
    val mFollowSuccess = MutableLiveData<FollowDelegateBean>()
    val mUnFollowSuccess = MutableLiveData<FollowDelegateBean>()

    /**
     * Only ever set to true, by daySign; a failed sign-in leaves it unchanged.
     */
    val mSignState = MutableLiveData<Boolean>()

    /**
     * Filled only by modifyUserInfo after a successful edit, kept apart from mUserLiveData, which
     * getUserInfo fills.
     */
    val mUserInfo = MutableLiveData<UserInfo>()

    val mUserLiveData = MutableLiveData<UserInfo>()
    val mSignStatus = MutableLiveData<SignResult>()
    /**
     * The property's default getter would be named getMContactLiveData and clash on the JVM with
     * the function below, so the getter is renamed.
     */
    @get:JvmName("mContactLiveData")
    val mContactLiveData = MutableLiveData<UserInfo>()
    fun getMContactLiveData() = mContactLiveData

    fun follow(auid: String?) {
        // A null auid sends no request and posts nothing.
        auid?.let {
            mService.followPeople(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({ result ->
                    if (result.result == RequestConfig.SUCCESS) {
                        mFollowSuccess.postValue(FollowDelegateBean(it, true))
                    } else {
                        // A failure without a message is dropped without telling the user.
                        result.msg?.let { toast(it) }
                    }
                }, {
                    it.printStackTrace()
                })
        }
    }

    fun getContact() {
        mService.getContact()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({ result ->
                if (result.result == RequestConfig.SUCCESS) {
                    mContactLiveData.postValue(result.data)
                }
            },{
                it.printStackTrace()
                // getContact and modifyUserInfo tell the user about a request error; the other calls
                // just print the stack trace.
                ToastUtils.toast("网络异常")
            })
    }

    fun getUserInfo(auid:String?){
        auid?.let {
            mService.getUserInfo(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({ result ->
                    if (result.result == RequestConfig.SUCCESS) {
                        // Nothing is posted when the result is not SUCCESS, so observers keep the
                        // last value.
                        mUserLiveData.postValue(result.data)
                    }
                }, {
                    it.printStackTrace()
                })
        }
    }

    fun isSigned(){
        mService.isSigned()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({ result ->
                if (result.result == RequestConfig.SUCCESS) {
                    mSignStatus.postValue(result.data)
                }
            }, {
                it.printStackTrace()
            })
    }

    fun unFollow(auid: String?) {
        auid?.let {
            mService.unFollowPeople(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({ result ->
                    if (result.result == RequestConfig.SUCCESS) {
                        // Posts true just as follow does; observers tell the two apart by which
                        // LiveData fires.
                        mUnFollowSuccess.postValue(FollowDelegateBean(it, true))
                    } else {
                        result.msg?.let { toast(it) }
                    }
                }, {
                    it.printStackTrace()
                })
        }
    }

    fun daySign() {
        mService.daySign()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({ result ->
                if (result.result == RequestConfig.SUCCESS) {
                    mSignState.postValue(true)
                } else {
                    result.msg?.let { toast(it) }
                }
            }, {
                it.printStackTrace()
            })
    }

    fun modifyUserNick(nickName: String) {
        val maps = hashMapOf<String, String>()
        maps["nickname"] = nickName
        modifyUserInfo(maps)
    }

    fun modifyUserIntro(intro:String){
        val maps = hashMapOf<String, String>()
        maps["intro"] = intro
        modifyUserInfo(maps)
    }

    fun modifyUserGender(gender: String) {
        val maps = hashMapOf<String, String>()
        maps["gender"] = gender
        modifyUserInfo(maps)
    }

    fun modifyUserConstellation(constellation: String) {
        val maps = hashMapOf<String, String>()
        maps["constellation"] = constellation
        modifyUserInfo(maps)
    }

    /**
     * Month and year travel in one map, so both change in a single request.
     */
    fun modifyBirth(month: String, year: String) {
        val maps = hashMapOf<String, String>()
        maps["month"] = month
        maps["year"] = year
        modifyUserInfo(maps)
    }

    fun modifyIcon(avatar:String){
        val maps = hashMapOf<String, String>()
        maps["avatar"] = avatar
        modifyUserInfo(maps)
    }

    /**
     * Each caller passes a fresh map holding only the keys being changed, for example
     * modifyUserGender(gender) sends just {"gender": gender}.
     */
    private fun modifyUserInfo(
        maps: HashMap<String, String>
    ) {
        mLoginService.modifyUserInfo(maps)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribeExt({
                // Unlike the other calls, these callbacks stay on the io thread, which is why
                // postValue and toast's main-thread hop are used here.
                if (it.result == RequestConfig.SUCCESS) {
                    //更新用户数据
                    it.data?.userInfo?.also { userInfo ->
                        mUserInfo.postValue(userInfo)
                        // Keeps the copy in LoginManager in step with what was posted; if data or
                        // userInfo is null, neither happens and no toast is shown.
                        LoginManager.getInstance().update(userInfo)
                    }
                } else {
                    //修改失败，提示错误信息
                    it.msg?.let { msg -> toast(msg) }
                }
            }, {
                it.printStackTrace()
                toast("网络异常")
            })
    }

    fun toast(msg: String) {
        // Schedules the Toast on the main thread so it can be called from io callbacks such as
        // modifyUserInfo's.
        AndroidSchedulers.mainThread().scheduleDirect {
            Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show()
        }
    }
}
