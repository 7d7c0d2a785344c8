/*
 * Records analytics events and uploads them. onEvent builds a TrackerModel with a login flag, uid,
 * a timestamp in seconds and the event fields, and checkSaveLocal writes it to Room on the
 * background dispatcher. checkUploadService reads the current user's rows, sends them as JSON, and
 * deletes those rows only when the server reports success.
 */
package com.renvavik.common.tracker

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.GsonBuilder
import com.renvavik.common.tracker.api.TrackerService
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.BgDispatcher
import com.renvavik.common.utils.UserProvider
import com.renvavik.common.utils.subscribeExt
import io.reactivex.schedulers.Schedulers

object TrackerManager {
    private var trackerService =
        TrackerService()
    /**
     * Buffer that checkSaveLocal saves and then clears when it is called without a list.
     */
    private var mTrackerList: MutableList<TrackerModel> = arrayListOf()

    fun onEvent(
        event_id: String?,
        type: String?,
        action: String?
    ) {
        val trackerModel = TrackerModel()
        val isLogin = isLogin()
        trackerModel.set_login(if (isLogin) "1" else "0")
        if (isLogin) trackerModel.setUid(userId) else trackerModel.setUid("")
        // Converts milliseconds to whole seconds; for example, 1700000123456 ms becomes
        // 1700000123.
        val currentTime = System.currentTimeMillis() / 1000
        trackerModel.setTime("" + currentTime.toString())
        trackerModel.setEvent_id(event_id)
        trackerModel.setType(type)
        trackerModel.setAction(action)
        println("添加统计数据$trackerModel")

        val trackerList: ArrayList<TrackerModel> = ArrayList(1)
        trackerList.add(trackerModel)
        checkSaveLocal(trackerList)
    }

    //检查保存到本地
    fun checkSaveLocal(trackerList: List<TrackerModel>? = null) {
        // A non-null list is saved and the task returns early, leaving the buffer untouched. Only
        // a null argument flushes mTrackerList.
        BgDispatcher.dispatch {
            trackerList?.let {
                saveLocal(it)
                return@dispatch
            }
            saveLocal(mTrackerList)
            mTrackerList.clear()
        }
    }

    //检查上报服务器
    fun checkUploadService() {
        println("检查本地统计数据")
        BgDispatcher.dispatch {
            val trackerList = TrackerDbManager.instance.getTrackerList() ?: return@dispatch
            println("找到统计数据:$trackerList")
            // Gson writes only the fields marked @Expose, so TrackerModel's annotations decide
            // what goes into the upload payload.
            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            val reportData = gson.toJson(trackerList)
            trackerService.trackerReport(reportData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeExt({
                    if (it.getResult() == RequestConfig.SUCCESS) {
                        //上报成功，删除数据库
                        TrackerDbManager.instance.deleteTrackerList(trackerList)
                        println("上报数据成功删除数据:${trackerList.size}条")
                    }
                }, {
                    // On failure the rows stay in the database, and the next checkUploadService
                    // call sends them again.
                    it.printStackTrace()
                })
        }
    }

    //保存到本地数据库
    private fun saveLocal(trackerList: List<TrackerModel>?) {
        trackerList ?: return
        if (trackerList.isEmpty()) return
        println("统计数据保存到本地:$trackerList")
        TrackerDbManager.instance.saveTrackerList(trackerList)
    }

    //用户ID
    private val userId: String
        get() {
            //获取用户ID
            val userProvider = ARouter.getInstance().build("/account/getUserInfo")
                .navigation() as UserProvider
            return userProvider.getUserId()
        }
    //是否登录
    private fun isLogin(): Boolean {
        //获取用户是否登录
        val userProvider = ARouter.getInstance().build("/account/getUserInfo")
            .navigation() as UserProvider
        return userProvider.isLoginStatus()
    }
}
