/*
 * Process-wide holder of the login database: a lazily created singleton opens it once with the
 * application context, registers itself as the Room callback, and exposes it through db after
 * open.
 */
package com.renvavik.login.db.helper

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.renvavik.login.app.LoginApp

class LoginDatabaseHelper private constructor() : RoomDatabase.Callback() {

    private var hiveDataBase: LoginDatabase? = null

    fun open() {
        if (hiveDataBase == null) {/*  第一重为空检测，避免不必要的锁开销   */
            synchronized(this) {
                if (hiveDataBase == null) {/*  第二重为空检测，保证实例的单一性   */
                    hiveDataBase = LoginDatabase.open(LoginApp.instance, this)
                }
            }
        }
    }


    /**
     * Both callbacks are empty, so creation and opening add no extra setup.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
    }

    fun close() {
        hiveDataBase?.close()
    }

    /**
     * Stays null until open has run.
     */
    val db: LoginDatabase? get() = hiveDataBase

    companion object {
        val instance: LoginDatabaseHelper
            get() = Holder.INSTANCE
    }

    /**
     * 静态内部类实现单例模式
     */
    private object Holder {
        val INSTANCE = LoginDatabaseHelper()
    }
}
