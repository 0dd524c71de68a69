/*
 * Stores and reads EPG programme rows in the SQLite table tb_channel_epg through the Room runtime,
 * mapping each row to a ChannelEpgProgramme and back. Writes go through adapters built once in the
 * constructor, so an entity's twelve fields are always bound in the same column order. Every write
 * method opens its own transaction on the shared database and ends it in a finally block, so a
 * failed statement leaves no partial change behind. Reads fetch pooled queries, walk the cursor
 * and convert the start and stop columns between Long and Date with the shared RoomConverters
 * instance.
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

import com.zenvelio.iptv.data.local.dbstore.converters.RoomConverters;
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ChannelEpgProgrammeDao on top of one RoomDatabase, with its insert, delete and update
 * statements built when the object is constructed.
 */
public final class ChannelEpgProgrammeDao_Impl implements ChannelEpgProgrammeDao {
  /**
   * Database that runs every statement here and supplies the transactions; each adapter and the
   * shared statement are bound to this same instance.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE, so a new row that clashes with an existing key
   * overwrites that row instead of failing.
   */
  public final EntityInsertionAdapter<ChannelEpgProgramme> __insertionAdapterOfChannelEpgProgramme;

  /**
   * Deletes entities matched by id only; no other field of the passed entity affects which row
   * goes.
   */
  public final EntityDeletionOrUpdateAdapter<ChannelEpgProgramme> __deletionAdapterOfChannelEpgProgramme;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<ChannelEpgProgramme> __updateAdapterOfChannelEpgProgramme;

  /**
   * Reusable compiled statement for deleteEpgFor; it has to be acquired before binding and
   * released afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteEpgFor;

  /**
   * Converts start and stop between Date and Long for both binding and reading; one instance
   * serves every adapter and query here.
   */
  public final RoomConverters __roomConverters = new RoomConverters();

