/*
 * Maps RadioGroup objects to rows of the tb_radio_groups table through Room, with columns id and
 * group_name. The constructor builds one compiled-statement adapter for each kind of write:
 * insert-or-replace, delete by id, update by id and delete all. Each write method wraps its
 * adapter call in its own transaction, which commits only when the call returns without throwing.
 * The two reads bind their arguments into a pooled query, walk the cursor, and copy id and
 * group_name into new RadioGroup objects through setters.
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

import com.zenvelio.iptv.data.models.radio.RadioGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioGroupDao_Impl implements RadioGroupDao {
  // Database that every statement and transaction here runs against; all adapters below are built
  // on it, so they share its connection and transaction state.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RadioGroup> __insertionAdapterOfRadioGroup;

  public final EntityDeletionOrUpdateAdapter<RadioGroup> __deletionAdapterOfRadioGroup;

  public final EntityDeletionOrUpdateAdapter<RadioGroup> __updateAdapterOfRadioGroup;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RadioGroupDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Conflict policy is REPLACE: inserting a group that clashes with an existing row on a unique
    // key removes that row and writes the new one instead of failing. A null name is bound as SQL
    // NULL rather than passed to bindString.
    this.__insertionAdapterOfRadioGroup = new EntityInsertionAdapter<RadioGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_radio_groups` (`id`,`group_name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioGroup value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    // Only the id is bound, so a group is deleted by id alone whatever its name holds; an id with
    // no row deletes nothing and raises no error.
    this.__deletionAdapterOfRadioGroup = new EntityDeletionOrUpdateAdapter<RadioGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_radio_groups` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioGroup value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // The id fills both the SET and the WHERE placeholder, so this rewrites group_name of the row
    // with the same id and never moves a row to a new id. Under ABORT, a constraint violation
    // aborts the statement instead of replacing rows.
    this.__updateAdapterOfRadioGroup = new EntityDeletionOrUpdateAdapter<RadioGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_radio_groups` SET `id` = ?,`group_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RadioGroup value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getId());
      }
    };
    // Compiled once and shared; deleteAll acquires it and must release it afterwards so that later
    // calls can reuse it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_radio_groups";
        return _query;
      }
    };
  }

  @Override
  public long insert(final RadioGroup radioGroup) {
    // Room rejects this blocking call while a suspending transaction is active, before any
    // transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row; under REPLACE this is the row that now holds
      // the group.
      long _result = __insertionAdapterOfRadioGroup.insertAndReturnId(radioGroup);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends RadioGroup> radioGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All groups go into one transaction, so a throw on any item rolls back the whole list; the
      // returned ids follow the order of the input list.
      List<Long> _result = __insertionAdapterOfRadioGroup.insertAndReturnIdsList(radioGroups);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RadioGroup radioGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle counts the affected rows, but the count is dropped here, so deleting a group that
      // is not stored is not an error.
      __deletionAdapterOfRadioGroup.handle(radioGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends RadioGroup> radioGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRadioGroup.handleMultiple(radioGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RadioGroup radioGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A group whose id matches no row changes nothing and raises nothing.
      __updateAdapterOfRadioGroup.handle(radioGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends RadioGroup> radioGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRadioGroup.handleMultiple(radioGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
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
  public RadioGroup findOne(final int id) {
    // The argument count of 1 matches the single placeholder; the pooled query is released in the
    // finally block after the cursor is closed.
    final String _sql = "SELECT * FROM tb_radio_groups WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the mapping does not depend on the column order
      // of SELECT *; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final RadioGroup _result;
      // Only the first row is read. With no matching id the method returns null rather than
      // throwing, and a NULL group_name comes back as a null name.
      if(_cursor.moveToFirst()) {
        _result = new RadioGroup();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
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
  public List<RadioGroup> getAllRadioGroups() {
    final String _sql = "SELECT * FROM tb_radio_groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<RadioGroup> _result = new ArrayList<RadioGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RadioGroup _item;
        _item = new RadioGroup();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
