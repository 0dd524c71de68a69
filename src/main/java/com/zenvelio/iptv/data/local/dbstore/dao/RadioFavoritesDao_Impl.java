/*
 * Keeps the tb_favorite_radios table of radio-id and group-id pairs in step with FavoriteRadio
 * objects through the RoomDatabase given to the constructor. Insert, update and delete each run
 * their adapter inside one transaction, committed only when the adapter returns without throwing.
 * The queries bind arguments into a pooled RoomSQLiteQuery, map each Cursor row into a
 * FavoriteRadio, and close the cursor and release the query whatever happens. Updates and deletes
 * match rows by radioId alone, while findBy also filters on group_id.
 */
package com.zenvelio.iptv.data.local.dbstore.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvelio.iptv.data.models.radio.FavoriteRadio;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RadioFavoritesDao_Impl implements RadioFavoritesDao {
  public final RoomDatabase __db;

  /**
   * INSERT OR REPLACE: a pair that clashes with an existing row on a unique or primary key
   * replaces that row instead of failing.
   */
  public final EntityInsertionAdapter<FavoriteRadio> __insertionAdapterOfFavoriteRadio;

  /**
   * Deletes by radioId only; the group id of the passed model is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<FavoriteRadio> __deletionAdapterOfFavoriteRadio;

  /**
   * Rewrites radioId and group_id of the row whose radioId matches; OR ABORT surfaces a constraint
   * violation as an exception.
   */
  public final EntityDeletionOrUpdateAdapter<FavoriteRadio> __updateAdapterOfFavoriteRadio;

  public RadioFavoritesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteRadio = new EntityInsertionAdapter<FavoriteRadio>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_favorite_radios` (`radioId`,`group_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteRadio value) {
        // Positions 1 and 2 follow the column order written in the INSERT text.
        stmt.bindLong(1, value.getRadioId());
        stmt.bindLong(2, value.getGroupId());
      }
    };
    this.__deletionAdapterOfFavoriteRadio = new EntityDeletionOrUpdateAdapter<FavoriteRadio>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_favorite_radios` WHERE `radioId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteRadio value) {
        stmt.bindLong(1, value.getRadioId());
      }
    };
    this.__updateAdapterOfFavoriteRadio = new EntityDeletionOrUpdateAdapter<FavoriteRadio>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_favorite_radios` SET `radioId` = ?,`group_id` = ? WHERE `radioId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteRadio value) {
        stmt.bindLong(1, value.getRadioId());
        stmt.bindLong(2, value.getGroupId());
        // Position 3 is the WHERE key and repeats position 1, so in effect only group_id changes;
        // FavoriteRadio(7, 4) moves the row with radioId 7 into group 4.
        stmt.bindLong(3, value.getRadioId());
      }
    };
  }

  @Override
  public long insert(final FavoriteRadio model) {
    // Throws when called from inside a suspending transaction on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new SQLite row id, or -1 if the insert reports failure.
      long _result = __insertionAdapterOfFavoriteRadio.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends FavoriteRadio> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, and the ids come back in input order; an exception
      // on any row rolls every row back.
      List<Long> _result = __insertionAdapterOfFavoriteRadio.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FavoriteRadio model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A radioId with no row updates nothing and raises no error.
      __updateAdapterOfFavoriteRadio.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends FavoriteRadio> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFavoriteRadio.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FavoriteRadio model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row for this radioId whatever group it is in; deleting FavoriteRadio(7, 2)
      // also removes a row stored as (7, 5).
      __deletionAdapterOfFavoriteRadio.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends FavoriteRadio> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rows are deleted together; if one fails, the earlier deletions in this call are rolled
      // back.
      __deletionAdapterOfFavoriteRadio.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FavoriteRadio> getAllFavorites() {
    final String _sql = "SELECT * FROM tb_favorite_radios";
    // Pooled query with no bound arguments; it is released in the finally block so it can be
    // reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means no up-front window copy, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once; a missing column throws before any row is read.
      final int _cursorIndexOfRadioId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      // Sized from the row count; with no favorites the result is an empty list, not null.
      final List<FavoriteRadio> _result = new ArrayList<FavoriteRadio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FavoriteRadio _item;
        final int _tmpRadioId;
        _tmpRadioId = _cursor.getInt(_cursorIndexOfRadioId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item = new FavoriteRadio(_tmpRadioId,_tmpGroupId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the favorite only when both radioId and group match, and null otherwise; a lookup for
   * (7, 2) finds nothing if radioId 7 is stored under group 5.
   */
  @Override
  public FavoriteRadio findBy(int radioId, final int group_id) {
    final String _sql = "SELECT * FROM tb_favorite_radios WHERE radioId = ? AND group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, radioId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, group_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRadioId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final FavoriteRadio _result;
      // Only the first matching row is mapped.
      if(_cursor.moveToFirst()) {
        final int _tmpRadioId;
        _tmpRadioId = _cursor.getInt(_cursorIndexOfRadioId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result = new FavoriteRadio(_tmpRadioId,_tmpGroupId);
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
   * Matches on radioId alone and returns the first row found, or null when none exists.
   */
  @Override
  public FavoriteRadio findOne(int radioId) {
    final String _sql = "SELECT * FROM tb_favorite_radios WHERE radioId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, radioId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRadioId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final FavoriteRadio _result;
      if(_cursor.moveToFirst()) {
        final int _tmpRadioId;
        _tmpRadioId = _cursor.getInt(_cursorIndexOfRadioId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _result = new FavoriteRadio(_tmpRadioId,_tmpGroupId);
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
   * Lists every favorite pair stored under the group id, or an empty list when there are none.
   */
  @Override
  public List<FavoriteRadio> findRadiosForGroup(int groupId) {
    final String _sql = "SELECT * FROM tb_favorite_radios WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRadioId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final List<FavoriteRadio> _result = new ArrayList<FavoriteRadio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FavoriteRadio _item;
        final int _tmpRadioId;
        _tmpRadioId = _cursor.getInt(_cursorIndexOfRadioId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        _item = new FavoriteRadio(_tmpRadioId,_tmpGroupId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