  /**
   * Builds each adapter and the shared statement against the given database, so it must be called
   * before any DAO method runs.
   */
  public ChannelEpgProgrammeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelEpgProgramme = new EntityInsertionAdapter<ChannelEpgProgramme>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder numbers used in bind: 1 is id, 4 and 5 are start
        // and stop, 12 is imageBig.
        return "INSERT OR REPLACE INTO `tb_channel_epg` (`id`,`contentId`,`title`,`start`,`stop`,`desc`,`channelName`,`channelId`,`home_group`,`home_group_order`,`image`,`imageBig`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the twelve placeholders from the entity, binding NULL for any null field rather than
      // calling bindLong or bindString on it.
      @Override
      public void bind(SupportSQLiteStatement statement, ChannelEpgProgramme value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getContentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getContentId());
        }
        if (value.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTitle());
        }
        // Start is bound as whatever Long the converter returns, and a null result is stored as
        // NULL; stop at placeholder 5 follows the same path.
        final Long _tmp;
        _tmp = __roomConverters.dateToTimestamp(value.getStart());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __roomConverters.dateToTimestamp(value.getStop());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        if (value.getDesc() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDesc());
        }
        if (value.getChannelName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getChannelName());
        }
        if (value.getChannelId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getChannelId());
        }
        if (value.getHomeGroup() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getHomeGroup());
        }
        if (value.getHomeGroupOrder() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getHomeGroupOrder());
        }
        if (value.getImage() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getImage());
        }
        if (value.getImageBig() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getImageBig());
        }
      }
    };
    // Removes rows by primary key using only the entity's id.
    this.__deletionAdapterOfChannelEpgProgramme = new EntityDeletionOrUpdateAdapter<ChannelEpgProgramme>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_channel_epg` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChannelEpgProgramme value) {
        // An entity with a null id binds NULL, and since id = NULL is never true in SQL, no row is
        // deleted.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
      }
    };
    // Full-row update keyed on id; OR ABORT makes a constraint clash stop this statement with an
    // exception instead of silently skipping it.
    this.__updateAdapterOfChannelEpgProgramme = new EntityDeletionOrUpdateAdapter<ChannelEpgProgramme>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: the first twelve set the columns in the insert's order, and the
        // thirteenth is the id in the WHERE clause.
        return "UPDATE OR ABORT `tb_channel_epg` SET `id` = ?,`contentId` = ?,`title` = ?,`start` = ?,`stop` = ?,`desc` = ?,`channelName` = ?,`channelId` = ?,`home_group` = ?,`home_group_order` = ?,`image` = ?,`imageBig` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChannelEpgProgramme value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getContentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getContentId());
        }
        if (value.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTitle());
        }
        final Long _tmp;
        _tmp = __roomConverters.dateToTimestamp(value.getStart());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __roomConverters.dateToTimestamp(value.getStop());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        if (value.getDesc() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDesc());
        }
        if (value.getChannelName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getChannelName());
        }
        if (value.getChannelId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getChannelId());
        }
        if (value.getHomeGroup() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getHomeGroup());
        }
        if (value.getHomeGroupOrder() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getHomeGroupOrder());
        }
        if (value.getImage() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getImage());
        }
        if (value.getImageBig() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getImageBig());
        }
        // The id is bound a second time as placeholder 13 for the WHERE clause; a null id matches
        // no row, so nothing is updated.
        if (value.getId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, value.getId());
        }
      }
    };
    // Statement compiled on demand and shared between calls, which saves preparing the DELETE
    // again each time deleteEpgFor runs.
    this.__preparedStmtOfDeleteEpgFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must match, so rows of the same channelId under another channelName are
        // kept.
        final String _query = "DELETE FROM tb_channel_epg WHERE channelId = ? AND channelName = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one programme inside its own transaction and returns the row ID the
   * insertion adapter reports.
   */
  @Override
  public long insert(final ChannelEpgProgramme channelEpgProgramme) {
    // Fails at once if called from a thread that is suspended inside a coroutine transaction,
    // where a blocking transaction here could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is never reached, so the finally block
      // rolls the transaction back.
      long _result = __insertionAdapterOfChannelEpgProgramme.insertAndReturnId(channelEpgProgramme);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure, so the transaction is always closed and the database is
      // not left locked.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction, so either all rows are written or none are.
   */
  @Override
  public List<Long> insert(final List<? extends ChannelEpgProgramme> channelEpgProgramme) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned list holds one row ID per input entity, in input order; an empty input
      // produces an empty list.
      List<Long> _result = __insertionAdapterOfChannelEpgProgramme.insertAndReturnIdsList(channelEpgProgramme);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the single row whose id equals the entity's id, inside its own transaction.
   */
  @Override
  public void delete(final ChannelEpgProgramme channelEpgProgramme) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity into the DELETE statement and executes it once.
      __deletionAdapterOfChannelEpgProgramme.handle(channelEpgProgramme);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every listed entity by id in one transaction; a failure on any element rolls back the
   * deletions already made for the earlier elements.
   */
  @Override
  public void delete(final List<? extends ChannelEpgProgramme> channelEpgProgramme) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChannelEpgProgramme.handleMultiple(channelEpgProgramme);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has the same id with every field of the entity.
   */
  @Override
  public void update(final ChannelEpgProgramme channelEpgProgramme) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When no row has this id, the UPDATE changes nothing and raises no error.
      __updateAdapterOfChannelEpgProgramme.handle(channelEpgProgramme);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates all listed entities in a single transaction, each matched by its own id.
   */
  @Override
  public void update(final List<? extends ChannelEpgProgramme> channelEpgProgramme) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChannelEpgProgramme.handleMultiple(channelEpgProgramme);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every programme stored under both the given channelId and the given name in the
   * channelName column, and returns how many rows went.
   */
  @Override
  public int deleteEpgFor(final int channelId, final String providerName) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it has to be handed back through release in the finally
    // block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEpgFor.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, channelId);
    _argIndex = 2;
    // A null providerName binds NULL, and channelName = NULL is never true in SQL, so the call
    // then deletes no rows and returns 0.
    if (providerName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, providerName);
    }
    // Binding happens before the transaction starts; only the execution itself runs inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which becomes the method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction lets the next call reuse the compiled statement even when
      // execution threw.
      __preparedStmtOfDeleteEpgFor.release(_stmt);
    }
  }

  /**
   * Looks up one programme by id and returns null when no row matches.
   */
  @Override
  public ChannelEpgProgramme findOne(final int id) {
    final String _sql = "SELECT * FROM tb_channel_epg WHERE id = ?";
    // Takes a pooled query with room for one argument; release in the finally block returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly with no cancellation signal; the cursor has to be closed before the
    // query is released.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the mapping does not rely on SELECT * column
      // order and throws if a column is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfStop = CursorUtil.getColumnIndexOrThrow(_cursor, "stop");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
      final int _cursorIndexOfHomeGroupOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group_order");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageBig = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBig");
      final ChannelEpgProgramme _result;
      // Only the first row is read; with id as the lookup key at most one row is expected.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        }
        final String _tmpTitle;
        // getString returns null for a NULL column, so text fields need no isNull check, unlike
        // the numeric ones.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStart);
        }
        final Date _tmpStart;
        // The raw Long, or null, passes through the converter, so a NULL start column is converted
        // from null rather than from 0.
        _tmpStart = __roomConverters.fromTimestamp(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStop)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStop);
        }
        final Date _tmpStop;
        _tmpStop = __roomConverters.fromTimestamp(_tmp_1);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final String _tmpChannelName;
        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        // channelId is read back as an Integer with getInt, matching the int parameters used to
        // filter on it, and stays null when the column is NULL.
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpHomeGroup;
        _tmpHomeGroup = _cursor.getString(_cursorIndexOfHomeGroup);
        final String _tmpHomeGroupOrder;
        _tmpHomeGroupOrder = _cursor.getString(_cursorIndexOfHomeGroupOrder);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpImageBig;
        _tmpImageBig = _cursor.getString(_cursorIndexOfImageBig);
        _result = new ChannelEpgProgramme(_tmpId,_tmpContentId,_tmpTitle,_tmpStart,_tmpStop,_tmpDesc,_tmpChannelName,_tmpChannelId,_tmpHomeGroup,_tmpHomeGroupOrder,_tmpImage,_tmpImageBig);
      } else {
        // An empty result gives null rather than an exception, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then returns the query to the pool, whether mapping succeeded or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every programme whose channelId equals the argument; the order of the rows is whatever
   * SQLite yields, since the query has no ORDER BY.
   */
  @Override
  public List<ChannelEpgProgramme> getProgrammesForChannel(final int channelId) {
    final String _sql = "SELECT * FROM tb_channel_epg WHERE channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfStop = CursorUtil.getColumnIndexOrThrow(_cursor, "stop");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
      final int _cursorIndexOfHomeGroupOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group_order");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageBig = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBig");
      // The list is presized to the cursor's row count, so adding the rows never triggers a
      // regrow; no match gives an empty list, not null.
      final List<ChannelEpgProgramme> _result = new ArrayList<ChannelEpgProgramme>(_cursor.getCount());
      // Each row is mapped the same way as in findOne, with NULL numeric columns becoming null
      // wrappers.
      while(_cursor.moveToNext()) {
        final ChannelEpgProgramme _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStart);
        }
        final Date _tmpStart;
        _tmpStart = __roomConverters.fromTimestamp(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStop)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStop);
        }
        final Date _tmpStop;
        _tmpStop = __roomConverters.fromTimestamp(_tmp_1);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final String _tmpChannelName;
        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpHomeGroup;
        _tmpHomeGroup = _cursor.getString(_cursorIndexOfHomeGroup);
        final String _tmpHomeGroupOrder;
        _tmpHomeGroupOrder = _cursor.getString(_cursorIndexOfHomeGroupOrder);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpImageBig;
        _tmpImageBig = _cursor.getString(_cursorIndexOfImageBig);
        _item = new ChannelEpgProgramme(_tmpId,_tmpContentId,_tmpTitle,_tmpStart,_tmpStop,_tmpDesc,_tmpChannelName,_tmpChannelId,_tmpHomeGroup,_tmpHomeGroupOrder,_tmpImage,_tmpImageBig);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the whole table into memory at once, which for a large EPG means one object for each
   * programme row.
   */
  @Override
  public List<ChannelEpgProgramme> getAllProgrammes() {
    // Rows are grouped by ascending channelId; SQLite puts NULL channelIds first, and rows sharing
    // a channelId come in no defined order.
    final String _sql = "SELECT * FROM tb_channel_epg ORDER BY channelId ASC";
    // Zero argument slots, because this query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfStop = CursorUtil.getColumnIndexOrThrow(_cursor, "stop");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
      final int _cursorIndexOfHomeGroupOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group_order");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageBig = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBig");
      // An empty table gives an empty list rather than null.
      final List<ChannelEpgProgramme> _result = new ArrayList<ChannelEpgProgramme>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChannelEpgProgramme _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStart)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStart);
        }
        final Date _tmpStart;
        _tmpStart = __roomConverters.fromTimestamp(_tmp);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStop)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStop);
        }
        final Date _tmpStop;
        _tmpStop = __roomConverters.fromTimestamp(_tmp_1);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final String _tmpChannelName;
        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
        final Integer _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        }
        final String _tmpHomeGroup;
        _tmpHomeGroup = _cursor.getString(_cursorIndexOfHomeGroup);
        final String _tmpHomeGroupOrder;
        _tmpHomeGroupOrder = _cursor.getString(_cursorIndexOfHomeGroupOrder);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpImageBig;
        _tmpImageBig = _cursor.getString(_cursorIndexOfImageBig);
        _item = new ChannelEpgProgramme(_tmpId,_tmpContentId,_tmpTitle,_tmpStart,_tmpStop,_tmpDesc,_tmpChannelName,_tmpChannelId,_tmpHomeGroup,_tmpHomeGroupOrder,_tmpImage,_tmpImageBig);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even if building an entity throws partway through the
      // rows.
      _cursor.close();
      _statement.release();
    }
  }
}
