/*
 * Maps FavoriteShow objects to tb_favorite_show through Room, where each row holds only a showId,
 * so a show counts as a favorite when a row with its id exists. Writes go through the three
 * adapters made in the constructor, and each call is wrapped in its own transaction that commits
 * only if the adapter call returns normally. The two reads rebuild FavoriteShow values from the
 * showId column through its one-argument constructor.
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

import com.zenvelio.iptv.data.models.vod.FavoriteShow;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShowFavoritesDao_Impl implements ShowFavoritesDao {
  // All three adapters are built on this database and share its connection and transactions.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FavoriteShow> __insertionAdapterOfFavoriteShow;

  public final EntityDeletionOrUpdateAdapter<FavoriteShow> __deletionAdapterOfFavoriteShow;

  public final EntityDeletionOrUpdateAdapter<FavoriteShow> __updateAdapterOfFavoriteShow;

  public ShowFavoritesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Under REPLACE, inserting a showId that clashes with an existing row on a unique key replaces
    // that row rather than throwing.
    this.__insertionAdapterOfFavoriteShow = new EntityInsertionAdapter<FavoriteShow>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_favorite_show` (`showId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteShow value) {
        stmt.bindLong(1, value.getShowId());
      }
    };
    // Deletes by showId; a show that is not in the table leaves the table unchanged without error.
    this.__deletionAdapterOfFavoriteShow = new EntityDeletionOrUpdateAdapter<FavoriteShow>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_favorite_show` WHERE `showId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteShow value) {
        stmt.bindLong(1, value.getShowId());
      }
    };
    // Both placeholders get the same showId, so the matching row is rewritten with its own value;
    // a showId with no row matches nothing.
    this.__updateAdapterOfFavoriteShow = new EntityDeletionOrUpdateAdapter<FavoriteShow>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_favorite_show` SET `showId` = ? WHERE `showId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteShow value) {
        stmt.bindLong(1, value.getShowId());
        stmt.bindLong(2, value.getShowId());
      }
    };
  }

  @Override
  public long insert(final FavoriteShow favorite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row, not the showId itself.
      long _result = __insertionAdapterOfFavoriteShow.insertAndReturnId(favorite);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends FavoriteShow> favorites) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so a throw on any element rolls back every
      // earlier insert of the same call. The ids come back in input order.
      List<Long> _result = __insertionAdapterOfFavoriteShow.insertAndReturnIdsList(favorites);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FavoriteShow favorite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFavoriteShow.handle(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends FavoriteShow> favorites) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is deleted in turn inside the one transaction, so the list is removed
      // entirely or, on a throw, not at all.
      __deletionAdapterOfFavoriteShow.handleMultiple(favorites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FavoriteShow favorite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFavoriteShow.handle(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends FavoriteShow> favorites) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFavoriteShow.handleMultiple(favorites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FavoriteShow findBy(final int showId) {
    // There is one placeholder, so the pooled query is acquired with one argument slot and
    // released in the finally after the cursor is closed.
    final String _sql = "SELECT * FROM tb_favorite_show WHERE showId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, showId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
      final FavoriteShow _result;
      // Only the first row is used; a null result means that no row holds this showId.
      if(_cursor.moveToFirst()) {
        final int _tmpShowId;
        _tmpShowId = _cursor.getInt(_cursorIndexOfShowId);
        _result = new FavoriteShow(_tmpShowId);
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
  public List<FavoriteShow> getAllFavorites() {
    final String _sql = "SELECT * FROM tb_favorite_show";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
      // Sized to the row count, so with no favorites the list is empty, not null. Rows arrive in
      // whatever order SQLite returns them, since the query has no ORDER BY.
      final List<FavoriteShow> _result = new ArrayList<FavoriteShow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteShow _item;
        final int _tmpShowId;
        _tmpShowId = _cursor.getInt(_cursorIndexOfShowId);
        _item = new FavoriteShow(_tmpShowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
