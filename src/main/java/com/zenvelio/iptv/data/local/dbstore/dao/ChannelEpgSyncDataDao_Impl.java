/*
 * Stores and loads ChannelEpgSyncData rows of tb_channel_epg_sync through a RoomDatabase, and also
 * loads each such row together with its tb_channel_epg programmes. The constructor builds three
 * statement adapters that hold the insert, delete and update SQL and bind an entity's fields. Each
 * write method runs its adapter inside a transaction that is marked successful only after the
 * adapter returns. The reads bind a channel id, walk a cursor and turn the synced column back into
 * a Date through the shared RoomConverters. The relation read first gathers the distinct parent
 * channel ids, fills one programme list per id with a batched IN query, then rewinds the cursor to
 * pair each parent with its list.
 */
package com.zenvelio.iptv.data.local.dbstore.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvelio.iptv.data.local.dbstore.converters.RoomConverters;
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme;
import com.zenvelio.iptv.data.models.channel.ChannelEpgSyncData;
import com.zenvelio.iptv.data.models.channel.ChannelEpgSyncWithProgrammes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ChannelEpgSyncDataDao_Impl implements ChannelEpgSyncDataDao {
  /**
   * Every read and write method calls assertNotSuspendingTransaction on this database before it
   * runs a statement.
   */
  public final RoomDatabase __db;

  /**
   * The INSERT OR REPLACE statement means that inserting a row whose key already exists replaces
   * that row instead of failing.
   */
  public final EntityInsertionAdapter<ChannelEpgSyncData> __insertionAdapterOfChannelEpgSyncData;

  public final EntityDeletionOrUpdateAdapter<ChannelEpgSyncData> __deletionAdapterOfChannelEpgSyncData;

  public final EntityDeletionOrUpdateAdapter<ChannelEpgSyncData> __updateAdapterOfChannelEpgSyncData;

  /**
   * Shared by all adapters and reads, so the Date-to-Long mapping of synced is the same on the
   * write path and the read path.
   */
  public final RoomConverters __converters = new RoomConverters();

  public ChannelEpgSyncDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelEpgSyncData = new EntityInsertionAdapter<ChannelEpgSyncData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_channel_epg_sync` (`channelId`,`channelName`,`synced`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelEpgSyncData value) {
        // The bind positions 1 to 3 follow the column order in the INSERT text, so adding or
        // reordering a column means changing both together.
        stmt.bindLong(1, (long) value.getChannelId());
        if (value.getChannelName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelName());
        }
        // When the converter yields null, the synced column is stored as SQL NULL rather than as a
        // number.
        final Long _tmp = __converters.dateToTimestamp(value.getSynced());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfChannelEpgSyncData = new EntityDeletionOrUpdateAdapter<ChannelEpgSyncData>(__db) {
      @Override
      public String createQuery() {
        // The row is matched only on channelId, so the other fields of the passed item have no
        // effect on what is deleted.
        return "DELETE FROM `tb_channel_epg_sync` WHERE `channelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelEpgSyncData value) {
        stmt.bindLong(1, (long) value.getChannelId());
      }
    };
    this.__updateAdapterOfChannelEpgSyncData = new EntityDeletionOrUpdateAdapter<ChannelEpgSyncData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement. channelId is both set and used
        // as the match key.
        return "UPDATE OR ABORT `tb_channel_epg_sync` SET `channelId` = ?,`channelName` = ?,`synced` = ? WHERE `channelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelEpgSyncData value) {
        stmt.bindLong(1, (long) value.getChannelId());
        if (value.getChannelName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelName());
        }
        final Long _tmp = __converters.dateToTimestamp(value.getSynced());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // Position 4 binds the same channelId as position 1, so an update can only rewrite the row
        // that already has that id. It cannot move a row to a new id.
        stmt.bindLong(4, (long) value.getChannelId());
      }
    };
  }

  @Override
  public long insert(final ChannelEpgSyncData item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the insert back.
      final long _result = __insertionAdapterOfChannelEpgSyncData.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends ChannelEpgSyncData> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are inserted in one transaction, and the returned ids follow the list order. A
      // failure on any item rolls back the whole list.
      final List<Long> _result = __insertionAdapterOfChannelEpgSyncData.insertAndReturnIdsList(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ChannelEpgSyncData item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChannelEpgSyncData.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends ChannelEpgSyncData> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per item inside this single transaction, so either all
      // of the deletes apply or none of them do.
      __deletionAdapterOfChannelEpgSyncData.handleMultiple(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ChannelEpgSyncData item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChannelEpgSyncData.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends ChannelEpgSyncData> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are updated one per item in one transaction. An OR ABORT conflict on any item throws,
      // and the earlier updates are then rolled back as well.
      __updateAdapterOfChannelEpgSyncData.handleMultiple(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChannelEpgSyncData> getSyncFor(final Integer channelId) {
    final String _sql = "SELECT * FROM tb_channel_epg_sync WHERE channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Because "channelId = NULL" is never true in SQL, a null argument
    // always returns an empty list.
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      // The list is sized from the row count, and one entity is added per row in cursor order.
      final List<ChannelEpgSyncData> _result = new ArrayList<ChannelEpgSyncData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChannelEpgSyncData _item;
        _item = new ChannelEpgSyncData();
        _item.setChannelId(_cursor.getInt(_cursorIndexOfChannelId));
        _item.setChannelName(_cursor.getString(_cursorIndexOfChannelName));
        final Long _tmp;
        // The isNull check keeps a NULL synced as null. A plain getLong would not distinguish NULL
        // from a stored timestamp.
        if (_cursor.isNull(_cursorIndexOfSynced)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfSynced);
        }
        _item.setSynced(__converters.fromTimestamp(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChannelEpgSyncWithProgrammes> getChannelEpgSyncWithProgrammes(final Integer channelId) {
    final String _sql = "SELECT * FROM tb_channel_epg_sync WHERE channelId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
        final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
        final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
        // The map is keyed by parent channelId. Its values start as empty lists that the relation
        // fetch fills in place.
        final LongSparseArray<ArrayList<ChannelEpgProgramme>> _collectionChannelProgrammes = new LongSparseArray<ArrayList<ChannelEpgProgramme>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfChannelId);
          // Duplicate parent ids share one list, so the programme query binds each id only once.
          if (_collectionChannelProgrammes.get(_tmpKey) == null) {
            _collectionChannelProgrammes.put(_tmpKey, new ArrayList<ChannelEpgProgramme>());
          }
        }
        // The cursor is rewound to before the first row so that the second loop starts again at
        // row one. Without the rewind, moveToNext would already be past the end and the result
        // would be empty.
        _cursor.moveToPosition(-1);
        __fetchRelationshipTbChannelEpgAscomGssMediaIptvDataModelsChannelChannelEpgProgramme(_collectionChannelProgrammes);
        final List<ChannelEpgSyncWithProgrammes> _result = new ArrayList<ChannelEpgSyncWithProgrammes>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ChannelEpgSyncWithProgrammes _item;
          final ChannelEpgSyncData _tmpParent;
          // A parent is null only when all three columns are NULL. Otherwise each column is read
          // into a new ChannelEpgSyncData.
          if ( _cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfSynced)) {
            _tmpParent = null;
          } else {
            _tmpParent = new ChannelEpgSyncData();
            _tmpParent.setChannelId(_cursor.getInt(_cursorIndexOfChannelId));
            _tmpParent.setChannelName(_cursor.getString(_cursorIndexOfChannelName));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfSynced)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSynced);
            }
            _tmpParent.setSynced(__converters.fromTimestamp(_tmp));
          }
          ArrayList<ChannelEpgProgramme> _tmpTbChannelEpgCollection = null;
          final long _tmpKey = _cursor.getLong(_cursorIndexOfChannelId);
          _tmpTbChannelEpgCollection = _collectionChannelProgrammes.get(_tmpKey);
          // An id that was not in the map still gets an empty list, so the programme list in each
          // result item is never null.
          if (_tmpTbChannelEpgCollection == null) {
            _tmpTbChannelEpgCollection = new ArrayList<ChannelEpgProgramme>();
          }
          _item = new ChannelEpgSyncWithProgrammes(_tmpParent,_tmpTbChannelEpgCollection);
          _result.add(_item);
        }
        // The transaction is marked successful only after both queries and the whole mapping have
        // finished.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills each list in the map with the tb_channel_epg rows whose channelId equals that list's
   * key. The method adds to the caller's lists and returns nothing. An empty map issues no query.
   * A map larger than RoomDatabase.MAX_BIND_PARAMETER_CNT is copied key by key into chunks of at
   * most that size, and the method calls itself once per chunk. For example, with a limit of N and
   * 2N+1 keys, it makes three calls holding N, N and 1 keys.
   */
  public final void __fetchRelationshipTbChannelEpgAscomGssMediaIptvDataModelsChannelChannelEpgProgramme(
      final LongSparseArray<ArrayList<ChannelEpgProgramme>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // if the size is too big, split it up into several lookups
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<ChannelEpgProgramme>> _tmpInnerMap = new LongSparseArray<ArrayList<ChannelEpgProgramme>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the same list objects as _map, so rows added during the recursive call
        // land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipTbChannelEpgAscomGssMediaIptvDataModelsChannelChannelEpgProgramme(_tmpInnerMap);
          // A new chunk is started after each full chunk has been fetched, so no key is sent
          // twice.
          _tmpInnerMap = new LongSparseArray<ArrayList<ChannelEpgProgramme>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // This sends the last partial chunk. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and no extra query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipTbChannelEpgAscomGssMediaIptvDataModelsChannelChannelEpgProgramme(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`contentId`,`title`,`start`,`stop`,`desc`,`channelName`,`channelId`,`home_group`,`home_group_order`,`image`,`imageBig` FROM `tb_channel_epg` WHERE `channelId` IN (");
    final int _inputSize = _map.size();
    // One ? placeholder is appended per key, so the number of bound arguments equals the map size.
    // The size check above keeps that number within the limit.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a channelId column, rows cannot be grouped, so the method returns and leaves every
      // list unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "channelId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndex(_cursor, "contentId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndex(_cursor, "start");
      final int _cursorIndexOfStop = CursorUtil.getColumnIndex(_cursor, "stop");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndex(_cursor, "desc");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndex(_cursor, "channelName");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndex(_cursor, "channelId");
      final int _cursorIndexOfHomeGroup = CursorUtil.getColumnIndex(_cursor, "home_group");
      final int _cursorIndexOfHomeGroupOrder = CursorUtil.getColumnIndex(_cursor, "home_group_order");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "image");
      final int _cursorIndexOfImageBig = CursorUtil.getColumnIndex(_cursor, "imageBig");
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<ChannelEpgProgramme> _tmpRelation = _map.get(_tmpKey);
        // Rows whose channelId is not a key in this map are skipped.
        if (_tmpRelation != null) {
          final ChannelEpgProgramme _item_1;
          final Long _tmpId;
          // A column index of -1 means the column is absent from the cursor. Each field is then
          // read as null, and NULL values also map to null.
          if (_cursorIndexOfId == -1) {
            _tmpId = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
          }
          final Long _tmpContentId;
          if (_cursorIndexOfContentId == -1) {
            _tmpContentId = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfContentId)) {
              _tmpContentId = null;
            } else {
              _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            }
          }
          final String _tmpTitle;
          if (_cursorIndexOfTitle == -1) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final Date _tmpStart;
          if (_cursorIndexOfStart == -1) {
            _tmpStart = null;
          } else {
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStart)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStart);
            }
            _tmpStart = __converters.fromTimestamp(_tmp);
          }
          final Date _tmpStop;
          if (_cursorIndexOfStop == -1) {
            _tmpStop = null;
          } else {
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStop)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStop);
            }
            _tmpStop = __converters.fromTimestamp(_tmp_1);
          }
          final String _tmpDesc;
          if (_cursorIndexOfDesc == -1) {
            _tmpDesc = null;
          } else {
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
          }
          final String _tmpChannelName;
          if (_cursorIndexOfChannelName == -1) {
            _tmpChannelName = null;
          } else {
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
          }
          final Integer _tmpChannelId;
          if (_cursorIndexOfChannelId == -1) {
            _tmpChannelId = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
          }
          final String _tmpHomeGroup;
          if (_cursorIndexOfHomeGroup == -1) {
            _tmpHomeGroup = null;
          } else {
            _tmpHomeGroup = _cursor.getString(_cursorIndexOfHomeGroup);
          }
          final String _tmpHomeGroupOrder;
          if (_cursorIndexOfHomeGroupOrder == -1) {
            _tmpHomeGroupOrder = null;
          } else {
            _tmpHomeGroupOrder = _cursor.getString(_cursorIndexOfHomeGroupOrder);
          }
          final String _tmpImage;
          if (_cursorIndexOfImage == -1) {
            _tmpImage = null;
          } else {
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
          }
          final String _tmpImageBig;
          if (_cursorIndexOfImageBig == -1) {
            _tmpImageBig = null;
          } else {
            _tmpImageBig = _cursor.getString(_cursorIndexOfImageBig);
          }
          // The constructor arguments follow the column order of the SELECT text above. Each
          // programme is appended to its channel's list in cursor order.
          _item_1 = new ChannelEpgProgramme(_tmpId,_tmpContentId,_tmpTitle,_tmpStart,_tmpStop,_tmpDesc,_tmpChannelName,_tmpChannelId,_tmpHomeGroup,_tmpHomeGroupOrder,_tmpImage,_tmpImageBig);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
