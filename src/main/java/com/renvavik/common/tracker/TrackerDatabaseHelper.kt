/*
 * Process-wide singleton that builds the tracker database at most once and hands it out. It also
 * serves as the Room callback passed to open, but its hooks are empty. getDb returns null until
 * open has run.
 */
package com.renvavik.common.tracker

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.renvavik.base.BaseApp

class TrackerDatabaseHelper private constructor() : RoomDatabase.Callback() {

    @Volatile
    private var hiveDataBase: TrackerDatabase? = null

    /**
     * The volatile field lets the unlocked check see a finished instance. The second check inside
     * the lock stops two racing threads from building two databases.
     */
    fun open() {
        if (hiveDataBase == null) {
            synchronized(this) {
                if (hiveDataBase == null) {
                    hiveDataBase = TrackerDatabase.open(
                        BaseApp.getAppContext(),
                        this
                    )
                }
            }
        }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {

    }

    override fun onOpen(db: SupportSQLiteDatabase) {

    }

    fun close() {
        hiveDataBase?.close()
    }

    fun getDb(): TrackerDatabase? {
        return hiveDataBase
    }

    private object Holder {
        val INSTANCE = TrackerDatabaseHelper()
    }

    companion object {
        val instance: TrackerDatabaseHelper
            get() = Holder.INSTANCE
    }
}
