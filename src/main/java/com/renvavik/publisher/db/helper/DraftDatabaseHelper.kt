/*
 * Process-wide holder for one DraftDatabase: the lazily created singleton is also the Room
 * callback, open builds the database against the application context, and db returns null until
 * open has run.
 */
package com.renvavik.publisher.db.helper

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.renvavik.publisher.app.PublisherApp

class DraftDatabaseHelper private constructor() : RoomDatabase.Callback() {
    private var hiveDataBase: DraftDatabase? = null

    fun open() {
        if (hiveDataBase == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two databases.
            synchronized(this) {
                if (hiveDataBase == null) {
                    hiveDataBase = DraftDatabase.open(PublisherApp.getInstance(), this)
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

    val db: DraftDatabase?
        get() {
            return hiveDataBase
        }

    private object Holder {
        val INSTANCE = DraftDatabaseHelper()
    }

    companion object {
        val instance: DraftDatabaseHelper
            get() {
                return Holder.INSTANCE
            }
    }
}
