/*
 * Implements VodGroupDao with Room over the tb_vod_groups table, whose rows have three columns:
 * vodGroupCategory, group_type and group_category. The constructor builds three statement adapters
 * that hold the insert, delete and update SQL. Each adapter binds a VodGroup's fields through one
 * shared RoomConverters instance, and the read methods turn cursor rows back into VodGroup objects
 * through the same converters. Every write runs in its own transaction that commits only if the
 * adapter call returns normally. Every read runs a single query and closes the cursor and releases
 * the statement afterwards.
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

import com.zenvelio.iptv.data.local.dbstore.converters.RoomConverters;
import com.zenvelio.iptv.data.models.vod.VodContentType;
import com.zenvelio.iptv.data.models.vod.VodGroup;
import com.zenvelio.iptv.data.models.vod.VodGroupCategory;
import com.zenvelio.iptv.data.models.vod.VodGroupContentType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VodGroupDao_Impl implements VodGroupDao {
  // The database every adapter and query runs against; it also provides the transaction calls used
  // by the write methods.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<VodGroup> __insertionAdapterOfVodGroup;

  // One converter instance is used both to bind enum-like fields to SQL parameters and to read
  // them back, so the two directions stay consistent.
  public final RoomConverters __converters = new RoomConverters();

  public final EntityDeletionOrUpdateAdapter<VodGroup> __deletionAdapterOfVodGroup;

  public final EntityDeletionOrUpdateAdapter<VodGroup> __updateAdapterOfVodGroup;

  public VodGroupDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Parameters are bound in column order: 1 is the category as text, 2 is group_type and 3 is
    // group_category, both as integers. A null converter result is bound as SQL NULL rather than
    // skipped. OR REPLACE means that inserting a VodGroup whose category already exists overwrites
    // that row instead of failing.
    this.__insertionAdapterOfVodGroup = new EntityInsertionAdapter<VodGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_vod_groups` (`vodGroupCategory`,`group_type`,`group_category`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodGroup value) {
        final String _tmp = __converters.fromVodGroupCategory(value.getVodGroupCategory());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final Integer _tmp_1 = __converters.fromVodGroupType(value.getVodGroupContentType());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        final Integer _tmp_2 = __converters.fromVodContentType(value.getVodContentType());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_2);
        }
      }
    };
    // Deletes by vodGroupCategory only and ignores the other two fields of the passed object, so
    // any object with the right category removes the row.
    this.__deletionAdapterOfVodGroup = new EntityDeletionOrUpdateAdapter<VodGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_vod_groups` WHERE `vodGroupCategory` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodGroup value) {
        final String _tmp = __converters.fromVodGroupCategory(value.getVodGroupCategory());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    // Binds four parameters: the three new column values, then the category again for the WHERE
    // clause. Because the category is both the match key and a SET value taken from the same
    // object, an update can only change group_type and group_category. OR ABORT makes a constraint
    // failure abort the statement, and the resulting exception leaves update without committing.
    this.__updateAdapterOfVodGroup = new EntityDeletionOrUpdateAdapter<VodGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_vod_groups` SET `vodGroupCategory` = ?,`group_type` = ?,`group_category` = ? WHERE `vodGroupCategory` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodGroup value) {
        final String _tmp = __converters.fromVodGroupCategory(value.getVodGroupCategory());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final Integer _tmp_1 = __converters.fromVodGroupType(value.getVodGroupContentType());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        final Integer _tmp_2 = __converters.fromVodContentType(value.getVodContentType());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_2);
        }
        final String _tmp_3 = __converters.fromVodGroupCategory(value.getVodGroupCategory());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
      }
    };
  }

  // Returns the SQLite row id of the inserted or replacing row. If insertAndReturnId throws,
  // setTransactionSuccessful is never reached, and the endTransaction in finally rolls the insert
  // back.
  @Override
  public long insert(final VodGroup vodGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfVodGroup.insertAndReturnId(vodGroup);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so either every row is written or, on any failure,
  // none are. The returned ids follow the order of the input list.
  @Override
  public List<Long> insert(final List<? extends VodGroup> tbVodGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfVodGroup.insertAndReturnIdsList(tbVodGroups);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Finds the stored row by the object's category. If no row matches, nothing changes and no error
  // is raised, because the affected-row count from handle is discarded.
  @Override
  public void update(final VodGroup tbVodGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVodGroup.handle(tbVodGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies every update in one transaction, so a constraint failure on any element also rolls
  // back the earlier ones.
  @Override
  public void update(final List<? extends VodGroup> tbVodGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVodGroup.handleMultiple(tbVodGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deleting a category that has no stored row does nothing, and the deleted-row count is not
  // returned.
  @Override
  public void delete(final VodGroup tbVodGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVodGroup.handle(tbVodGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All deletions commit together or not at all.
  @Override
  public void delete(final List<? extends VodGroup> tbVodGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVodGroup.handleMultiple(tbVodGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A null argument is bound as NULL, and since vodGroupCategory = NULL is never true in SQL,
  // findOne(null) always returns null. A non-null argument must be the same text that
  // fromVodGroupCategory produces for the wanted category. Only the first matching row is read,
  // and an empty cursor gives null.
  @Override
  public VodGroup findOne(final String selectedItem) {
    final String _sql = "SELECT * FROM tb_vod_groups WHERE vodGroupCategory = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedItem == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedItem);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument skips copying the cursor, and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, which throws if a column is missing, so SELECT *
      // still maps correctly if the column order changes.
      final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "vodGroupCategory");
      final int _cursorIndexOfVodGroupContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_category");
      final VodGroup _result;
      if(_cursor.moveToFirst()) {
        final VodGroupCategory _tmpVodGroupCategory;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVodGroupCategory);
        _tmpVodGroupCategory = __converters.toVodGroupCategory(_tmp);
        final VodGroupContentType _tmpVodGroupContentType;
        final Integer _tmp_1;
        // getInt on a NULL column would give 0, so NULL is checked first and passed to the
        // converter as null.
        if (_cursor.isNull(_cursorIndexOfVodGroupContentType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfVodGroupContentType);
        }
        _tmpVodGroupContentType = __converters.toVodGroupType(_tmp_1);
        final VodContentType _tmpVodContentType;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVodContentType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfVodContentType);
        }
        _tmpVodContentType = __converters.toVodContentType(_tmp_2);
        _result = new VodGroup(_tmpVodGroupCategory,_tmpVodGroupContentType,_tmpVodContentType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to Room's query pool even if mapping
      // the row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodGroup> getAllButAdult() {
    // Excludes rows whose group_type is 1. Rows whose group_type is NULL are excluded too, because
    // NOT (NULL = 1) evaluates to NULL, which WHERE treats as false.
    final String _sql = "SELECT * FROM tb_vod_groups WHERE NOT tb_vod_groups.group_type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "vodGroupCategory");
      final int _cursorIndexOfVodGroupContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_category");
      // Sizing the list to the row count avoids regrowth; an empty result gives an empty, non-null
      // list.
      final List<VodGroup> _result = new ArrayList<VodGroup>(_cursor.getCount());
      // Each row is mapped the same way as in findOne, including the NULL checks on the two
      // integer columns.
      while(_cursor.moveToNext()) {
        final VodGroup _item;
        final VodGroupCategory _tmpVodGroupCategory;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVodGroupCategory);
        _tmpVodGroupCategory = __converters.toVodGroupCategory(_tmp);
        final VodGroupContentType _tmpVodGroupContentType;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVodGroupContentType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfVodGroupContentType);
        }
        _tmpVodGroupContentType = __converters.toVodGroupType(_tmp_1);
        final VodContentType _tmpVodContentType;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVodContentType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfVodContentType);
        }
        _tmpVodContentType = __converters.toVodContentType(_tmp_2);
        _item = new VodGroup(_tmpVodGroupCategory,_tmpVodGroupContentType,_tmpVodContentType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodGroup> getAllGroups() {
    // Returns every row, in whatever order SQLite yields them, including the rows that
    // getAllButAdult filters out.
    final String _sql = "SELECT * FROM tb_vod_groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "vodGroupCategory");
      final int _cursorIndexOfVodGroupContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
      final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_category");
      final List<VodGroup> _result = new ArrayList<VodGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VodGroup _item;
        final VodGroupCategory _tmpVodGroupCategory;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVodGroupCategory);
        _tmpVodGroupCategory = __converters.toVodGroupCategory(_tmp);
        final VodGroupContentType _tmpVodGroupContentType;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfVodGroupContentType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfVodGroupContentType);
        }
        _tmpVodGroupContentType = __converters.toVodGroupType(_tmp_1);
        final VodContentType _tmpVodContentType;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVodContentType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfVodContentType);
        }
        _tmpVodContentType = __converters.toVodContentType(_tmp_2);
        _item = new VodGroup(_tmpVodGroupCategory,_tmpVodGroupContentType,_tmpVodContentType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs in finally so that the cursor and the pooled statement are freed on both the normal
      // and the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
