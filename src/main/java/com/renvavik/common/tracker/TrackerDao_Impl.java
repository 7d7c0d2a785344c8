/*
 * Stores, changes, deletes and reads tracker event rows through three statement adapters built
 * once in the constructor over the shared RoomDatabase. Each write method checks that no
 * suspending transaction is running, opens a transaction, hands the model or list to its adapter,
 * marks success, and ends the transaction in finally, so an exception rolls the write back. Insert
 * and update bind the seven columns in table order, with null fields bound as SQL NULL. The read
 * method binds the uid, maps each cursor row back to a TrackerModel, and then closes the cursor
 * and releases the statement.
 */
package com.renvavik.common.tracker;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the tracker table. Every write runs in its own transaction; the query binds its
 * argument as a parameter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackerDao_Impl implements TrackerDao {
  // The database that every adapter and the query run against; it owns the connection and the
  // transactions used below.
  private final RoomDatabase __db;

  // Binds a model into the INSERT OR REPLACE statement; both the single insert and the list insert
  // use it.
  private final EntityInsertionAdapter<TrackerModel> __insertionAdapterOfTrackerModel;

  // Binds only the id into the DELETE statement; handle runs it for one model, handleMultiple once
  // per model.
  private final EntityDeletionOrUpdateAdapter<TrackerModel> __deletionAdapterOfTrackerModel;

  // Binds all seven columns plus the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<TrackerModel> __updateAdapterOfTrackerModel;

  public TrackerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackerModel = new EntityInsertionAdapter<TrackerModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign the id of a new event, whose id is still 0. A model read
        // back from the table keeps its id and replaces its own row.
        return "INSERT OR REPLACE INTO `tracker` (`id`,`uid`,`is_login`,`time`,`event_id`,`type`,`action`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerModel value) {
        // Placeholders 1 to 7 must stay in the same order as the column list in createQuery; a
        // shift would store, for example, the uid in is_login.
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        // get_login and getIs_login return the same field, so this binds is_login.
        if (value.get_login() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.get_login());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        if (value.getEvent_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEvent_id());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getAction() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAction());
        }
      }
    };
    this.__deletionAdapterOfTrackerModel = new EntityDeletionOrUpdateAdapter<TrackerModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id matters, so a model that was never stored (id 0) deletes nothing.
        return "DELETE FROM `tracker` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTrackerModel = new EntityDeletionOrUpdateAdapter<TrackerModel>(__db) {
      @Override
      public String createQuery() {
        // The 8th placeholder is the WHERE key.
        return "UPDATE OR REPLACE `tracker` SET `id` = ?,`uid` = ?,`is_login` = ?,`time` = ?,`event_id` = ?,`type` = ?,`action` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerModel value) {
        // The new id and the WHERE id both come from getId(), so an update never moves a row to
        // another key, and a model whose id matches no row changes nothing.
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.get_login() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.get_login());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        if (value.getEvent_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEvent_id());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getAction() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAction());
        }
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public long addTracker(final TrackerModel draft) {
    // Fails before any work starts when a suspending transaction is running.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite used: for a draft with id 0 this is the new id, for example 1 on
      // an empty table. The draft's own id field is not set here.
      long _result = __insertionAdapterOfTrackerModel.insertAndReturnId(draft);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when the insert throws; because setTransactionSuccessful was not reached in that
      // case, ending the transaction rolls it back.
      __db.endTransaction();
    }
  }

  @Override
  public void addTrackerList(final List<? extends TrackerModel> draft) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: either every event is stored or none.
    __db.beginTransaction();
    try {
      // One compiled statement is reused for every element; an empty list commits a transaction
      // with no rows.
      __insertionAdapterOfTrackerModel.insert(draft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTrackerModel(final TrackerModel draft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so an id that matches no row is not reported as an
      // error.
      __updateAdapterOfTrackerModel.handle(draft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTracker(final TrackerModel draft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrackerModel.handle(draft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTracker(final List<? extends TrackerModel> draft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every model is deleted by id inside one transaction, so a failure part way through leaves
      // all rows in place.
      __deletionAdapterOfTrackerModel.handleMultiple(draft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TrackerModel> getTrackerModel(final String uid) {
    // select * is safe to map because the columns are found by name below, not by their position.
    final String _sql = "select * from tracker where uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and uid=NULL matches no row in SQL. Events stored with a null uid are
    // therefore never returned, while events stored with "" need "" passed here.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up once by name before the loop; a missing column throws instead of
      // returning wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      // An empty table gives an empty list, never null.
      final List<TrackerModel> _result = new ArrayList<TrackerModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackerModel _item;
        _item = new TrackerModel();
        final long _tmpId;
        // id is NOT NULL in the table; the text columns may be NULL, and getString then gives
        // null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpIs_login;
        _tmpIs_login = _cursor.getString(_cursorIndexOfIsLogin);
        _item.set_login(_tmpIs_login);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpEvent_id;
        _tmpEvent_id = _cursor.getString(_cursorIndexOfEventId);
        _item.setEvent_id(_tmpEvent_id);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the shared pool even when mapping
      // throws; the statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }
}
