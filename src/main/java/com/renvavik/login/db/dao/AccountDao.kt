/*
 * Room DAO treating the Account table as one stored account: reads take the first row, inserts
 * replace a row with the same key, and field updates have no WHERE clause.
 */
package com.renvavik.login.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.renvavik.login.db.bean.Account

@Dao
interface AccountDao {

    @get:Query("select * from Account limit 1")
    val account: Account?

    @get:Query("select * from Account limit 1")
    val liveAccount: LiveData<Account>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAccount(account: Account)

    @Delete
    fun deleteOld(account: Account)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateAccount(account: Account)

    /**
     * Each field update rewrites the column in every row, which is one row while only the stored
     * account exists.
     */
    @Query("update Account set avatar = :url")
    fun updateHeadImage(url: String)

    @Query("update Account set gender = :gender")
    fun updateSex(gender: String)

    @Query("update Account set intro = :intro")
    fun updateIntro(intro: String)

    @Query("update Account set nickname = :name")
    fun updateNickName(name: String)
}
