/*
 * Stores and reads Account rows in the SQLite table `account` through Room, binding each Account
 * getter to a fixed placeholder position and reading each column back by name. The constructor
 * builds an insert adapter, a delete adapter, a full-row update adapter and four single-column
 * update statements, all tied to one RoomDatabase, and each public write method runs one of them
 * inside its own transaction. Insert, delete and full update find rows by uid, while the four
 * single-column updates and both reads act on whichever rows have isLogin = 1. Reads return either
 * a one-time Account or a LiveData that runs the query again when the table changes.
 */
package com.renvavik.login.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renvavik.login.db.bean.Account;

import java.util.concurrent.Callable;

/**
 * Implements AccountDao on top of one RoomDatabase; every adapter and statement below is created
 * once per instance and reused by every call, so an instance should live as long as the database
 * it wraps.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  // Database handle shared by every adapter and statement; it supplies transactions, query
  // execution and the invalidation tracker used by getLiveAccount.
  private final RoomDatabase __db;

  // Writes a whole Account as a new row, replacing a conflicting row rather than failing; used
  // only by addAccount.
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  // Deletes by uid alone; the rest of the Account passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<Account> __deletionAdapterOfAccount;

  // Rewrites all 24 columns of the row whose uid matches the Account's uid.
  private final EntityDeletionOrUpdateAdapter<Account> __updateAdapterOfAccount;

  // Each of these four statements changes a single column on the logged-in row or rows and is
  // compiled once, then lent out through acquire and taken back through release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNickName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHeadImage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSex;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIntro;

  // Only builds the SQL and binding rules; nothing touches the database until a public method is
  // called.
  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the index numbers in bind must stay in the same order:
    // placeholder 1 is uid, 3 is isLogin, 24 is auth, so adding or moving a column means changing
    // both together.
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when the new row breaks a unique or key constraint, SQLite deletes
        // the old row and inserts this one, so calling addAccount twice with the same key leaves
        // one row holding the newer values.
        return "INSERT OR REPLACE INTO `account` (`uid`,`accesstoken`,`isLogin`,`isBindPhone`,`isBindWx`,`nickname`,`avatar`,`gender`,`year`,`month`,`firstlogintime`,`constellation`,`posts_total`,`integral`,`circle_total`,`favorite_total`,`follow_total`,`login_method`,`intro`,`status`,`createip`,`updatetime`,`createtime`,`auth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // A null String is bound as SQL NULL, because binding a null with bindString is not
        // allowed; the same null check is repeated for every String column below.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getAccesstoken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccesstoken());
        }
        // The three flag columns come from getters returning primitive ints, so they need no null
        // check and are bound as integers; getAccount reads isLogin back with getInt, and that
        // value is what the `isLogin = 1` filters test.
        stmt.bindLong(3, value.isLogin());
        stmt.bindLong(4, value.isBindPhone());
        stmt.bindLong(5, value.isBindWx());
        if (value.getNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickname());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        if (value.getGender() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGender());
        }
        if (value.getYear() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMonth());
        }
        if (value.getFirstlogintime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFirstlogintime());
        }
        if (value.getConstellation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getConstellation());
        }
        if (value.getPosts_total() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPosts_total());
        }
        if (value.getIntegral() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIntegral());
        }
        if (value.getCircle_total() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCircle_total());
        }
        if (value.getFavorite_total() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFavorite_total());
        }
        if (value.getFollow_total() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFollow_total());
        }
        if (value.getLogin_method() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLogin_method());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIntro());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getStatus());
        }
        if (value.getCreateip() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCreateip());
        }
        if (value.getUpdatetime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUpdatetime());
        }
        if (value.getCreatetime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCreatetime());
        }
        if (value.getAuth() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAuth());
        }
      }
    };
    // Used by deleteOld, which removes at most the rows whose uid equals the given Account's uid.
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `account` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // When uid is null this binds NULL, and in SQL `uid = NULL` is never true, so an Account
        // with no uid deletes nothing and throws nothing.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    // Used by updateAccount; every column is overwritten, including ones the caller may not have
    // filled in, so an Account with a null nickname writes NULL over the stored nickname.
    this.__updateAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and the exception leaves updateAccount
        // before setTransactionSuccessful, so the transaction rolls back and the row is left
        // unchanged.
        return "UPDATE OR ABORT `account` SET `uid` = ?,`accesstoken` = ?,`isLogin` = ?,`isBindPhone` = ?,`isBindWx` = ?,`nickname` = ?,`avatar` = ?,`gender` = ?,`year` = ?,`month` = ?,`firstlogintime` = ?,`constellation` = ?,`posts_total` = ?,`integral` = ?,`circle_total` = ?,`favorite_total` = ?,`follow_total` = ?,`login_method` = ?,`intro` = ?,`status` = ?,`createip` = ?,`updatetime` = ?,`createtime` = ?,`auth` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // Placeholders 1 to 24 are the SET values, in the same order as the insert adapter.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getAccesstoken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccesstoken());
        }
        stmt.bindLong(3, value.isLogin());
        stmt.bindLong(4, value.isBindPhone());
        stmt.bindLong(5, value.isBindWx());
        if (value.getNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickname());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        if (value.getGender() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGender());
        }
        if (value.getYear() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getYear());
        }
        if (value.getMonth() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMonth());
        }
        if (value.getFirstlogintime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFirstlogintime());
        }
        if (value.getConstellation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getConstellation());
        }
        if (value.getPosts_total() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPosts_total());
        }
        if (value.getIntegral() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIntegral());
        }
        if (value.getCircle_total() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCircle_total());
        }
        if (value.getFavorite_total() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFavorite_total());
        }
        if (value.getFollow_total() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFollow_total());
        }
        if (value.getLogin_method() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLogin_method());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIntro());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getStatus());
        }
        if (value.getCreateip() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCreateip());
        }
        if (value.getUpdatetime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUpdatetime());
        }
        if (value.getCreatetime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCreatetime());
        }
        if (value.getAuth() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAuth());
        }
        // Placeholder 25 is the WHERE key, so uid is bound twice: once as a SET value and once to
        // find the row, which means the row's uid is written back as itself; a null uid matches no
        // row.
        if (value.getUid() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getUid());
        }
      }
    };
    // Like the other three statements below, this SQL has no uid filter, so if more than one row
    // has isLogin = 1 every such row is changed.
    this.__preparedStmtOfUpdateNickName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches column names without regard to case, so `nickName` here updates the
        // `nickname` column that the insert and read code use.
        final String _query = "UPDATE account SET nickName= ? WHERE isLogin = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHeadImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE account SET avatar= ? WHERE isLogin = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE account SET gender= ? WHERE isLogin = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIntro = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE account SET intro= ? WHERE isLogin = 1";
        return _query;
      }
    };
  }

  // Inserts one Account inside its own transaction; the transaction commits only if insert returns
  // without throwing, otherwise endTransaction rolls it back and the exception goes on to the
  // caller.
  @Override
  public void addAccount(Account account) {
    // Every method that runs SQL right away first checks that it is not being called from inside a
    // suspending Room transaction, where blocking database calls are not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose uid matches account.getUid(); when no row matches, the transaction still
  // commits and nothing changes.
  @Override
  public void deleteOld(Account account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAccount.handle(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row found by uid with every field of account; when no row has that uid, nothing
  // changes and no row is inserted.
  @Override
  public void updateAccount(Account account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAccount.handle(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the nickname on every row with isLogin = 1; when no such row exists the update affects
  // zero rows and returns quietly, and a null name clears the column to NULL.
  @Override
  public void updateNickName(String name) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNickName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // Binding happens before beginTransaction, but the write itself only happens inside the
    // transaction, so it commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNickName.release(_stmt);
    }
  }

  // Same flow as updateNickName, but writes url into the avatar column of the logged-in row or
  // rows; a null url stores NULL.
  @Override
  public void updateHeadImage(String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHeadImage.acquire();
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHeadImage.release(_stmt);
    }
  }

  // Same flow as updateNickName, but writes gender into the gender column of rows with isLogin =
  // 1.
  @Override
  public void updateSex(String gender) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSex.acquire();
    int _argIndex = 1;
    if (gender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gender);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSex.release(_stmt);
    }
  }

  // Same flow as updateNickName, but writes intro into the intro column of rows with isLogin = 1.
  @Override
  public void updateIntro(String intro) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIntro.acquire();
    int _argIndex = 1;
    if (intro == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, intro);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIntro.release(_stmt);
    }
  }

  // Returns a LiveData rather than a value: Room runs the Callable below off the main thread while
  // the LiveData has active observers, and runs it again each time a write touches the `account`
  // table, so an insert, delete or any of the update methods above pushes a fresh Account or null.
  @Override
  public LiveData<Account> getLiveAccount() {
    final String _sql = "SELECT * FROM account WHERE isLogin = 1";
    // The query has no arguments, so zero is passed as the bind count; the same pooled query
    // object is reused each time the LiveData refreshes, which is why it is released only in
    // finalize and not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array lists only `account`, so changes to other tables never trigger a refresh;
    // false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"account"}, false, new Callable<Account>() {
      @Override
      public Account call() throws Exception {
        // Runs the query on each refresh and closes the cursor in finally, so no cursor stays open
        // between emissions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name, so the column order produced by SELECT * does
          // not matter; a column missing from the table makes this throw instead of reading the
          // wrong field.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfAccesstoken = CursorUtil.getColumnIndexOrThrow(_cursor, "accesstoken");
          final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
          final int _cursorIndexOfIsBindPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isBindPhone");
          final int _cursorIndexOfIsBindWx = CursorUtil.getColumnIndexOrThrow(_cursor, "isBindWx");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfFirstlogintime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstlogintime");
          final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
          final int _cursorIndexOfPostsTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "posts_total");
          final int _cursorIndexOfIntegral = CursorUtil.getColumnIndexOrThrow(_cursor, "integral");
          final int _cursorIndexOfCircleTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "circle_total");
          final int _cursorIndexOfFavoriteTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_total");
          final int _cursorIndexOfFollowTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_total");
          final int _cursorIndexOfLoginMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "login_method");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreateip = CursorUtil.getColumnIndexOrThrow(_cursor, "createip");
          final int _cursorIndexOfUpdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatetime");
          final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
          final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
          final Account _result;
          // Only the first row is read; with no ORDER BY, which row counts as first among several
          // with isLogin = 1 is up to SQLite.
          if(_cursor.moveToFirst()) {
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpAccesstoken;
            _tmpAccesstoken = _cursor.getString(_cursorIndexOfAccesstoken);
            final int _tmpIsLogin;
            _tmpIsLogin = _cursor.getInt(_cursorIndexOfIsLogin);
            final int _tmpIsBindPhone;
            _tmpIsBindPhone = _cursor.getInt(_cursorIndexOfIsBindPhone);
            final int _tmpIsBindWx;
            _tmpIsBindWx = _cursor.getInt(_cursorIndexOfIsBindWx);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            final String _tmpMonth;
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            final String _tmpFirstlogintime;
            _tmpFirstlogintime = _cursor.getString(_cursorIndexOfFirstlogintime);
            final String _tmpConstellation;
            _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
            final String _tmpPosts_total;
            _tmpPosts_total = _cursor.getString(_cursorIndexOfPostsTotal);
            final String _tmpIntegral;
            _tmpIntegral = _cursor.getString(_cursorIndexOfIntegral);
            final String _tmpCircle_total;
            _tmpCircle_total = _cursor.getString(_cursorIndexOfCircleTotal);
            final String _tmpFavorite_total;
            _tmpFavorite_total = _cursor.getString(_cursorIndexOfFavoriteTotal);
            final String _tmpFollow_total;
            _tmpFollow_total = _cursor.getString(_cursorIndexOfFollowTotal);
            final String _tmpLogin_method;
            _tmpLogin_method = _cursor.getString(_cursorIndexOfLoginMethod);
            final String _tmpIntro;
            _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpCreateip;
            _tmpCreateip = _cursor.getString(_cursorIndexOfCreateip);
            final String _tmpUpdatetime;
            _tmpUpdatetime = _cursor.getString(_cursorIndexOfUpdatetime);
            final String _tmpCreatetime;
            _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
            final String _tmpAuth;
            _tmpAuth = _cursor.getString(_cursorIndexOfAuth);
            // The constructor arguments follow the same 24-column order as the insert and update
            // bindings, so reordering the Account constructor means changing this call as well.
            _result = new Account(_tmpUid,_tmpAccesstoken,_tmpIsLogin,_tmpIsBindPhone,_tmpIsBindWx,_tmpNickname,_tmpAvatar,_tmpGender,_tmpYear,_tmpMonth,_tmpFirstlogintime,_tmpConstellation,_tmpPosts_total,_tmpIntegral,_tmpCircle_total,_tmpFavorite_total,_tmpFollow_total,_tmpLogin_method,_tmpIntro,_tmpStatus,_tmpCreateip,_tmpUpdatetime,_tmpCreatetime,_tmpAuth);
          } else {
            // No logged-in row gives null, so observers must handle a null value, for example
            // after deleteOld removes the current account.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a column lookup throws.
          _cursor.close();
        }
      }

      // Gives the pooled query back once the Callable, and so the LiveData that holds it, is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking one-time read of the logged-in account, run on the calling thread with no
  // transaction; it returns null when no row has isLogin = 1.
  @Override
  public Account getAccount() {
    // Uses the same SQL as getLiveAccount, so both reads agree on which row is the current
    // account.
    final String _sql = "SELECT * FROM account WHERE isLogin = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no cancellation support and the null passes no cancellation
    // signal, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAccesstoken = CursorUtil.getColumnIndexOrThrow(_cursor, "accesstoken");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogin");
      final int _cursorIndexOfIsBindPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "isBindPhone");
      final int _cursorIndexOfIsBindWx = CursorUtil.getColumnIndexOrThrow(_cursor, "isBindWx");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfFirstlogintime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstlogintime");
      final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
      final int _cursorIndexOfPostsTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "posts_total");
      final int _cursorIndexOfIntegral = CursorUtil.getColumnIndexOrThrow(_cursor, "integral");
      final int _cursorIndexOfCircleTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "circle_total");
      final int _cursorIndexOfFavoriteTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_total");
      final int _cursorIndexOfFollowTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_total");
      final int _cursorIndexOfLoginMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "login_method");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreateip = CursorUtil.getColumnIndexOrThrow(_cursor, "createip");
      final int _cursorIndexOfUpdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatetime");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final Account _result;
      // As in getLiveAccount, only the first matching row is turned into an Account and any
      // further rows with isLogin = 1 are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpAccesstoken;
        _tmpAccesstoken = _cursor.getString(_cursorIndexOfAccesstoken);
        final int _tmpIsLogin;
        _tmpIsLogin = _cursor.getInt(_cursorIndexOfIsLogin);
        final int _tmpIsBindPhone;
        _tmpIsBindPhone = _cursor.getInt(_cursorIndexOfIsBindPhone);
        final int _tmpIsBindWx;
        _tmpIsBindWx = _cursor.getInt(_cursorIndexOfIsBindWx);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        final String _tmpMonth;
        _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
        final String _tmpFirstlogintime;
        _tmpFirstlogintime = _cursor.getString(_cursorIndexOfFirstlogintime);
        final String _tmpConstellation;
        _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
        final String _tmpPosts_total;
        _tmpPosts_total = _cursor.getString(_cursorIndexOfPostsTotal);
        final String _tmpIntegral;
        _tmpIntegral = _cursor.getString(_cursorIndexOfIntegral);
        final String _tmpCircle_total;
        _tmpCircle_total = _cursor.getString(_cursorIndexOfCircleTotal);
        final String _tmpFavorite_total;
        _tmpFavorite_total = _cursor.getString(_cursorIndexOfFavoriteTotal);
        final String _tmpFollow_total;
        _tmpFollow_total = _cursor.getString(_cursorIndexOfFollowTotal);
        final String _tmpLogin_method;
        _tmpLogin_method = _cursor.getString(_cursorIndexOfLoginMethod);
        final String _tmpIntro;
        _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpCreateip;
        _tmpCreateip = _cursor.getString(_cursorIndexOfCreateip);
        final String _tmpUpdatetime;
        _tmpUpdatetime = _cursor.getString(_cursorIndexOfUpdatetime);
        final String _tmpCreatetime;
        _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
        final String _tmpAuth;
        _tmpAuth = _cursor.getString(_cursorIndexOfAuth);
        _result = new Account(_tmpUid,_tmpAccesstoken,_tmpIsLogin,_tmpIsBindPhone,_tmpIsBindWx,_tmpNickname,_tmpAvatar,_tmpGender,_tmpYear,_tmpMonth,_tmpFirstlogintime,_tmpConstellation,_tmpPosts_total,_tmpIntegral,_tmpCircle_total,_tmpFavorite_total,_tmpFollow_total,_tmpLogin_method,_tmpIntro,_tmpStatus,_tmpCreateip,_tmpUpdatetime,_tmpCreatetime,_tmpAuth);
      } else {
        // An empty result is reported as null, not as an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike getLiveAccount, this query runs once, so the pooled statement is released right
      // after the cursor is closed.
      _statement.release();
    }
  }
}
