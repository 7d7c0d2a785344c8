/*
 * Room database that holds only the TrackerModel table at schema version 1. open names the file
 * from the MD5 of a fixed string, so every call opens the same file.
 */
package com.renvavik.common.tracker

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.renvavik.common.utils.MD5Helper

/**
 * 统计数据本地数据库
 */
@Database(
    entities = [TrackerModel::class],
    version = 1,
    exportSchema = false
)
abstract class TrackerDatabase : RoomDatabase() {

    abstract fun draftDao(): TrackerDao

    companion object {

        fun open(context: Context, callback: RoomDatabase.Callback): TrackerDatabase {
            // The callback is registered on the builder so that its onCreate and onOpen hooks run
            // for this database.
            return Room.databaseBuilder(
                context,
                TrackerDatabase::class.java,
                "tracker_${MD5Helper.md5("default_db")}"
            )
                .addCallback(callback)
                .build()
        }
    }
}
