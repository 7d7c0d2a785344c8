/*
 * Declares the Room access for the tracker table: inserts that overwrite any row with the same
 * key, a lookup of all rows for one uid, and single or batch update and delete.
 */
package com.renvavik.common.tracker

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * 统计数据表 Dao
 */
@Dao
interface TrackerDao {

    /**
     * Returns the row id that Room assigns to the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addTracker(draft: TrackerModel): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addTrackerList(draft: List<TrackerModel>)

    @Query("select * from tracker where uid=:uid")
    fun getTrackerModel(uid: String): List<TrackerModel>?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateTrackerModel(draft: TrackerModel)

    @Delete
    fun deleteTracker(draft: TrackerModel)

    @Delete
    fun deleteTracker(draft: List<TrackerModel>)
}
