/*
 * Persists and reads Radio objects in the tb_radios table through the RoomDatabase passed to the
 * constructor. The constructor builds the insert, delete and update adapters and a reusable
 * delete-all statement once. Each write method then wraps one adapter call in a database
 * transaction, so a failure rolls the whole call back. The query methods bind their arguments into
 * a pooled RoomSQLiteQuery and copy the returned Cursor, column by column, into new Radio objects.
 * They close the cursor and release the query in a finally block, and every method first checks
 * that it is not inside a suspending transaction.
 */
package com.zenvelio.iptv.data.local.dbstore.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvelio.iptv.data.models.radio.Radio;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RadioDao_Impl implements RadioDao {
  /**
   * Database shared by all adapters and queries; every transaction here begins and ends on it.
   */
  public final RoomDatabase __db;

  /**
   * Writes every Radio column; INSERT OR REPLACE means a row that clashes on a unique or primary
   * key is replaced rather than failing the insert.
   */
  public final EntityInsertionAdapter<Radio> __insertionAdapterOfRadio;

  /**
   * Removes rows by id alone, so only the id of the passed Radio matters.
   */
  public final EntityDeletionOrUpdateAdapter<Radio> __deletionAdapterOfRadio;

  /**
   * Rewrites all columns of the row whose id matches; OR ABORT makes a constraint violation abort
   * the statement and surface as an exception.
   */
  public final EntityDeletionOrUpdateAdapter<Radio> __updateAdapterOfRadio;

  /**
   * Compiled once and reused across deleteAll calls; each acquire must be paired with a release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RadioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRadio = new EntityInsertionAdapter<Radio>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_radios` (`id`,`channel_name`,`channel_url`,`group_id`,`icon_url`,`favorite`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Radio value) {
        // Parameter positions 1 to 6 follow the column list in the INSERT text, so reordering
        // either side needs the other changed to match.
        stmt.bindLong(1, value.getId());
        // Null string fields are bound as SQL NULL, because bindString does not accept null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getRadioUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRadioUrl());
        }
        stmt.bindLong(4, value.getGroupId());
        if (value.getIconUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIconUrl());
        }
        final int _tmp;
        // SQLite has no boolean type, so favorite is stored as 1 for true and 0 for false; the
        // readers map any nonzero value back to true.
        _tmp = value.getFavorite() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfRadio = new EntityDeletionOrUpdateAdapter<Radio>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_radios` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Radio value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRadio = new EntityDeletionOrUpdateAdapter<Radio>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_radios` SET `id` = ?,`channel_name` = ?,`channel_url` = ?,`group_id` = ?,`icon_url` = ?,`favorite` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Radio value) {
        // Position 1 sets id to the same value bound at position 7 for the WHERE clause, so the
        // row keeps its id; for a Radio with id 5 the statement becomes SET id = 5, ... WHERE id =
        // 5.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getRadioUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRadioUrl());
        }
        stmt.bindLong(4, value.getGroupId());
        if (value.getIconUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIconUrl());
        }
        final int _tmp;
        _tmp = value.getFavorite() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every radio row is removed.
        final String _query = "DELETE FROM tb_radios";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Radio model) {
    // Throws when the current thread is inside a suspending transaction, where this blocking call
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row, or -1 when the insert reports failure.
      long _result = __insertionAdapterOfRadio.insertAndReturnId(model);
      // Without this mark endTransaction rolls back, so any exception from the adapter above
      // discards the insert.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends Radio> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, and the ids come back in input order; an exception
      // on any row rolls back all of them.
      List<Long> _result = __insertionAdapterOfRadio.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Radio model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id only; a Radio with no matching row deletes nothing and raises no error.
      __deletionAdapterOfRadio.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends Radio> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletions share this transaction, so a failure part way through undoes the earlier
      // ones.
      __deletionAdapterOfRadio.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Radio model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A model whose id is absent from the table changes no rows, and the affected-row count from
      // handle is not passed back to the caller.
      __updateAdapterOfRadio.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends Radio> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each model updates its own row by id inside the shared transaction, so a constraint
      // failure on one undoes the earlier ones.
      __updateAdapterOfRadio.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after it ends, in
    // the finally block, so the next caller can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Radio> getAllRadios() {
    final String _sql = "SELECT * FROM tb_radios";
    // Pooled query sized for zero bound arguments; it must be released in the finally block to go
    // back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into a window up front, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once before the loop; if any of these columns is missing,
      // this throws instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfRadioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      // Presized from the row count; an empty table yields an empty list, never null.
      final List<Radio> _result = new ArrayList<Radio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Radio _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpRadioUrl;
        _tmpRadioUrl = _cursor.getString(_cursorIndexOfRadioUrl);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        // Any nonzero stored value reads as favorite, and zero as not.
        _tmpFavorite = _tmp != 0;
        _item = new Radio(_tmpId,_tmpName,_tmpRadioUrl,_tmpGroupId,_tmpIconUrl,_tmpFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a radio only when both the id and the group match, and returns null otherwise; for
   * example, id 5 stored in group 2 but asked for with group 3 gives null.
   */
  @Override
  public Radio findBy(int channelId, final int group_id) {
    final String _sql = "SELECT * FROM tb_radios WHERE id = ? AND group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Argument indexes are 1-based and follow the order of the ? marks in the SQL.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, group_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfRadioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final Radio _result;
      // Only the first row is read; if more than one row matched, the rest are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpRadioUrl;
        _tmpRadioUrl = _cursor.getString(_cursorIndexOfRadioUrl);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _result = new Radio(_tmpId,_tmpName,_tmpRadioUrl,_tmpGroupId,_tmpIconUrl,_tmpFavorite);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as findBy but on id alone, ignoring the group; returns null when the id is absent.
   */
  @Override
  public Radio findOne(int radioId) {
    final String _sql = "SELECT * FROM tb_radios WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, radioId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfRadioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final Radio _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpRadioUrl;
        _tmpRadioUrl = _cursor.getString(_cursorIndexOfRadioUrl);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _result = new Radio(_tmpId,_tmpName,_tmpRadioUrl,_tmpGroupId,_tmpIconUrl,_tmpFavorite);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every radio in the given group, or an empty list when the group has none.
   */
  @Override
  public List<Radio> findRadiosForGroup(int groupId) {
    final String _sql = "SELECT * FROM tb_radios WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfRadioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final List<Radio> _result = new ArrayList<Radio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Radio _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpRadioUrl;
        _tmpRadioUrl = _cursor.getString(_cursorIndexOfRadioUrl);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item = new Radio(_tmpId,_tmpName,_tmpRadioUrl,_tmpGroupId,_tmpIconUrl,_tmpFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
