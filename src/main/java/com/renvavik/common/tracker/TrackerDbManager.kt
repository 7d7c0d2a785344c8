/*
 * Singleton wrapper over the tracker DAO. initOnStartUp must run first to open the database, and
 * then the save, delete and fetch calls forward to the DAO. Before that, every call does nothing,
 * and getTrackerList returns null.
 */
package com.renvavik.common.tracker

import com.alibaba.android.arouter.launcher.ARouter
import com.renvavik.common.utils.UserProvider

/**
 * 统计数据数据库操作类
 */
class TrackerDbManager {

    companion object {
        val instance: TrackerDbManager
            /**
             * Java callers reach the same Holder instance either through the static getInstance()
             * or through instance() on the companion.
             */
            @JvmName("instance") get() = Holder.INSTANCE
        @JvmStatic fun getInstance(): TrackerDbManager = Holder.INSTANCE
    }

    private object Holder {
        val INSTANCE = TrackerDbManager()
    }

    fun initOnStartUp() {
        TrackerDatabaseHelper.instance.open()
    }

    fun deleteTracker(tracker: TrackerModel) {
        TrackerDatabaseHelper.instance.getDb()
            ?.draftDao()
            ?.deleteTracker(tracker)
    }

    fun deleteTrackerList(trackerList: List<TrackerModel>) {
        TrackerDatabaseHelper.instance.getDb()
            ?.draftDao()
            ?.deleteTracker(trackerList)
    }

    fun saveTracker(tracker: TrackerModel) {
        TrackerDatabaseHelper.instance.getDb()
            ?.draftDao()
            ?.addTracker(tracker)
    }

    fun saveTrackerList(trackerList: List<TrackerModel>) {
        TrackerDatabaseHelper.instance.getDb()
            ?.draftDao()
            ?.addTrackerList(trackerList)
    }

    fun getTrackerList(): List<TrackerModel>? {

        // Filters rows by the current user's id, which is looked up through ARouter on every call.
        // Rows saved under any other uid, including rows written while logged out, are not
        // returned.
        return TrackerDatabaseHelper.instance.getDb()
            ?.draftDao()
            ?.getTrackerModel(userId)
    }

    //用户ID
    private val userId: String
        get() {
            //获取用户ID
            val userProvider = ARouter.getInstance().build("/account/getUserInfo")
                .navigation() as UserProvider
            return userProvider.getUserId()
        }
}
