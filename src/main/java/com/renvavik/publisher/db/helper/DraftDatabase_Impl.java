/*
 * Builds the Room open helper for the draft database and supplies the table-change tracker and the
 * DAO. createOpenHelper wires a RoomOpenHelper delegate whose hooks create, drop, validate and
 * open the schema; Room calls them when the file is created, migrated or opened, and a false
 * result from onValidateSchema makes RoomOpenHelper throw. The hash stored in room_master_table is
 * the same string passed as the first hash to RoomOpenHelper, which Room compares to tell whether
 * an existing file matches this schema. draftDao hands out one shared DraftDao_Impl per database
 * instance.
 */
package com.renvavik.publisher.db.helper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.renvavik.publisher.db.dao.DraftDao;
import com.renvavik.publisher.db.dao.DraftDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens and checks the version 1 database that holds the draft table, and creates its single
 * DAO on first use. did is the auto-incremented key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDatabase_Impl extends DraftDatabase {
  // volatile, so a DAO built under the lock in draftDao is seen fully built by threads that read
  // the field without the lock.
  private volatile DraftDao _draftDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // did as INTEGER PRIMARY KEY AUTOINCREMENT is the rowid, which is why the id that
        // insertAndReturnId returns in the DAO is the draft's did.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft` (`uid` TEXT NOT NULL, `typeid` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `did` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so running creation again overwrites
        // the stored hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59385d872c97dd551ab42bf86691a2ff')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `draft`");
        // Registered callbacks are told after the table has been dropped, so any data they seed
        // has to be written again.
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
        // The connection is stored and the invalidation tracker set up on it before the registered
        // callbacks run.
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
        // The expected table shape: each Column gives name, type, NOT NULL, and its position in
        // the primary key, 1 for did and 0 for the others.
        final HashMap<String, TableInfo.Column> _columnsDraft = new HashMap<String, TableInfo.Column>(7);
        _columnsDraft.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("typeid", new TableInfo.Column("typeid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("did", new TableInfo.Column("did", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraft = new TableInfo("draft", _columnsDraft, _foreignKeysDraft, _indicesDraft);
        final TableInfo _existingDraft = TableInfo.read(_db, "draft");
        // Any difference in a column's type, nullability or key position, or an extra or missing
        // column, fails validation, and the message shows both shapes.
        if (! _infoDraft.equals(_existingDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "draft(com.renvavik.publisher.db.bean.Draft).\n"
                  + " Expected:\n" + _infoDraft + "\n"
                  + " Found:\n" + _existingDraft);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "59385d872c97dd551ab42bf86691a2ff", "65e7b18f94b2a5893894230c536989b5");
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
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the draft table is tracked; the maps for shadow and view tables are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "draft");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `draft`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint moves the change into the main file, and
      // VACUUM then shrinks it; SQLite refuses VACUUM inside a transaction, hence the
      // inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DraftDao draftDao() {
    // Double-checked locking: the unlocked read is the fast path, and the second check under the
    // lock stops two threads from each creating a DAO.
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDao_Impl(this);
        }
        return _draftDao;
      }
    }
  }
}
