/*
 * Room DAO for Draft rows: lookups filter by the uid and typeid columns, and addDraft returns the
 * row id that Room assigns on insert.
 */
package com.renvavik.publisher.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.renvavik.publisher.db.bean.Draft

@Dao
interface DraftDao {
    @Insert
    fun addDraft(draft: Draft): Long

    @Update
    fun updateDraft(draft: Draft)

    @Delete
    fun deleteOld(draft: Draft)

    @Query("select max(did) from draft")
    fun getMaxDraftId(): Int

    @Query("select * from draft where did = :id")
    fun getDraftById(id: Long): Draft


    /**
     * Returns every draft for one user and typeid, in no set order because the query has no ORDER
     * BY.
     */
    @Query("select * from draft where uid = :uid and typeid = :type")
    fun getDraft(uid: String, type: String): List<Draft>


    // 根据uid 和 title 查找数据，进行模糊查询
    @Query("select * from draft where uid = :uid and typeid = :type and title like '%' || :title || '%'")
    fun getDraftListByTitle(uid: String,  type: String, title: String): List<Draft>

}
