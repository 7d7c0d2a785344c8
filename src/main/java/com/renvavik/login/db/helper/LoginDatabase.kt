/*
 * Builds the Room database holding the Account entity, under a fixed file name derived from an MD5
 * hash, with a caller-supplied lifecycle callback.
 */
package com.renvavik.login.db.helper

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.renvavik.common.utils.MD5Helper
import com.renvavik.login.db.bean.Account
import com.renvavik.login.db.dao.AccountDao

@Database(
    entities = [Account::class],
    version = 1
)
abstract class LoginDatabase : RoomDatabase() {

    /**
     * 获取账号DAO
     */
    abstract fun accountDao(): AccountDao

    companion object {
        fun open(context: Context, callback: Callback): LoginDatabase {
            // The name is the same on every call, so every open reaches the same database file.
            val dbName = "login_" + MD5Helper.md5("default_db")
            return Room.databaseBuilder(context, LoginDatabase::class.java, dbName)
                .addCallback(callback)
                //迁移失败时删除并重建数据库
                .fallbackToDestructiveMigration().build()
        }
    }
}
