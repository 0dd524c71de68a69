/*
 * Implements TvEpisodeDao against Room's runtime. Three adapters hold the INSERT OR REPLACE,
 * DELETE and UPDATE statements and share bindEpisode for the twenty column values. Every read goes
 * through queryEpisodes, which maps cursor rows back to TvShowEpisode objects. Each write method
 * wraps its adapter call in its own transaction, so a list write is kept whole or not at all. The
 * vod_type column passes through a RoomConverters instance in both directions.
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
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for tb_episodes, where writes and deletes identify a row by episodeId. Finders return
 * null or an empty list when nothing matches.
 */
public final class TvEpisodeDao_Impl implements TvEpisodeDao {
  /**
   * Every adapter and query runs against this database, which is passed in by the caller and held
   * in a final field.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement. insertAndReturnId gives one row id, and
   * insertAndReturnIdsList gives one id per item in list order.
   */
  public final EntityInsertionAdapter<TvShowEpisode> __insertionAdapterOfTvShowEpisode;

  /**
   * This instance converts vod_type both when binding in bindEpisode and when reading in
   * queryEpisodes.
   */
  public final RoomConverters __roomConverters = new RoomConverters();

  public final EntityDeletionOrUpdateAdapter<TvShowEpisode> __deletionAdapterOfTvShowEpisode;

  /**
   * The update's WHERE uses the episodeId bound at position 21, after the twenty SET values.
   */
  public final EntityDeletionOrUpdateAdapter<TvShowEpisode> __updateAdapterOfTvShowEpisode;

