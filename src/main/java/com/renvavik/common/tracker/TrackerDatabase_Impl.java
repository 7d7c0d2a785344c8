/*
 * Defines the tracker database: the open helper creates, validates, opens and, on a destructive
 * migration, drops the version 1 schema; the invalidation tracker watches the one table; and
 * draftDao hands out a single DAO. On first creation the helper makes the tracker table and the
 * master table that records the schema hash. On each later open it checks that hash and compares
 * the live table with the expected columns before any DAO call can run. Registered callbacks are
 * passed on at create, open and destructive migration. clearAllTables empties the table and then
 * compacts the file.
 */
package com.renvavik.common.tracker;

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

/**
 * Opens and checks the version 1 database that holds the tracker table, and creates its single
 * DAO on first use. id is the auto-incremented key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackerDatabase_Impl extends TrackerDatabase {
  // volatile, so the double-checked locking in draftDao hands other threads a fully built DAO.
  private volatile TrackerDao _trackerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 1 given here is the schema version the file is created at or migrated to; the
    // hash stored in room_master_table must match the one passed after this delegate, or opening
    // throws.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this statement run on a file that already has the table without
        // failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tracker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `is_login` TEXT, `time` TEXT, `event_id` TEXT, `type` TEXT, `action` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema hash that is checked on every later open; it must stay equal to
        // the hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '12938251758aca013688b2c09b1c18c5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached only on a destructive migration: every stored event is lost, and then the
        // callbacks are told.
        _db.execSQL("DROP TABLE IF EXISTS `tracker`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored first, so the invalidation tracker and the callbacks can use
        // it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: id is INTEGER NOT NULL at primary-key position 1, and the six text
        // columns are nullable and not part of the key; there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTracker = new HashMap<String, TableInfo.Column>(7);
        _columnsTracker.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracker.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracker.put("is_login", new TableInfo.Column("is_login", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracker.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracker.put("event_id", new TableInfo.Column("event_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracker.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracker.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTracker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTracker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTracker = new TableInfo("tracker", _columnsTracker, _foreignKeysTracker, _indicesTracker);
        final TableInfo _existingTracker = TableInfo.read(_db, "tracker");
        // Any difference in names, types, nullability or key makes the open fail, with both shapes
        // in the message.
        if (! _infoTracker.equals(_existingTracker)) {
          return new RoomOpenHelper.ValidationResult(false, "tracker(com.renvavik.common.tracker.TrackerModel).\n"
                  + " Expected:\n" + _infoTracker + "\n"
                  + " Found:\n" + _existingTracker);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "12938251758aca013688b2c09b1c18c5", "8733affc80f89e895b717218a13420c4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so only changes to tracker are reported.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tracker");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete and the VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tracker`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes the write-ahead log back into the main file before it is compacted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TrackerDao draftDao() {
    // Once the DAO exists, it is returned without taking the lock.
    if (_trackerDao != null) {
      return _trackerDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads racing here build only one DAO.
        if(_trackerDao == null) {
          _trackerDao = new TrackerDao_Impl(this);
        }
        return _trackerDao;
      }
    }
  }
}
