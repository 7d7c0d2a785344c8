/*
 * Room data-access contract for splash_table. It inserts with replace on a duplicate id, deletes
 * by entity, offers two bulk deletes, and offers two reads.
 */
package com.renvavik.bmw.business.splash.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.renvavik.bmw.business.splash.entity.SplashEntity;

import java.util.List;

@Dao
public interface SplashEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SplashEntity eventItem);

    @Delete
    void delete(SplashEntity eventItem);

    /**
     * Removes rows whose endTime is strictly below the given time; a row ending exactly then
     * remains.
     */
    @Query("delete FROM splash_table  WHERE endTime < :currentTime")
    void deleteExpiredEntry(long currentTime);

    @Query("delete FROM splash_table")
    void deleteExpiredEntry();

    @Query("SELECT * FROM splash_table")
    List<SplashEntity> queryCurrentShowEvent();

    /**
     * Returns rows live at the given instant, with both bounds exclusive, and only those whose
     * playTime is positive.
     */
    @Query("SELECT * FROM splash_table WHERE  startTime < :currentTime and endTime > :currentTime and playTime > 0")
    List<SplashEntity> queryCurrentShowEvent(long currentTime);
}
