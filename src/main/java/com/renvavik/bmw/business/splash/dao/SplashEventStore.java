/*
 * Keeps one Room DAO for splash entries in a static field and exposes it through static methods on
 * a single-constant enum. init must run first, since every other method dereferences mDao, and
 * later init calls return early. Inserts and the query run on newly started threads, while both
 * delete methods run on the caller's thread.
 */
package com.renvavik.bmw.business.splash.dao;

import android.content.Context;

import androidx.room.Room;

import com.renvavik.bmw.business.splash.callback.DatabaseCallback;
import com.renvavik.bmw.business.splash.entity.SplashEntity;

import java.util.List;

public enum SplashEventStore {

    INSTANCE;

    private static SplashEventDao mDao;

    public static synchronized void init(Context context){
        if (mDao != null) {
            return;
        }
        //创建或实例化数据库
        SplashEventDatabase db = Room.databaseBuilder(context.getApplicationContext(),
                SplashEventDatabase.class, "splash_table").build();

        //获取事件访问对象
        mDao = db.eventDao();
    }

    public static synchronized void insert(SplashEntity event) {
        new Thread(() -> mDao.insert(event)).start();
    }

    public static synchronized void delete(SplashEntity event) {
        mDao.delete(event);
    }

    public static synchronized void getSplashBean(DatabaseCallback listener){
        new Thread(() -> {
            List<SplashEntity> splashEntitys = mDao.queryCurrentShowEvent();
            if (splashEntitys != null && splashEntitys.size()>0){
                // Only the first row is passed on. The callback runs on this worker thread and
                // gets null when the query returns null or no rows.
                listener.onLoadEntity(splashEntitys.get(0));
            }else {
                listener.onLoadEntity(null);
            }
        }).start();
    }


    public static synchronized void insert(List<SplashEntity> splashEntity) {
        for (SplashEntity event : splashEntity) {
            insert(event);
        }
    }

    public static synchronized void delete(){
        mDao.deleteExpiredEntry();
    }
}
