/*
 * Maps Draft objects to rows of the draft table and back through Room. The constructor builds
 * three statement adapters once, for insert, delete and update. Each query acquires a pooled
 * RoomSQLiteQuery, binds its arguments, reads the cursor into Draft objects and releases both
 * cursor and statement in finally. Rows are keyed by did: delete and update match on it, and
 * insert lets SQLite choose it when it is 0.
 */
package com.renvavik.publisher.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renvavik.publisher.db.bean.Draft;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the draft table. Every write runs in its own transaction; every query binds its
 * arguments as parameters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDao_Impl implements DraftDao {
  // The database whose transactions and connection every method here uses; all three adapters are
  // bound to this same instance.
  private final RoomDatabase __db;

  // Caches the INSERT statement; insertAndReturnId binds one Draft to it and returns the new row's
  // id.
  private final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;

  // Deletes by did alone; the other fields of the Draft passed in are ignored.
  private final EntityDeletionOrUpdateAdapter<Draft> __deletionAdapterOfDraft;

  // Rewrites every column of the row whose did equals the Draft's did.
  private final EntityDeletionOrUpdateAdapter<Draft> __updateAdapterOfDraft;

  public DraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign did while the Draft still holds the default 0.
        return "INSERT OR ABORT INTO `draft` (`uid`,`typeid`,`title`,`content`,`did`,`status`,`type`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        // A null uid, typeid, title or content is bound as NULL, but the table declares these
        // columns NOT NULL, so such a Draft makes the INSERT OR ABORT throw and the transaction
        // rolls back with nothing written.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getTypeid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        // A nonzero did is stored as given, and if a row already holds that did, INSERT OR ABORT
        // fails the statement.
        stmt.bindLong(5, value.getDid());
        stmt.bindLong(6, value.getStatus());
        stmt.bindLong(7, value.getType());
      }
    };
    this.__deletionAdapterOfDraft = new EntityDeletionOrUpdateAdapter<Draft>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `draft` WHERE `did` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        // Only the key is bound; a Draft whose did matches no row deletes nothing and raises no
        // error.
        stmt.bindLong(1, value.getDid());
      }
    };
    this.__updateAdapterOfDraft = new EntityDeletionOrUpdateAdapter<Draft>(__db) {
      @Override
      public String createQuery() {
        // The 8th placeholder is the WHERE key.
        return "UPDATE OR ABORT `draft` SET `uid` = ?,`typeid` = ?,`title` = ?,`content` = ?,`did` = ?,`status` = ?,`type` = ? WHERE `did` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getTypeid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        stmt.bindLong(5, value.getDid());
        stmt.bindLong(6, value.getStatus());
        stmt.bindLong(7, value.getType());
        // did is bound both as the new value and as the WHERE key, so an update never moves a row
        // to another key; a did with no matching row changes nothing, and no row is created.
        stmt.bindLong(8, value.getDid());
      }
    };
  }

  @Override
  public long addDraft(final Draft draft) {
    // Throws if this thread is inside a suspending transaction; the same check starts every method
    // here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id SQLite gave the new row, which is its did.
      long _result = __insertionAdapterOfDraft.insertAndReturnId(draft);
      // Only a marked transaction commits; if the insert throws, this line is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDraft(final Draft draft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which this method drops, so callers cannot tell
      // whether the did existed.
      __updateAdapterOfDraft.handle(draft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOld(final Draft draft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As in updateDraft, the count of deleted rows is discarded.
      __deletionAdapterOfDraft.handle(draft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getMaxDraftId() {
    final String _sql = "select max(did) from draft";
    // Takes a statement from Room's shared pool sized for zero arguments; the release in finally
    // returns it, so each acquire must be paired with exactly one release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false keeps the live cursor instead of a copy, which is why it must be closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // max() of an empty table is NULL, which getInt reads as 0.
      if(_cursor.moveToFirst()) {
        // For example, with dids 1, 2 and 5 stored this reads 5.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Draft getDraftById(final long id) {
    final String _sql = "select * from draft where did = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is the did being looked up.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read, so the reads do not
      // depend on the column order of select *; a missing column throws.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfTypeid = CursorUtil.getColumnIndexOrThrow(_cursor, "typeid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final Draft _result;
      // Returns null when no row has this did.
      if(_cursor.moveToFirst()) {
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpTypeid;
        _tmpTypeid = _cursor.getString(_cursorIndexOfTypeid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result = new Draft(_tmpUid,_tmpTypeid,_tmpTitle,_tmpContent);
        // did, status and type are not constructor parameters, so they are set afterwards.
        final long _tmpDid;
        _tmpDid = _cursor.getLong(_cursorIndexOfDid);
        _result.setDid(_tmpDid);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Draft> getDraft(final String uid, final String type) {
    // Both filters are equality tests, so uid and type must match exactly; a null argument binds
    // NULL, and "= NULL" is never true in SQLite, so the list comes back empty.
    final String _sql = "select * from draft where uid = ? and typeid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfTypeid = CursorUtil.getColumnIndexOrThrow(_cursor, "typeid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Presized from the cursor's row count; with no matching rows an empty list is returned,
      // never null.
      final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
      // Starting before the first row, moveToNext visits each row once, in whatever order SQLite
      // yields them, since the query has no ORDER BY.
      while(_cursor.moveToNext()) {
        final Draft _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpTypeid;
        _tmpTypeid = _cursor.getString(_cursorIndexOfTypeid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item = new Draft(_tmpUid,_tmpTypeid,_tmpTitle,_tmpContent);
        final long _tmpDid;
        _tmpDid = _cursor.getLong(_cursorIndexOfDid);
        _item.setDid(_tmpDid);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Draft> getDraftListByTitle(final String uid, final String type, final String title) {
    // Matches any title that contains the text: "rent" finds "Car rent notes" and also "RENT",
    // because SQLite's LIKE ignores ASCII case. An empty title matches every row, and '%' or '_'
    // inside the bound text still act as wildcards.
    final String _sql = "select * from draft where uid = ? and typeid = ? and title like '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 3;
    // The title is bound as a value; the '%' wildcards are joined to it inside SQLite.
    if (title == null) {
      // A null title makes the whole pattern NULL, since '%' || NULL is NULL, so no row matches.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfTypeid = CursorUtil.getColumnIndexOrThrow(_cursor, "typeid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // As in getDraft, an empty result is an empty list.
      final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Draft _item;
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpTypeid;
        _tmpTypeid = _cursor.getString(_cursorIndexOfTypeid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item = new Draft(_tmpUid,_tmpTypeid,_tmpTitle,_tmpContent);
        final long _tmpDid;
        _tmpDid = _cursor.getLong(_cursorIndexOfDid);
        _item.setDid(_tmpDid);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