  public TvEpisodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTvShowEpisode = new EntityInsertionAdapter<TvShowEpisode>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that collides with an existing key row deletes that row and
        // writes the new one instead of failing. The column order here must match the positions
        // bindEpisode uses.
        return "INSERT OR REPLACE INTO `tb_episodes` (`episodeId`,`title`,`original_title`,`stream_url`,`description`,`director`,`cast`,`year`,`length`,`rating`,`trailer_url`,`poster_url`,`sm_poster_url`,`season_id`,`season_number`,`episode_number`,`age_rating`,`last_play_time`,`vod_type`,`favorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvShowEpisode value) {
        // Binds positions 1 to 20, in the same order as the column list above.
        bindEpisode(stmt, value);
      }
    };
    this.__deletionAdapterOfTvShowEpisode = new EntityDeletionOrUpdateAdapter<TvShowEpisode>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed episode play no part in which
        // row is deleted.
        return "DELETE FROM `tb_episodes` WHERE `episodeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvShowEpisode value) {
        stmt.bindLong(1, value.getEpisodeId());
      }
    };
    this.__updateAdapterOfTvShowEpisode = new EntityDeletionOrUpdateAdapter<TvShowEpisode>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw. The transaction is then never marked
        // successful, so the whole update call rolls back.
        return "UPDATE OR ABORT `tb_episodes` SET `episodeId` = ?,`title` = ?,`original_title` = ?,`stream_url` = ?,`description` = ?,`director` = ?,`cast` = ?,`year` = ?,`length` = ?,`rating` = ?,`trailer_url` = ?,`poster_url` = ?,`sm_poster_url` = ?,`season_id` = ?,`season_number` = ?,`episode_number` = ?,`age_rating` = ?,`last_play_time` = ?,`vod_type` = ?,`favorite` = ? WHERE `episodeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvShowEpisode value) {
        bindEpisode(stmt, value);
        // Position 21 is the WHERE key and holds the same id as position 1. For example, updating
        // episode 42 sets episodeId = 42 WHERE episodeId = 42. An update therefore rewrites the
        // other columns but cannot move a row to a new id, and an id with no row changes nothing.
        stmt.bindLong(21, value.getEpisodeId());
      }
    };
  }

  /**
   * Insert and update both use this method, so they always write the same twenty values. Nullable
   * strings and integers go through the helpers below, and the remaining fields are bound
   * directly.
   */
  private void bindEpisode(SupportSQLiteStatement stmt, TvShowEpisode value) {
    stmt.bindLong(1, value.getEpisodeId());
    bindString(stmt, 2, value.getTitle());
    bindString(stmt, 3, value.getOriginalTitle());
    bindString(stmt, 4, value.getStreamUrl());
    bindString(stmt, 5, value.getDescription());
    bindString(stmt, 6, value.getDirector());
    bindString(stmt, 7, value.getCastMembers());
    // A missing year or length is stored as NULL, and queryEpisodes reads it back as null through
    // its isNull check.
    bindInteger(stmt, 8, value.getYear());
    bindInteger(stmt, 9, value.getLength());
    bindString(stmt, 10, value.getRating());
    bindString(stmt, 11, value.getTrailerUrl());
    bindString(stmt, 12, value.getPosterUrl());
    bindString(stmt, 13, value.getSmallPosterUrl());
    stmt.bindLong(14, value.getSeasonId());
    stmt.bindLong(15, value.getSeasonNumber());
    stmt.bindLong(16, value.getEpisodeNumber());
    bindString(stmt, 17, value.getAgeRating());
    stmt.bindLong(18, value.getLastPlayTime());
    bindInteger(stmt, 19, __roomConverters.fromVodContentType(value.getVodType()));
    // The boolean is stored as 1 or 0 and read back as true for any non-zero value.
    stmt.bindLong(20, value.getFavorite() ? 1 : 0);
  }

  /**
   * A null value is written as SQL NULL instead of being handed to bindString.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Boxed integers get the same null handling, and a non-null value is widened to long.
   */
  private static void bindInteger(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  @Override
  public long insert(final TvShowEpisode item) {
    // Room's check that this blocking call is not made while a suspending coroutine transaction is
    // open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTvShowEpisode.insertAndReturnId(item);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in finally rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends TvShowEpisode> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are inserted in one transaction. If any insert throws, none of them are kept and
      // no ids are returned.
      final List<Long> _result = __insertionAdapterOfTvShowEpisode.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TvShowEpisode item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the bound episodeId. An item with no matching row changes nothing and does not
      // fail.
      __deletionAdapterOfTvShowEpisode.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends TvShowEpisode> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTvShowEpisode.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TvShowEpisode item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTvShowEpisode.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends TvShowEpisode> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list update shares one transaction, so an OR ABORT failure on any item also undoes the
      // items updated before it.
      __updateAdapterOfTvShowEpisode.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TvShowEpisode> findEpisodesForSeason(final Integer seasonId) {
    final String _sql = "SELECT * FROM tb_episodes WHERE season_id = ? ORDER BY episode_number ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id is bound as NULL, and season_id = NULL is never true in SQL. The result is then an
    // empty list, not an error.
    if (seasonId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, seasonId);
    }
    return queryEpisodes(_statement);
  }

  @Override
  public List<TvShowEpisode> getAllTvShowEpisodes() {
    final String _sql = "SELECT * FROM tb_episodes";
    // There are no arguments, so the query is acquired with zero bind slots, and rows come back in
    // no set order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryEpisodes(_statement);
  }

  @Override
  public TvShowEpisode findOne(final int episodeId) {
    final String _sql = "SELECT * FROM tb_episodes WHERE episodeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, episodeId);
    final List<TvShowEpisode> _result = queryEpisodes(_statement);
    // Reuses the list mapper. With no row the result is null. If several rows share the id, the
    // first row the cursor yields is returned.
    return _result.isEmpty() ? null : _result.get(0);
  }

  /**
   * Takes over the statement and releases it in finally, so callers must not use the statement
   * afterwards.
   */
  private List<TvShowEpisode> queryEpisodes(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null gives no cancellation signal, so
    // rows are read straight from the database cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop. A missing column throws at once
      // instead of yielding wrong values.
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
      final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
      // Year and length are nullable, so they are checked with isNull before getInt. The other
      // integer columns are read as they are.
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfSmPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
      final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "season_id");
      final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "season_number");
      final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_number");
      final int _cursorIndexOfAgeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "age_rating");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfVodType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      // The list is sized to the row count up front. An empty result gives an empty list, never
      // null.
      final List<TvShowEpisode> _result = new ArrayList<TvShowEpisode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The arguments are positional and follow the order of the TvShowEpisode constructor.
        _result.add(new TvShowEpisode(
            _cursor.getInt(_cursorIndexOfEpisodeId),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginalTitle),
            _cursor.getString(_cursorIndexOfStreamUrl),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDirector),
            _cursor.getString(_cursorIndexOfCast),
            _cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getInt(_cursorIndexOfYear),
            _cursor.isNull(_cursorIndexOfLength) ? null : _cursor.getInt(_cursorIndexOfLength),
            _cursor.getString(_cursorIndexOfRating),
            _cursor.getString(_cursorIndexOfTrailerUrl),
            _cursor.getString(_cursorIndexOfPosterUrl),
            _cursor.getString(_cursorIndexOfSmPosterUrl),
            _cursor.getInt(_cursorIndexOfSeasonId),
            _cursor.getInt(_cursorIndexOfSeasonNumber),
            _cursor.getInt(_cursorIndexOfEpisodeNumber),
            _cursor.getString(_cursorIndexOfAgeRating),
            _cursor.getLong(_cursorIndexOfLastPlayTime),
            __roomConverters.toVodContentType(_cursor.isNull(_cursorIndexOfVodType) ? null : _cursor.getInt(_cursorIndexOfVodType)),
            _cursor.getInt(_cursorIndexOfFavorite) != 0));
      }
      return _result;
    } finally {
      // Closing and releasing happen in finally, so an exception during mapping, such as one from
      // the converter, still frees the cursor and returns the query to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
