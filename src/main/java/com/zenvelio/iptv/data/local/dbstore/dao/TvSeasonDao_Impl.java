/*
 * Stores TV seasons in the tb_season table of a Room database and reads them back, either alone or
 * joined with their episodes from tb_episodes. The constructor builds three statement adapters:
 * insert-or-replace, delete by seasonId, and update by seasonId. Each write method runs one of
 * these adapters inside its own transaction. The read methods map cursor columns onto TvShowSeason
 * objects and use the shared RoomConverters for the vod_type column. getSeasonWithEpisodes reads
 * all seasons, collects their ids, has the episode-fetch helper fill one list per id, and then
 * pairs each season with its list.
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
import com.zenvelio.iptv.data.models.vod.VodContentType;
import com.zenvelio.iptv.data.models.vod.shows.TvSeasonWithEpisodes;
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode;
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TvSeasonDao_Impl implements TvSeasonDao {
  // Database that every statement and transaction goes through; all three adapters are built
  // against this same instance in the constructor.
  public final RoomDatabase __db;

  // Binds all eight season columns. Because the SQL is INSERT OR REPLACE, a season whose seasonId
  // is already stored replaces the existing row instead of failing with a conflict.
  public final EntityInsertionAdapter<TvShowSeason> __insertionAdapterOfTvSeason;

  // Removes the row by seasonId alone, so the other fields of the passed season have no effect on
  // which row is deleted.
  public final EntityDeletionOrUpdateAdapter<TvShowSeason> __deletionAdapterOfTvSeason;

  // Rewrites every column of the row whose seasonId matches. OR ABORT makes a constraint violation
  // abort the statement, and a season whose id is not stored changes no row.
  public final EntityDeletionOrUpdateAdapter<TvShowSeason> __updateAdapterOfTvSeason;

  // A single converter instance encodes VodContentType to an Integer on write and decodes it on
  // read, so its two directions must stay inverse for stored types to round-trip.
  public final RoomConverters __roomConverters = new RoomConverters();

  // Each adapter pairs a SQL string with a bind routine, and the parameter indexes in the routine
  // must match the column order written in that string.
  public TvSeasonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTvSeason = new EntityInsertionAdapter<TvShowSeason>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_season` (`seasonId`,`show_id`,`season_number`,`season_image`,`episodes_count`,`trailer_link`,`vod_type`,`favorite`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvShowSeason value) {
        // Indexes 1 to 8 follow the INSERT column list. seasonId, showId and seasonNumber are
        // bound with no null check; image, episode count, trailer link and type may be bound as
        // NULL.
        stmt.bindLong(1, value.getSeasonId());
        stmt.bindLong(2, value.getShowId());
        stmt.bindLong(3, value.getSeasonNumber());
        if (value.getSeasonImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSeasonImage());
        }
        if (value.getEpisodesCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getEpisodesCount());
        }
        if (value.getTrailerLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTrailerLink());
        }
        // The enum passes through the converter; when the converter yields null, vod_type is
        // stored as SQL NULL instead of a number.
        final Integer _tmp = __roomConverters.fromVodContentType(value.getVodType());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        // SQLite has no boolean column type, so favorite is written as 1 or 0; the read paths
        // treat any non-zero value as true.
        final int _tmp_1 = value.getFavorite() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    this.__deletionAdapterOfTvSeason = new EntityDeletionOrUpdateAdapter<TvShowSeason>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_season` WHERE `seasonId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvShowSeason value) {
        // Only the key is bound, which matches the single placeholder in the DELETE.
        stmt.bindLong(1, value.getSeasonId());
      }
    };
    this.__updateAdapterOfTvSeason = new EntityDeletionOrUpdateAdapter<TvShowSeason>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_season` SET `seasonId` = ?,`show_id` = ?,`season_number` = ?,`season_image` = ?,`episodes_count` = ?,`trailer_link` = ?,`vod_type` = ?,`favorite` = ? WHERE `seasonId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvShowSeason value) {
        // Parameters 1 to 8 carry the new column values and parameter 9 is the WHERE key. Both
        // come from getSeasonId, so the id column is rewritten with its own value.
        stmt.bindLong(1, value.getSeasonId());
        stmt.bindLong(2, value.getShowId());
        stmt.bindLong(3, value.getSeasonNumber());
        if (value.getSeasonImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSeasonImage());
        }
        if (value.getEpisodesCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getEpisodesCount());
        }
        if (value.getTrailerLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTrailerLink());
        }
        final Integer _tmp = __roomConverters.fromVodContentType(value.getVodType());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final int _tmp_1 = value.getFavorite() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getSeasonId());
      }
    };
  }

  // Runs a single insert in its own transaction and returns the row id reported for the inserted
  // or replacing row.
  @Override
  public long insert(final TvShowSeason tvShow) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert returns normally; on an exception,
      // endTransaction in finally rolls the write back.
      long _result = __insertionAdapterOfTvSeason.insertAndReturnId(tvShow);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so a failure part way through rolls back every
  // earlier insert in the same call. The returned ids follow the order of the input list.
  @Override
  public List<Long> insert(final List<? extends TvShowSeason> vodItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfTvSeason.insertAndReturnIdsList(vodItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes one season inside its own transaction; a season with no stored row leaves the table
  // unchanged.
  @Override
  public void delete(final TvShowSeason vodItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTvSeason.handle(vodItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each season by id in one transaction. If one delete throws, endTransaction rolls back
  // the deletes already done in that call.
  @Override
  public void delete(final List<? extends TvShowSeason> vodItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTvSeason.handleMultiple(vodItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one season by id inside its own transaction; the changed-row count from the adapter is
  // not returned.
  @Override
  public void update(final TvShowSeason vodItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTvSeason.handle(vodItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies every update in one transaction, so either all rows in the list change or none do when
  // an exception escapes.
  @Override
  public void update(final List<? extends TvShowSeason> vodItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTvSeason.handleMultiple(vodItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Matches on both seasonId and season_number, and only the first row is read. For example, (12,
  // 2) returns the row if seasonId 12 stores season_number 2, while (12, 3) returns null for that
  // same row.
  @Override
  public TvShowSeason getTvSeasonBy(final int seasonId, final int seasonNumber) {
    final String _sql = "SELECT * FROM tb_season WHERE seasonId = ? AND season_number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seasonId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, seasonNumber);
    __db.assertNotSuspendingTransaction();
    // Plain read with no transaction. The cursor and the pooled statement are released in finally
    // whether mapping succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before any row is read; a missing column throws
      // here instead of letting the code read the wrong field.
      final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
      final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "season_number");
      final int _cursorIndexOfSeasonImage = CursorUtil.getColumnIndexOrThrow(_cursor, "season_image");
      final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes_count");
      final int _cursorIndexOfTrailerLink = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_link");
      final int _cursorIndexOfVodType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final TvShowSeason _result;
      // An empty result skips mapping entirely and the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new TvShowSeason();
        _result.setSeasonId(_cursor.getInt(_cursorIndexOfSeasonId));
        _result.setShowId(_cursor.getInt(_cursorIndexOfShowId));
        _result.setSeasonNumber(_cursor.getInt(_cursorIndexOfSeasonNumber));
        _result.setSeasonImage(_cursor.getString(_cursorIndexOfSeasonImage));
        final Integer _tmpEpisodesCount;
        // episodes_count is nullable, so it is checked for NULL before getInt to keep a missing
        // count distinct from a stored 0.
        if (_cursor.isNull(_cursorIndexOfEpisodesCount)) {
          _tmpEpisodesCount = null;
        } else {
          _tmpEpisodesCount = _cursor.getInt(_cursorIndexOfEpisodesCount);
        }
        _result.setEpisodesCount(_tmpEpisodesCount);
        _result.setTrailerLink(_cursor.getString(_cursorIndexOfTrailerLink));
        final Integer _tmpVodType;
        if (_cursor.isNull(_cursorIndexOfVodType)) {
          _tmpVodType = null;
        } else {
          _tmpVodType = _cursor.getInt(_cursorIndexOfVodType);
        }
        // The converter receives null when vod_type is NULL and decides which enum value, if any,
        // to return.
        _result.setVodType(__roomConverters.toVodContentType(_tmpVodType));
        final boolean _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _result.setFavorite(_tmpFavorite);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every season with no ORDER BY, so list order is whatever SQLite returns. An empty table
  // gives an empty list, not null.
  @Override
  public List<TvShowSeason> getAllTvSeasons() {
    final String _sql = "SELECT * FROM tb_season";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
      final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "season_number");
      final int _cursorIndexOfSeasonImage = CursorUtil.getColumnIndexOrThrow(_cursor, "season_image");
      final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes_count");
      final int _cursorIndexOfTrailerLink = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_link");
      final int _cursorIndexOfVodType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      // The list is pre-sized to the row count so that adding rows does not grow the backing
      // array.
      final List<TvShowSeason> _result = new ArrayList<TvShowSeason>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TvShowSeason _item;
        _item = new TvShowSeason();
        _item.setSeasonId(_cursor.getInt(_cursorIndexOfSeasonId));
        _item.setShowId(_cursor.getInt(_cursorIndexOfShowId));
        _item.setSeasonNumber(_cursor.getInt(_cursorIndexOfSeasonNumber));
        _item.setSeasonImage(_cursor.getString(_cursorIndexOfSeasonImage));
        final Integer _tmpEpisodesCount;
        if (_cursor.isNull(_cursorIndexOfEpisodesCount)) {
          _tmpEpisodesCount = null;
        } else {
          _tmpEpisodesCount = _cursor.getInt(_cursorIndexOfEpisodesCount);
        }
        _item.setEpisodesCount(_tmpEpisodesCount);
        _item.setTrailerLink(_cursor.getString(_cursorIndexOfTrailerLink));
        final Integer _tmpVodType;
        if (_cursor.isNull(_cursorIndexOfVodType)) {
          _tmpVodType = null;
        } else {
          _tmpVodType = _cursor.getInt(_cursorIndexOfVodType);
        }
        _item.setVodType(__roomConverters.toVodContentType(_tmpVodType));
        final boolean _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same row mapping as getAllTvSeasons, filtered to rows whose show_id equals showId. An
  // unknown showId returns an empty list.
  @Override
  public List<TvShowSeason> getSeasonsForTvShow(final int showId) {
    final String _sql = "SELECT * FROM tb_season WHERE show_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, showId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
      final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "season_number");
      final int _cursorIndexOfSeasonImage = CursorUtil.getColumnIndexOrThrow(_cursor, "season_image");
      final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes_count");
      final int _cursorIndexOfTrailerLink = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_link");
      final int _cursorIndexOfVodType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final List<TvShowSeason> _result = new ArrayList<TvShowSeason>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TvShowSeason _item;
        _item = new TvShowSeason();
        _item.setSeasonId(_cursor.getInt(_cursorIndexOfSeasonId));
        _item.setShowId(_cursor.getInt(_cursorIndexOfShowId));
        _item.setSeasonNumber(_cursor.getInt(_cursorIndexOfSeasonNumber));
        _item.setSeasonImage(_cursor.getString(_cursorIndexOfSeasonImage));
        final Integer _tmpEpisodesCount;
        if (_cursor.isNull(_cursorIndexOfEpisodesCount)) {
          _tmpEpisodesCount = null;
        } else {
          _tmpEpisodesCount = _cursor.getInt(_cursorIndexOfEpisodesCount);
        }
        _item.setEpisodesCount(_tmpEpisodesCount);
        _item.setTrailerLink(_cursor.getString(_cursorIndexOfTrailerLink));
        final Integer _tmpVodType;
        if (_cursor.isNull(_cursorIndexOfVodType)) {
          _tmpVodType = null;
        } else {
          _tmpVodType = _cursor.getInt(_cursorIndexOfVodType);
        }
        _item.setVodType(__roomConverters.toVodContentType(_tmpVodType));
        final boolean _tmpFavorite;
        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
        _item.setFavorite(_tmpFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Two passes over one cursor. The first pass collects the seasonIds, the helper then loads
  // episodes for all of them with one IN query per chunk, and the second pass builds one
  // TvSeasonWithEpisodes per season row.
  @Override
  public List<TvSeasonWithEpisodes> getSeasonWithEpisodes() {
    final String _sql = "SELECT * FROM tb_season";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The transaction keeps the season query and the episode query on one consistent view of the
    // database, so the fetched episodes belong to the seasons that were read.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "seasonId");
        final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
        final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "season_number");
        final int _cursorIndexOfSeasonImage = CursorUtil.getColumnIndexOrThrow(_cursor, "season_image");
        final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes_count");
        final int _cursorIndexOfTrailerLink = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_link");
        final int _cursorIndexOfVodType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
        final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
        // Maps each distinct seasonId to its episode list. Duplicate ids would share one entry,
        // and therefore one list object, across rows.
        final LongSparseArray<ArrayList<TvShowEpisode>> _collectionTvEpisodes = new LongSparseArray<ArrayList<TvShowEpisode>>();
        // First pass: it only registers an empty list per key, so the helper knows which
        // season_ids to request.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfSeasonId);
          ArrayList<TvShowEpisode> _tvEpisodesCollection = _collectionTvEpisodes.get(_tmpKey);
          if (_tvEpisodesCollection == null) {
            _tvEpisodesCollection = new ArrayList<TvShowEpisode>();
            _collectionTvEpisodes.put(_tmpKey, _tvEpisodesCollection);
          }
        }
        // Rewinds to before the first row so that the second moveToNext loop walks the same rows
        // again.
        _cursor.moveToPosition(-1);
        // Fills the lists in place. After this call each key holds its matching episodes, or still
        // holds an empty list when none matched.
        __fetchRelationshipTbEpisodesAscomGssMediaIptvDataModelsVodShowsTvShowEpisode(_collectionTvEpisodes);
        final List<TvSeasonWithEpisodes> _result = new ArrayList<TvSeasonWithEpisodes>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final TvSeasonWithEpisodes _item;
          final TvShowSeason _tmpTvSeason;
          // A season object is created unless every one of its columns is NULL; in that case the
          // season is null but an episode list is still attached.
          if ((_cursor.isNull(_cursorIndexOfSeasonId) && _cursor.isNull(_cursorIndexOfShowId) && _cursor.isNull(_cursorIndexOfSeasonNumber) && _cursor.isNull(_cursorIndexOfSeasonImage) && _cursor.isNull(_cursorIndexOfEpisodesCount) && _cursor.isNull(_cursorIndexOfTrailerLink) && _cursor.isNull(_cursorIndexOfVodType) && _cursor.isNull(_cursorIndexOfFavorite))) {
            _tmpTvSeason = null;
          } else {
            _tmpTvSeason = new TvShowSeason();
            _tmpTvSeason.setSeasonId(_cursor.getInt(_cursorIndexOfSeasonId));
            _tmpTvSeason.setShowId(_cursor.getInt(_cursorIndexOfShowId));
            _tmpTvSeason.setSeasonNumber(_cursor.getInt(_cursorIndexOfSeasonNumber));
            _tmpTvSeason.setSeasonImage(_cursor.getString(_cursorIndexOfSeasonImage));
            final Integer _tmpEpisodesCount;
            if (_cursor.isNull(_cursorIndexOfEpisodesCount)) {
              _tmpEpisodesCount = null;
            } else {
              _tmpEpisodesCount = _cursor.getInt(_cursorIndexOfEpisodesCount);
            }
            _tmpTvSeason.setEpisodesCount(_tmpEpisodesCount);
            _tmpTvSeason.setTrailerLink(_cursor.getString(_cursorIndexOfTrailerLink));
            final Integer _tmpVodType;
            if (_cursor.isNull(_cursorIndexOfVodType)) {
              _tmpVodType = null;
            } else {
              _tmpVodType = _cursor.getInt(_cursorIndexOfVodType);
            }
            _tmpTvSeason.setVodType(__roomConverters.toVodContentType(_tmpVodType));
            final boolean _tmpFavorite;
            _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
            _tmpTvSeason.setFavorite(_tmpFavorite);
          }
          final ArrayList<TvShowEpisode> _tmpEpisodesCollection;
          final long _tmpKey_1;
          // The key is read again as a long so it matches the keys stored in the first pass.
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfSeasonId);
          final ArrayList<TvShowEpisode> _tmp = _collectionTvEpisodes.get(_tmpKey_1);
          // Falls back to a new empty list for a key that is missing from the map, so the result
          // never carries a null episode list.
          if (_tmp != null) {
            _tmpEpisodesCollection = _tmp;
          } else {
            _tmpEpisodesCollection = new ArrayList<TvShowEpisode>();
          }
          _item = new TvSeasonWithEpisodes(_tmpTvSeason, _tmpEpisodesCollection);
          _result.add(_item);
        }
        // Marked successful only after both passes finish; an exception while mapping ends the
        // transaction without this mark.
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

  // Fills the lists in _map with episodes whose season_id is one of its keys, using one bind
  // parameter per key in an IN clause. It begins no transaction of its own and relies on the
  // caller's. An empty map returns at once without running any query.
  public final void __fetchRelationshipTbEpisodesAscomGssMediaIptvDataModelsVodShowsTvShowEpisode(
      final LongSparseArray<ArrayList<TvShowEpisode>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks of at most 999 bind parameters
    if (_map.size() > 999) {
      // Example: 2500 keys give inner maps of 999, 999 and 502. Each recursive call takes the
      // direct path because its size is at most 999, and the inner maps hold the same list
      // objects, so the results land in _map.
      LongSparseArray<ArrayList<TvShowEpisode>> _tmpInnerMap = new LongSparseArray<ArrayList<TvShowEpisode>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is flushed at once and a fresh map is started, which keeps each query at or
        // below 999 parameters.
        if (_tmpIndex == 999) {
          __fetchRelationshipTbEpisodesAscomGssMediaIptvDataModelsVodShowsTvShowEpisode(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TvShowEpisode>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the remainder; with 1000 keys, for example, this call fetches the one key left over
      // after the first chunk of 999.
      if (_tmpIndex > 0) {
        __fetchRelationshipTbEpisodesAscomGssMediaIptvDataModelsVodShowsTvShowEpisode(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `episodeId`,`title`,`original_title`,`stream_url`,`description`,`director`,`cast`,`year`,`length`,`rating`,`trailer_url`,`poster_url`,`sm_poster_url`,`season_id`,`season_number`,`episode_number`,`age_rating`,`last_play_time`,`vod_type`,`favorite` FROM `tb_episodes` WHERE `season_id` IN (");
    final int _inputSize = _map.size();
    // Writes _inputSize comma-separated question marks, so 3 keys produce "IN (?,?,?)" and each
    // key has exactly one placeholder.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, starting at parameter 1, which lines up one to one
    // with the placeholders.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Uses the lenient lookup. If season_id is absent, no episode can be matched to a list, so
      // the method returns and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "season_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Lenient lookups return -1 for a missing column, and each field then falls back to 0, null
      // or false instead of throwing.
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndex(_cursor, "episodeId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndex(_cursor, "original_title");
      final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndex(_cursor, "stream_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndex(_cursor, "director");
      final int _cursorIndexOfCast = CursorUtil.getColumnIndex(_cursor, "cast");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndex(_cursor, "year");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndex(_cursor, "length");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndex(_cursor, "trailer_url");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndex(_cursor, "poster_url");
      final int _cursorIndexOfSmPosterUrl = CursorUtil.getColumnIndex(_cursor, "sm_poster_url");
      final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndex(_cursor, "season_id");
      final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndex(_cursor, "season_number");
      final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndex(_cursor, "episode_number");
      final int _cursorIndexOfAgeRating = CursorUtil.getColumnIndex(_cursor, "age_rating");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndex(_cursor, "last_play_time");
      final int _cursorIndexOfVodType = CursorUtil.getColumnIndex(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndex(_cursor, "favorite");
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // An episode is added only when its season_id is one of the keys in this map.
        final ArrayList<TvShowEpisode> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final TvShowEpisode _item_1;
          final int _tmpEpisodeId;
          if (_cursorIndexOfEpisodeId == -1) {
            _tmpEpisodeId = 0;
          } else {
            _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
          }
          final String _tmpTitle;
          if (_cursorIndexOfTitle == -1) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final String _tmpOriginalTitle;
          if (_cursorIndexOfOriginalTitle == -1) {
            _tmpOriginalTitle = null;
          } else {
            _tmpOriginalTitle = _cursor.getString(_cursorIndexOfOriginalTitle);
          }
          final String _tmpStreamUrl;
          if (_cursorIndexOfStreamUrl == -1) {
            _tmpStreamUrl = null;
          } else {
            _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
          }
          final String _tmpDescription;
          if (_cursorIndexOfDescription == -1) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpDirector;
          if (_cursorIndexOfDirector == -1) {
            _tmpDirector = null;
          } else {
            _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
          }
          final String _tmpCast;
          if (_cursorIndexOfCast == -1) {
            _tmpCast = null;
          } else {
            _tmpCast = _cursor.getString(_cursorIndexOfCast);
          }
          final Integer _tmpYear;
          // year and length are nullable Integers, so both a missing column and a NULL value give
          // null instead of 0.
          if (_cursorIndexOfYear == -1 || _cursor.isNull(_cursorIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
          }
          final Integer _tmpLength;
          if (_cursorIndexOfLength == -1 || _cursor.isNull(_cursorIndexOfLength)) {
            _tmpLength = null;
          } else {
            _tmpLength = _cursor.getInt(_cursorIndexOfLength);
          }
          final String _tmpRating;
          if (_cursorIndexOfRating == -1) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getString(_cursorIndexOfRating);
          }
          final String _tmpTrailerUrl;
          if (_cursorIndexOfTrailerUrl == -1) {
            _tmpTrailerUrl = null;
          } else {
            _tmpTrailerUrl = _cursor.getString(_cursorIndexOfTrailerUrl);
          }
          final String _tmpPosterUrl;
          if (_cursorIndexOfPosterUrl == -1) {
            _tmpPosterUrl = null;
          } else {
            _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
          }
          final String _tmpSmPosterUrl;
          if (_cursorIndexOfSmPosterUrl == -1) {
            _tmpSmPosterUrl = null;
          } else {
            _tmpSmPosterUrl = _cursor.getString(_cursorIndexOfSmPosterUrl);
          }
          final int _tmpSeasonId;
          if (_cursorIndexOfSeasonId == -1) {
            _tmpSeasonId = 0;
          } else {
            _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
          }
          final int _tmpSeasonNumber;
          if (_cursorIndexOfSeasonNumber == -1) {
            _tmpSeasonNumber = 0;
          } else {
            _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber);
          }
          final int _tmpEpisodeNumber;
          if (_cursorIndexOfEpisodeNumber == -1) {
            _tmpEpisodeNumber = 0;
          } else {
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
          }
          final String _tmpAgeRating;
          if (_cursorIndexOfAgeRating == -1) {
            _tmpAgeRating = null;
          } else {
            _tmpAgeRating = _cursor.getString(_cursorIndexOfAgeRating);
          }
          // last_play_time is read as a long and falls back to 0 when the column is missing.
          final long _tmpLastPlayTime;
          if (_cursorIndexOfLastPlayTime == -1) {
            _tmpLastPlayTime = 0;
          } else {
            _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
          }
          final VodContentType _tmpVodType;
          // vod_type takes two null paths: a missing column, or a NULL value handed to the
          // converter.
          if (_cursorIndexOfVodType == -1) {
            _tmpVodType = null;
          } else {
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfVodType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfVodType);
            }
            _tmpVodType = __roomConverters.toVodContentType(_tmp);
          }
          final boolean _tmpFavorite;
          // A missing favorite column means false; otherwise any non-zero stored value means true.
          if (_cursorIndexOfFavorite == -1) {
            _tmpFavorite = false;
          } else {
            _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
          }
          // The arguments follow the SELECT column order and must stay in step with the
          // TvShowEpisode constructor's parameter order.
          _item_1 = new TvShowEpisode(_tmpEpisodeId,_tmpTitle,_tmpOriginalTitle,_tmpStreamUrl,_tmpDescription,_tmpDirector,_tmpCast,_tmpYear,_tmpLength,_tmpRating,_tmpTrailerUrl,_tmpPosterUrl,_tmpSmPosterUrl,_tmpSeasonId,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpAgeRating,_tmpLastPlayTime,_tmpVodType,_tmpFavorite);
          // Appends to the list object held in the map, so the caller's LongSparseArray sees the
          // episode without any copy back.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor even when mapping a row throws.
      _cursor.close();
    }
  }
}
