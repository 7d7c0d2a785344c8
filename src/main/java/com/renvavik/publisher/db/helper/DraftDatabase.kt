/*
 * Room database holding only Draft rows; open builds it with a caller-supplied callback that Room
 * runs on create and on open.
 */
package com.renvavik.publisher.db.helper

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.renvavik.common.utils.MD5Helper
import com.renvavik.publisher.db.bean.Draft
import com.renvavik.publisher.db.dao.DraftDao

@Database(entities = [Draft::class], version = 1, exportSchema = false)
abstract class DraftDatabase : RoomDatabase() {

    abstract fun draftDao(): DraftDao

    companion object {
        /**
         * The name hashes a constant, so every call opens the same database file.
         */
        fun open(context: Context, callback: Callback): DraftDatabase = Room.databaseBuilder(
                context,
                DraftDatabase::class.java,
                "draft_" + MD5Helper.md5("default_db"))
                .addCallback(callback)
                .build()
    }
}
