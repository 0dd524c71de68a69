/*
 * Stores and reads Channel rows in the tb_channels table through a RoomDatabase. The constructor
 * builds four reusable statement helpers once: an insert-or-replace, a delete and an update that
 * both match rows on channel_id plus group_id, and an argument-free delete-all. Each write method
 * wraps one helper call in a transaction that commits only if the call returns normally. Each read
 * method binds its arguments to a pooled query, finds column positions by name, turns rows into
 * Channel objects, and closes the cursor and releases the query in a finally block.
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

import com.zenvelio.iptv.data.models.channel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Delete, update and findBy match a row on both channel_id and group_id, while findOne matches
 * channel_id alone, so callers that know the group should prefer findBy.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelDao_Impl implements ChannelDao {
  // Database that every method checks with assertNotSuspendingTransaction and uses to open
  // transactions; all four helpers below are bound to it.
  public final RoomDatabase __db;

  // Builds the insert statement from createQuery and fills its 14 placeholders from a Channel
  // through bind.
  public final EntityInsertionAdapter<Channel> __insertionAdapterOfChannel;

  // Only the id and group id of the Channel passed in are read, so the other fields may hold any
  // values.
  public final EntityDeletionOrUpdateAdapter<Channel> __deletionAdapterOfChannel;

  // Writes every column of the matching row from the Channel passed in.
  public final EntityDeletionOrUpdateAdapter<Channel> __updateAdapterOfChannel;

  // One compiled statement reused across calls; it must be acquired before use and released
  // afterwards so a later call can take it again.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllChannels;

  public ChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, SQLite deletes a row that clashes with the new one on a uniqueness
    // constraint and then inserts, so storing a channel that is already present overwrites it
    // instead of failing.
    this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_channels` (`channel_id`,`channel_name`,`icon_url`,`icon_url_dark`,`channel_url`,`xml_tv_id`,`has_epg`,`is_video`,`has_hls`,`max_delay`,`group_id`,`group_name`,`position`,`favorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        // Placeholders count from 1 and follow the column list in createQuery, so reordering
        // either side without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each text column gets an explicit SQL NULL when its getter returns null, and the value
        // itself otherwise.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        if (value.getIconUrlDark() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIconUrlDark());
        }
        if (value.getChannelUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChannelUrl());
        }
        if (value.getXmlTvId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getXmlTvId());
        }
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // read methods turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.getEpgProvided() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getVideoChannel() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHlsProvided() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getMaxDelay());
        stmt.bindLong(11, value.getGroupId());
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        stmt.bindLong(13, value.getPosition());
        final int _tmp_3;
        _tmp_3 = value.getFavorite() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
      }
    };
    this.__deletionAdapterOfChannel = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // Both key columns must match, so a channel with id 7 in group 3 is deleted without
        // touching a row with id 7 in group 5.
        return "DELETE FROM `tb_channels` WHERE `channel_id` = ? AND `group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getGroupId());
      }
    };
    // UPDATE OR ABORT makes a constraint violation stop the statement with an error, which
    // propagates out of update before setTransactionSuccessful, so the transaction is rolled back.
    this.__updateAdapterOfChannel = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_channels` SET `channel_id` = ?,`channel_name` = ?,`icon_url` = ?,`icon_url_dark` = ?,`channel_url` = ?,`xml_tv_id` = ?,`has_epg` = ?,`is_video` = ?,`has_hls` = ?,`max_delay` = ?,`group_id` = ?,`group_name` = ?,`position` = ?,`favorite` = ? WHERE `channel_id` = ? AND `group_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        // Placeholders 1 to 14 carry the new values and 15 and 16 pick the row; since both come
        // from the same Channel, id 7 in group 3 is written back as id 7 in group 3, so an update
        // never moves a row to another key.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        if (value.getIconUrlDark() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIconUrlDark());
        }
        if (value.getChannelUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChannelUrl());
        }
        if (value.getXmlTvId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getXmlTvId());
        }
        final int _tmp;
        _tmp = value.getEpgProvided() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getVideoChannel() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHlsProvided() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getMaxDelay());
        stmt.bindLong(11, value.getGroupId());
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        stmt.bindLong(13, value.getPosition());
        final int _tmp_3;
        _tmp_3 = value.getFavorite() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        // These two bindings fill the WHERE clause and must stay in the same order as channel_id
        // and group_id there.
        stmt.bindLong(15, value.getId());
        stmt.bindLong(16, value.getGroupId());
      }
    };
    // Takes no arguments and deletes every row in the table.
    this.__preparedStmtOfDeleteAllChannels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_channels";
        return _query;
      }
    };
  }

  // Marks the transaction successful only after the insert returns, so endTransaction in finally
  // commits; if the insert throws, the flag is never set and the transaction is rolled back.
  @Override
  public long insert(final Channel item) {
    // Throws when the caller is inside a suspending transaction on this database, where this
    // blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the inserted row.
      long _result = __insertionAdapterOfChannel.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends Channel> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfChannel.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The count of deleted rows from handle is discarded, so deleting a channel that is not stored
  // completes without error.
  @Override
  public void delete(final Channel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChannel.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes all items inside one transaction, so either every matching row is removed or, on an
  // error, none are.
  @Override
  public void delete(final List<? extends Channel> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChannel.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updating a Channel whose id and group pair has no stored row changes nothing and raises no
  // error.
  @Override
  public void update(final Channel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChannel.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies every update inside one transaction, so an error in any item rolls back the whole
  // batch.
  @Override
  public void update(final List<? extends Channel> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChannel.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties tb_channels in a single transaction; the number of deleted rows is not returned.
  @Override
  public void deleteAllChannels() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released after it ends,
    // in finally, so it returns to reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChannels.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChannels.release(_stmt);
    }
  }

  // Returns every stored channel sorted by position ascending; SQL leaves the order of rows with
  // equal positions open, and an empty table gives an empty list, never null.
  @Override
  public List<Channel> getAllChannels() {
    final String _sql = "SELECT * FROM tb_channels ORDER BY position ASC";
    // Pooled query declared with zero arguments; it is released in finally once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so the column order of SELECT
      // * does not matter, and a missing column throws instead of reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfIconUrlDark = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url_dark");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfXmlTvId = CursorUtil.getColumnIndexOrThrow(_cursor, "xml_tv_id");
      final int _cursorIndexOfEpgProvided = CursorUtil.getColumnIndexOrThrow(_cursor, "has_epg");
      final int _cursorIndexOfVideoChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfHlsProvided = CursorUtil.getColumnIndexOrThrow(_cursor, "has_hls");
      final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "max_delay");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      // Sized to the row count so adding the rows never has to grow the list.
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Channel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpIconUrlDark;
        _tmpIconUrlDark = _cursor.getString(_cursorIndexOfIconUrlDark);
        final String _tmpChannelUrl;
        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
        final String _tmpXmlTvId;
        _tmpXmlTvId = _cursor.getString(_cursorIndexOfXmlTvId);
        final boolean _tmpEpgProvided;
        final int _tmp;
        // Any nonzero stored value reads as true, so a stored 2 gives true and only 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfEpgProvided);
        _tmpEpgProvided = _tmp != 0;
        final boolean _tmpVideoChannel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVideoChannel);
        _tmpVideoChannel = _tmp_1 != 0;
        final boolean _tmpHlsProvided;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHlsProvided);
        _tmpHlsProvided = _tmp_2 != 0;
        final int _tmpMaxDelay;
        _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpFavorite;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_3 != 0;
        // Arguments follow the Channel constructor order; swapping two same-typed values such as
        // group id and position would compile but fill the wrong fields.
        _item = new Channel(_tmpId,_tmpName,_tmpIconUrl,_tmpIconUrlDark,_tmpChannelUrl,_tmpXmlTvId,_tmpEpgProvided,_tmpVideoChannel,_tmpHlsProvided,_tmpMaxDelay,_tmpGroupId,_tmpGroupName,_tmpPosition,_tmpFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on success and on error
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as getAllChannels, limited to rows whose group_id equals the argument; an
  // unknown group gives an empty list.
  @Override
  public List<Channel> findChannelsForGroup(final int groupId) {
    final String _sql = "SELECT * FROM tb_channels WHERE group_id = ? ORDER BY position ASC";
    // One argument is declared, and it is bound at index 1 to the group_id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfIconUrlDark = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url_dark");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfXmlTvId = CursorUtil.getColumnIndexOrThrow(_cursor, "xml_tv_id");
      final int _cursorIndexOfEpgProvided = CursorUtil.getColumnIndexOrThrow(_cursor, "has_epg");
      final int _cursorIndexOfVideoChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfHlsProvided = CursorUtil.getColumnIndexOrThrow(_cursor, "has_hls");
      final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "max_delay");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Channel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpIconUrlDark;
        _tmpIconUrlDark = _cursor.getString(_cursorIndexOfIconUrlDark);
        final String _tmpChannelUrl;
        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
        final String _tmpXmlTvId;
        _tmpXmlTvId = _cursor.getString(_cursorIndexOfXmlTvId);
        final boolean _tmpEpgProvided;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEpgProvided);
        _tmpEpgProvided = _tmp != 0;
        final boolean _tmpVideoChannel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVideoChannel);
        _tmpVideoChannel = _tmp_1 != 0;
        final boolean _tmpHlsProvided;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHlsProvided);
        _tmpHlsProvided = _tmp_2 != 0;
        final int _tmpMaxDelay;
        _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpFavorite;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_3 != 0;
        _item = new Channel(_tmpId,_tmpName,_tmpIconUrl,_tmpIconUrlDark,_tmpChannelUrl,_tmpXmlTvId,_tmpEpgProvided,_tmpVideoChannel,_tmpHlsProvided,_tmpMaxDelay,_tmpGroupId,_tmpGroupName,_tmpPosition,_tmpFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by the full pair of channel id and group id and returns it, or null when no
  // row matches.
  @Override
  public Channel findBy(final int channelId, final int groupId) {
    final String _sql = "SELECT * FROM tb_channels WHERE channel_id = ? AND group_id = ?";
    // Two arguments: channelId goes to index 1 and groupId to index 2, matching their order in the
    // WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfIconUrlDark = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url_dark");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfXmlTvId = CursorUtil.getColumnIndexOrThrow(_cursor, "xml_tv_id");
      final int _cursorIndexOfEpgProvided = CursorUtil.getColumnIndexOrThrow(_cursor, "has_epg");
      final int _cursorIndexOfVideoChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfHlsProvided = CursorUtil.getColumnIndexOrThrow(_cursor, "has_hls");
      final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "max_delay");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final Channel _result;
      // Only the first row is read; when the cursor is empty, moveToFirst returns false and the
      // method returns null, so callers must check for null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpIconUrlDark;
        _tmpIconUrlDark = _cursor.getString(_cursorIndexOfIconUrlDark);
        final String _tmpChannelUrl;
        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
        final String _tmpXmlTvId;
        _tmpXmlTvId = _cursor.getString(_cursorIndexOfXmlTvId);
        final boolean _tmpEpgProvided;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEpgProvided);
        _tmpEpgProvided = _tmp != 0;
        final boolean _tmpVideoChannel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVideoChannel);
        _tmpVideoChannel = _tmp_1 != 0;
        final boolean _tmpHlsProvided;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHlsProvided);
        _tmpHlsProvided = _tmp_2 != 0;
        final int _tmpMaxDelay;
        _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpFavorite;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_3 != 0;
        _result = new Channel(_tmpId,_tmpName,_tmpIconUrl,_tmpIconUrlDark,_tmpChannelUrl,_tmpXmlTvId,_tmpEpgProvided,_tmpVideoChannel,_tmpHlsProvided,_tmpMaxDelay,_tmpGroupId,_tmpGroupName,_tmpPosition,_tmpFavorite);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Matches on channel_id alone, so when the same id is stored under several groups, the first row
  // the cursor yields is returned, and without ORDER BY SQL does not fix which one that is.
  @Override
  public Channel findOne(final int channelId) {
    final String _sql = "SELECT * FROM tb_channels WHERE channel_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfIconUrlDark = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url_dark");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfXmlTvId = CursorUtil.getColumnIndexOrThrow(_cursor, "xml_tv_id");
      final int _cursorIndexOfEpgProvided = CursorUtil.getColumnIndexOrThrow(_cursor, "has_epg");
      final int _cursorIndexOfVideoChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfHlsProvided = CursorUtil.getColumnIndexOrThrow(_cursor, "has_hls");
      final int _cursorIndexOfMaxDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "max_delay");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final Channel _result;
      // An empty cursor makes moveToFirst return false and the result null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpIconUrlDark;
        _tmpIconUrlDark = _cursor.getString(_cursorIndexOfIconUrlDark);
        final String _tmpChannelUrl;
        _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
        final String _tmpXmlTvId;
        _tmpXmlTvId = _cursor.getString(_cursorIndexOfXmlTvId);
        final boolean _tmpEpgProvided;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEpgProvided);
        _tmpEpgProvided = _tmp != 0;
        final boolean _tmpVideoChannel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVideoChannel);
        _tmpVideoChannel = _tmp_1 != 0;
        final boolean _tmpHlsProvided;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHlsProvided);
        _tmpHlsProvided = _tmp_2 != 0;
        final int _tmpMaxDelay;
        _tmpMaxDelay = _cursor.getInt(_cursorIndexOfMaxDelay);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpFavorite;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp_3 != 0;
        _result = new Channel(_tmpId,_tmpName,_tmpIconUrl,_tmpIconUrlDark,_tmpChannelUrl,_tmpXmlTvId,_tmpEpgProvided,_tmpVideoChannel,_tmpHlsProvided,_tmpMaxDelay,_tmpGroupId,_tmpGroupName,_tmpPosition,_tmpFavorite);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
