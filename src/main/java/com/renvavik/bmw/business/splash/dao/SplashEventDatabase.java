/*
 * Room database declaration with the single splash entity table at schema version 1, exposing its
 * DAO.
 */
package com.renvavik.bmw.business.splash.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.renvavik.bmw.business.splash.entity.SplashEntity;

/**
 * 事件数据库
 */

@Database(entities = {SplashEntity.class}, version = 1, exportSchema = false)
public abstract class SplashEventDatabase extends RoomDatabase {
    public abstract SplashEventDao eventDao();
}
