/*
 * Connects the splash database to Room. createOpenHelper supplies a delegate that creates, drops,
 * opens and validates the single splash_table at schema version 1, then builds the platform open
 * helper from the configuration's factory. On open it stores the database handle and starts
 * invalidation tracking before notifying registered callbacks. The DAO is created lazily, once per
 * database instance, and shared by all callers.
 */
package com.renvavik.bmw.business.splash.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SplashEventDatabase_Impl extends SplashEventDatabase {
    /**
     * volatile so that the unlocked read in eventDao sees an instance fully set up by another
     * thread.
     */
    private volatile SplashEventDao _splashEventDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column order matches the DAO's INSERT. id is a non-null text primary key,
                // imgUrl and routing are the nullable text columns, and every integer column is
                // NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `splash_table` (`id` TEXT NOT NULL, `imgUrl` TEXT, `type` INTEGER NOT NULL, `routing` TEXT, `endTime` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `playTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity in Room's master table so that later opens can
                // compare it with the expected hash passed to RoomOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0e8bb2c10d6688f69422728743b9461')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The table is dropped first, then each registered callback is told of the
                // destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `splash_table`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Callbacks are told only after createAllTables has built the schema.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before the callbacks run so they can reach the database through this
                // instance.
                mDatabase = _db;
                // Sets up change tracking for splash_table on this connection before any callback
                // can write to it.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears FTS sync triggers before a migration step, as Room requires even when no
                // FTS table is present.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsSplashTable = new HashMap<String, TableInfo.Column>(8);
                // Expected shape of each column: name, type, not-null flag and primary-key
                // position (1 for id, 0 for all others).
                _columnsSplashTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSplashTable.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSplashTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSplashTable.put("routing", new TableInfo.Column("routing", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSplashTable.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSplashTable.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSplashTable.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSplashTable.put("playTime", new TableInfo.Column("playTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSplashTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSplashTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSplashTable = new TableInfo("splash_table", _columnsSplashTable, _foreignKeysSplashTable, _indicesSplashTable);
                // Reads the real table shape from the file. Any difference in columns, foreign
                // keys or indices fails validation, and both shapes go into the message.
                final TableInfo _existingSplashTable = TableInfo.read(_db, "splash_table");
                if (! _infoSplashTable.equals(_existingSplashTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "splash_table(com.renvavik.bmw.business.splash.entity.SplashEntity).\n"
                            + " Expected:\n" + _infoSplashTable + "\n"
                            + " Found:\n" + _existingSplashTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f0e8bb2c10d6688f69422728743b9461", "52b57ea7f7f7c436637d43d4a9f1df1c");
        // The file name and the open callback come from the configuration; the factory decides the
        // concrete helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Observes only splash_table, with no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "splash_table");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Rows are removed inside a transaction. The finally block then runs a full WAL
            // checkpoint and, if no outer transaction is still open, a VACUUM to shrink the file.
            _db.execSQL("DELETE FROM `splash_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SplashEventDao eventDao() {
        // Double-checked locking: a fast path without the lock, then a second null check under it,
        // so concurrent first calls build only one DAO.
        if (_splashEventDao != null) {
            return _splashEventDao;
        } else {
            synchronized(this) {
                if(_splashEventDao == null) {
                    _splashEventDao = new SplashEventDao_Impl(this);
                }
                return _splashEventDao;
            }
        }
    }
}
