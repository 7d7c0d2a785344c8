/*
 * Implements the splash DAO on Room's runtime. Writes go through insertion, deletion and
 * shared-statement helpers built once in the constructor. Reads build a one-off query, walk a
 * cursor and map each row into a SplashEntity. Each write runs in a transaction that commits only
 * if its statement completes. Every method first asserts it is not inside a suspending
 * transaction. The two bulk deletes acquire a compiled statement and release it in finally, so
 * each reuses one statement across calls.
 */
package com.renvavik.bmw.business.splash.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renvavik.bmw.business.splash.entity.SplashEntity;

import java.util.ArrayList;
import java.util.List;

public final class SplashEventDao_Impl implements SplashEventDao {
    private final RoomDatabase db;

    /**
     * Bound to db once; fills the eight placeholders in the order of the INSERT column list.
     */
    private final EntityInsertionAdapter<SplashEntity> __insertionAdapterOfSplashEntity;

    private final EntityDeletionOrUpdateAdapter<SplashEntity> __deletionAdapterOfSplashEntity;

    /**
     * Compiled once per DAO. It backs the deleteExpiredEntry overload that filters by an end time
     * bound at call time.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredEntry;

    /**
     * Compiled once per DAO. It backs the no-argument deleteExpiredEntry, which removes every row.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredEntry_1;

    public SplashEventDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfSplashEntity = new EntityInsertionAdapter<SplashEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing id overwrite that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `splash_table` (`id`,`imgUrl`,`type`,`routing`,`endTime`,`startTime`,`weight`,`playTime`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SplashEntity value) {
                // Placeholders are 1-based and follow the column list, so id is 1 and playTime is
                // 8. Nullable strings get bindNull and primitives bind directly. A null id is
                // bound as null, but the table declares id NOT NULL, so SQLite rejects that row.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getImgUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getImgUrl());
                }
                stmt.bindLong(3, value.getType());
                if (value.getRouting() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRouting());
                }
                stmt.bindLong(5, value.getEndTime());
                stmt.bindLong(6, value.getStartTime());
                stmt.bindLong(7, value.getWeight());
                stmt.bindLong(8, value.getPlayTime());
            }
        };
        this.__deletionAdapterOfSplashEntity = new EntityDeletionOrUpdateAdapter<SplashEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches on the primary key only, so the entity's other fields do not affect
                // which row goes.
                return "DELETE FROM `splash_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SplashEntity value) {
                // A null id binds NULL, and `id = NULL` is never true in SQL, so nothing is
                // deleted.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteExpiredEntry = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete FROM splash_table  WHERE endTime < ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteExpiredEntry_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete FROM splash_table";
                return _query;
            }
        };
    }

    @Override
    public void insert(final SplashEntity eventItem) {
        // Throws if called inside a suspending transaction. The finally block always calls
        // endTransaction, and without setTransactionSuccessful the work rolls back, so a failing
        // insert leaves the table unchanged.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            __insertionAdapterOfSplashEntity.insert(eventItem);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(final SplashEntity eventItem) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handle deletes the row keyed by the entity's id; an entity with no matching row
            // deletes nothing and does not throw.
            __deletionAdapterOfSplashEntity.handle(eventItem);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteExpiredEntry(final long currentTime) {
        db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction opens and released after it
        // ends, returning it to the shared slot for the next call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredEntry.acquire();
        int _argIndex = 1;
        // Index 1 is the only placeholder. With currentTime 1000, a row with endTime 999 is
        // deleted but one with endTime 1000 is kept.
        _stmt.bindLong(_argIndex, currentTime);
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            __preparedStmtOfDeleteExpiredEntry.release(_stmt);
        }
    }

    @Override
    public void deleteExpiredEntry() {
        db.assertNotSuspendingTransaction();
        // Follows the same acquire, transact and release order as the overload, but binds no
        // parameter and deletes every row.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredEntry_1.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            __preparedStmtOfDeleteExpiredEntry_1.release(_stmt);
        }
    }

    @Override
    public List<SplashEntity> queryCurrentShowEvent() {
        final String _sql = "SELECT * FROM splash_table";
        // Takes no arguments; the pooled query object is handed back by release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column indices are found by name once before the loop; a missing column throws here
            // instead of during the read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfRouting = CursorUtil.getColumnIndexOrThrow(_cursor, "routing");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
            // Sized from the row count; an empty table gives an empty list, not null.
            final List<SplashEntity> _result = new ArrayList<SplashEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SplashEntity _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpImgUrl;
                _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpRouting;
                _tmpRouting = _cursor.getString(_cursorIndexOfRouting);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final int _tmpWeight;
                _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                final int _tmpPlayTime;
                _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
                // Values pass positionally, with endTime before startTime as in the INSERT column
                // list.
                _item = new SplashEntity(_tmpId,_tmpImgUrl,_tmpType,_tmpRouting,_tmpEndTime,_tmpStartTime,_tmpWeight,_tmpPlayTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SplashEntity> queryCurrentShowEvent(final long currentTime) {
        // Both placeholders take the same currentTime: the first bounds startTime and the second
        // bounds endTime.
        final String _sql = "SELECT * FROM splash_table WHERE  startTime < ? and endTime > ? and playTime > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // With currentTime 500, a row with startTime 100, endTime 900 and playTime 3 is returned.
        // A startTime of 500, an endTime of 500 or a playTime of 0 excludes it.
        _statement.bindLong(_argIndex, currentTime);
        _argIndex = 2;
        _statement.bindLong(_argIndex, currentTime);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfRouting = CursorUtil.getColumnIndexOrThrow(_cursor, "routing");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
            final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
            final List<SplashEntity> _result = new ArrayList<SplashEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SplashEntity _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpImgUrl;
                _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpRouting;
                _tmpRouting = _cursor.getString(_cursorIndexOfRouting);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final int _tmpWeight;
                _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
                final int _tmpPlayTime;
                _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
                _item = new SplashEntity(_tmpId,_tmpImgUrl,_tmpType,_tmpRouting,_tmpEndTime,_tmpStartTime,_tmpWeight,_tmpPlayTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Released in the same order as the unfiltered query, whether the loop finishes or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
