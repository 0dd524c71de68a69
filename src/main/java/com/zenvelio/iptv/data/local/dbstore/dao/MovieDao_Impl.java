/*
 * Maps Movie objects to and from rows of the tb_movies SQLite table through the RoomDatabase
 * passed to the constructor. The constructor builds three statement adapters: insert-or-replace,
 * delete by movieId, and full-row update. Each adapter binds Movie fields to positional
 * parameters, and each write method runs its adapter inside a transaction that commits only if the
 * adapter returns normally. Each read method acquires a pooled query, runs it and resolves column
 * positions by name. It then builds one Movie per row using the same null checks and converter
 * calls, and finally closes the cursor and releases the query. One shared RoomConverters instance
 * turns group category, home group and content type values into their stored text or integer form
 * and back.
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
import com.zenvelio.iptv.data.models.vod.movies.Movie;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MovieDao_Impl implements MovieDao {
  /**
   * Database used by every adapter and query; the write methods also open and end their
   * transactions on this same instance.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole Movie rows with INSERT OR REPLACE, so a row that clashes on a key or unique
   * constraint is removed and replaced instead of raising an error, and every column takes the
   * incoming object's value.
   */
  public final EntityInsertionAdapter<Movie> __insertionAdapterOfMovie;

  /**
   * Deletes by movieId alone; no other field of the Movie passed in is read.
   */
  public final EntityDeletionOrUpdateAdapter<Movie> __deletionAdapterOfMovie;

  /**
   * Rewrites every column of the row whose movieId matches, aborting the statement on a constraint
   * conflict.
   */
  public final EntityDeletionOrUpdateAdapter<Movie> __updateAdapterOfMovie;

  /**
   * One converter instance shared by all three adapters and every read method, so group category,
   * home group and content type are written and read back through the same object.
   */
  public final RoomConverters __roomConverters = new RoomConverters();

  /**
   * Builds the three adapters once. Each adapter keeps the SQL from createQuery and calls bind for
   * every Movie it writes, so the bind positions must follow the column order in that SQL.
   */
  public MovieDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMovie = new EntityInsertionAdapter<Movie>(__db) {
      @Override
      public String createQuery() {
        // The 21 placeholders follow the column list left to right: stream_url receives
        // getPlayUrl, cast receives getCastMembers and group_name receives the converted group
        // category. Renaming or reordering a column means changing both this string and the
        // matching bind index, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `tb_movies` (`movieId`,`title`,`original_title`,`stream_url`,`description`,`director`,`cast`,`year`,`rating`,`length`,`trailer_url`,`poster_url`,`sm_poster_url`,`group_name`,`last_play_time`,`genre`,`home_group`,`home_position`,`vod_type`,`favorite`,`logo_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Movie value) {
        // movieId is bound with no null check because its getter yields a primitive. Every field
        // with a nullable getter is checked first and bound as SQL NULL when absent, because
        // bindString and bindLong need a real value.
        stmt.bindLong(1, value.getMovieId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getOriginalTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginalTitle());
        }
        if (value.getPlayUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlayUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getDirector() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDirector());
        }
        if (value.getCastMembers() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCastMembers());
        }
        // Year, length and home position are boxed numbers, so a null value is stored as NULL
        // rather than 0; the read methods keep that distinction with their isNull checks.
        if (value.getYear() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getYear());
        }
        if (value.getRating() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRating());
        }
        if (value.getLength() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLength());
        }
        if (value.getTrailerUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTrailerUrl());
        }
        if (value.getPosterUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPosterUrl());
        }
        if (value.getSmallPosterUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSmallPosterUrl());
        }
        // The converter's output is tested instead of the raw value because the converter decides
        // the stored text. A null result stores NULL in group_name, which the group queries then
        // never match.
        final String _tmp = __roomConverters.fromVodGroupCategory(value.getVodGroupCategory());
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp);
        }
        // Last play time is a primitive long and is always written, so a zero value is stored as
        // 0, which findMoviesInWatch excludes with its greater-than-zero test.
        stmt.bindLong(15, value.getLastPlayTime());
        if (value.getGenre() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGenre());
        }
        // Home group goes through the converter the same way, and this text form, not any other
        // ordering of the values, is what getAllMovies sorts on.
        final String _tmp_1 = __roomConverters.fromVodHomeGroup(value.getVodHomeGroup());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_1);
        }
        if (value.getHomePosition() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getHomePosition());
        }
        // Content type is stored as the integer code the converter returns, so vod_type holds
        // numbers; a null code stores NULL.
        final Integer _tmp_2 = __roomConverters.fromVodContentType(value.getVodContentType());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_2);
        }
        // The boolean is stored as 1 or 0; for example a favourite movie binds 1, the exact value
        // getFavorites filters on.
        final int _tmp_3 = value.getFavorite() ? 1 : 0;
        stmt.bindLong(20, _tmp_3);
        if (value.getLogoUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLogoUrl());
        }
      }
    };
    // The delete statement needs only the key, so a single parameter is bound.
    this.__deletionAdapterOfMovie = new EntityDeletionOrUpdateAdapter<Movie>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_movies` WHERE `movieId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Movie value) {
        // Only getMovieId is read; an id with no matching row deletes nothing and raises no error.
        stmt.bindLong(1, value.getMovieId());
      }
    };
    // The update adapter binds the same 21 values as the insert adapter and then binds the key
    // again for the WHERE clause.
    this.__updateAdapterOfMovie = new EntityDeletionOrUpdateAdapter<Movie>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and throws on a constraint violation. movieId is set
        // to the same value it is matched on, so the key of an existing row never changes through
        // this path.
        return "UPDATE OR ABORT `tb_movies` SET `movieId` = ?,`title` = ?,`original_title` = ?,`stream_url` = ?,`description` = ?,`director` = ?,`cast` = ?,`year` = ?,`rating` = ?,`length` = ?,`trailer_url` = ?,`poster_url` = ?,`sm_poster_url` = ?,`group_name` = ?,`last_play_time` = ?,`genre` = ?,`home_group` = ?,`home_position` = ?,`vod_type` = ?,`favorite` = ?,`logo_url` = ? WHERE `movieId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Movie value) {
        // Positions 1 to 21 repeat the insert binding exactly; keep the two bind bodies in step
        // when a column is added, removed or moved.
        stmt.bindLong(1, value.getMovieId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getOriginalTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginalTitle());
        }
        if (value.getPlayUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlayUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getDirector() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDirector());
        }
        if (value.getCastMembers() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCastMembers());
        }
        if (value.getYear() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getYear());
        }
        if (value.getRating() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRating());
        }
        if (value.getLength() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLength());
        }
        if (value.getTrailerUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTrailerUrl());
        }
        if (value.getPosterUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPosterUrl());
        }
        if (value.getSmallPosterUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSmallPosterUrl());
        }
        // As in the insert binding, the converted text rather than the raw category decides
        // whether group_name gets NULL.
        final String _tmp = __roomConverters.fromVodGroupCategory(value.getVodGroupCategory());
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp);
        }
        stmt.bindLong(15, value.getLastPlayTime());
        if (value.getGenre() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGenre());
        }
        final String _tmp_1 = __roomConverters.fromVodHomeGroup(value.getVodHomeGroup());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_1);
        }
        if (value.getHomePosition() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getHomePosition());
        }
        // The integer code goes to vod_type exactly as in the insert binding, so both write paths
        // leave the same stored form.
        final Integer _tmp_2 = __roomConverters.fromVodContentType(value.getVodContentType());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_2);
        }
        final int _tmp_3 = value.getFavorite() ? 1 : 0;
        stmt.bindLong(20, _tmp_3);
        if (value.getLogoUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLogoUrl());
        }
        // Parameter 22 feeds the WHERE clause. For a Movie with id 42, positions 1 and 22 both
        // receive 42, giving SET movieId = 42 ... WHERE movieId = 42.
        stmt.bindLong(22, value.getMovieId());
      }
    };
  }

  /**
   * Inserts or replaces one movie and returns the row id that SQLite reports for the written row.
   */
  @Override
  public long insert(final Movie movie) {
    // Room's guard fails with an exception when the call comes from inside a suspending
    // transaction, which this blocking method cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMovie.insertAndReturnId(movie);
      // Marking success before returning lets endTransaction commit. If the adapter throws, this
      // line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, so the transaction opened above is always ended even when the insert
      // fails.
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction and returns one row id per element, in list order:
   * for three movies the result holds three ids. An exception on any element rolls all of them
   * back. An empty list commits an empty transaction and returns an empty list.
   */
  @Override
  public List<Long> insert(final List<? extends Movie> movies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfMovie.insertAndReturnIdsList(movies);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row carrying this movie's id. The count of removed rows is discarded, so the
   * caller cannot tell whether a row existed.
   */
  @Override
  public void delete(final Movie movie) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMovie.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each movie by id with the same prepared statement inside one transaction, so either
   * every delete is kept or, on an exception, none are.
   */
  @Override
  public void delete(final List<? extends Movie> movies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMovie.handleMultiple(movies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the matching row; when no row has that movieId nothing is written
   * and no error is raised.
   */
  @Override
  public void update(final Movie movie) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMovie.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies each update in list order within one transaction; a constraint failure on any element
   * aborts and rolls back the whole batch.
   */
  @Override
  public void update(final List<? extends Movie> movies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMovie.handleMultiple(movies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up a movie by primary key and returns null when no row has that id.
   */
  @Override
  public Movie findMovieBy(final int id) {
    final String _sql = "SELECT * FROM tb_movies WHERE movieId = ?";
    // Takes a query object from Room's pool with room for one argument; it has to be released
    // after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Starts at 1 because SQLite parameter positions are 1-based.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The false flag leaves the cursor uncopied and null passes no cancellation signal. The
    // returned cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read, so the column order
      // SELECT * returns does not matter. A missing column throws IllegalArgumentException instead
      // of silently reading the wrong field.
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
      final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
      final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
      final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
      final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final Movie _result;
      // Only the first row is used; moveToFirst returns false on an empty result, which yields
      // null.
      if(_cursor.moveToFirst()) {
        // Arguments follow the Movie constructor's parameter order. getString returns null for
        // NULL, but getInt and getLong return 0, so the boxed year, length, home position and
        // content type values are guarded by isNull. movieId and last play time are read
        // unguarded, and favorite is true for any non-zero value.
        _result = new Movie(_cursor.getInt(_cursorIndexOfMovieId),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginalTitle),
            _cursor.getString(_cursorIndexOfPlayUrl),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDirector),
            _cursor.getString(_cursorIndexOfCastMembers),
            _cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getInt(_cursorIndexOfYear),
            _cursor.getString(_cursorIndexOfRating),
            _cursor.isNull(_cursorIndexOfLength) ? null : _cursor.getInt(_cursorIndexOfLength),
            _cursor.getString(_cursorIndexOfTrailerUrl),
            _cursor.getString(_cursorIndexOfPosterUrl),
            _cursor.getString(_cursorIndexOfSmallPosterUrl),
            __roomConverters.toVodGroupCategory(_cursor.getString(_cursorIndexOfVodGroupCategory)),
            _cursor.getLong(_cursorIndexOfLastPlayTime),
            _cursor.getString(_cursorIndexOfGenre),
            __roomConverters.toVodHomeGroup(_cursor.getString(_cursorIndexOfVodHomeGroup)),
            _cursor.isNull(_cursorIndexOfHomePosition) ? null : _cursor.getInt(_cursorIndexOfHomePosition),
            __roomConverters.toVodContentType(_cursor.isNull(_cursorIndexOfVodContentType) ? null : _cursor.getInt(_cursorIndexOfVodContentType)),
            _cursor.getInt(_cursorIndexOfFavorite) != 0,
            _cursor.getString(_cursorIndexOfLogoUrl));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both happen even if
      // building the Movie throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every movie sorted by home group text descending, then home position and title
   * ascending. SQLite ranks NULL below every value, so rows without a home group come last, while
   * inside a group rows with no position come first. For example, home groups B, A and none come
   * out as B, A, none.
   */
  @Override
  public List<Movie> getAllMovies() {
    final String _sql = "SELECT * FROM tb_movies ORDER BY home_group DESC, home_position ASC, title ASC";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads use the same suspending-transaction guard as writes, checked before the cursor is
    // opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
      final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
      final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
      final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
      final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      // Presizes the list to the row count; an empty table gives an empty list, never null.
      final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in the ORDER
      // BY sequence.
      while(_cursor.moveToNext()) {
        final Movie _item;
        _item = new Movie(_cursor.getInt(_cursorIndexOfMovieId),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginalTitle),
            _cursor.getString(_cursorIndexOfPlayUrl),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDirector),
            _cursor.getString(_cursorIndexOfCastMembers),
            _cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getInt(_cursorIndexOfYear),
            _cursor.getString(_cursorIndexOfRating),
            _cursor.isNull(_cursorIndexOfLength) ? null : _cursor.getInt(_cursorIndexOfLength),
            _cursor.getString(_cursorIndexOfTrailerUrl),
            _cursor.getString(_cursorIndexOfPosterUrl),
            _cursor.getString(_cursorIndexOfSmallPosterUrl),
            __roomConverters.toVodGroupCategory(_cursor.getString(_cursorIndexOfVodGroupCategory)),
            _cursor.getLong(_cursorIndexOfLastPlayTime),
            _cursor.getString(_cursorIndexOfGenre),
            __roomConverters.toVodHomeGroup(_cursor.getString(_cursorIndexOfVodHomeGroup)),
            _cursor.isNull(_cursorIndexOfHomePosition) ? null : _cursor.getInt(_cursorIndexOfHomePosition),
            __roomConverters.toVodContentType(_cursor.isNull(_cursorIndexOfVodContentType) ? null : _cursor.getInt(_cursorIndexOfVodContentType)),
            _cursor.getInt(_cursorIndexOfFavorite) != 0,
            _cursor.getString(_cursorIndexOfLogoUrl));
        _result.add(_item);
      }
      // Items were appended in cursor order, so the list keeps the sort from the SQL.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns movies stored with favorite = 1, ordered by the text in group_name ascending, with
   * NULL groups first. Both write adapters store only 1 or 0, so this covers every movie saved
   * with getFavorite true.
   */
  @Override
  public List<Movie> getFavorites() {
    final String _sql = "SELECT * FROM tb_movies WHERE favorite = 1 ORDER BY group_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
      final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
      final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
      final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
      final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      // No rows gives an empty list rather than null, which callers can iterate directly.
      final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Movie _item;
        _item = new Movie(_cursor.getInt(_cursorIndexOfMovieId),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginalTitle),
            _cursor.getString(_cursorIndexOfPlayUrl),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDirector),
            _cursor.getString(_cursorIndexOfCastMembers),
            _cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getInt(_cursorIndexOfYear),
            _cursor.getString(_cursorIndexOfRating),
            _cursor.isNull(_cursorIndexOfLength) ? null : _cursor.getInt(_cursorIndexOfLength),
            _cursor.getString(_cursorIndexOfTrailerUrl),
            _cursor.getString(_cursorIndexOfPosterUrl),
            _cursor.getString(_cursorIndexOfSmallPosterUrl),
            __roomConverters.toVodGroupCategory(_cursor.getString(_cursorIndexOfVodGroupCategory)),
            _cursor.getLong(_cursorIndexOfLastPlayTime),
            _cursor.getString(_cursorIndexOfGenre),
            __roomConverters.toVodHomeGroup(_cursor.getString(_cursorIndexOfVodHomeGroup)),
            _cursor.isNull(_cursorIndexOfHomePosition) ? null : _cursor.getInt(_cursorIndexOfHomePosition),
            __roomConverters.toVodContentType(_cursor.isNull(_cursorIndexOfVodContentType) ? null : _cursor.getInt(_cursorIndexOfVodContentType)),
            _cursor.getInt(_cursorIndexOfFavorite) != 0,
            _cursor.getString(_cursorIndexOfLogoUrl));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled statement are freed on every path, including a failure while mapping
      // a row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a movie by its stream URL, returning null when none matches.
   */
  @Override
  public Movie findOne(final String url) {
    final String _sql = "SELECT * FROM tb_movies WHERE stream_url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL, and stream_url = NULL is never true in SQL. In that case no row
    // matches and the method returns null, even for rows stored with a NULL stream_url.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
      final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
      final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
      final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
      final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final Movie _result;
      // If several rows share the URL, only the first row SQLite returns is mapped; with no ORDER
      // BY, which row that is is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new Movie(_cursor.getInt(_cursorIndexOfMovieId),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginalTitle),
            _cursor.getString(_cursorIndexOfPlayUrl),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDirector),
            _cursor.getString(_cursorIndexOfCastMembers),
            _cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getInt(_cursorIndexOfYear),
            _cursor.getString(_cursorIndexOfRating),
            _cursor.isNull(_cursorIndexOfLength) ? null : _cursor.getInt(_cursorIndexOfLength),
            _cursor.getString(_cursorIndexOfTrailerUrl),
            _cursor.getString(_cursorIndexOfPosterUrl),
            _cursor.getString(_cursorIndexOfSmallPosterUrl),
            __roomConverters.toVodGroupCategory(_cursor.getString(_cursorIndexOfVodGroupCategory)),
            _cursor.getLong(_cursorIndexOfLastPlayTime),
            _cursor.getString(_cursorIndexOfGenre),
            __roomConverters.toVodHomeGroup(_cursor.getString(_cursorIndexOfVodHomeGroup)),
            _cursor.isNull(_cursorIndexOfHomePosition) ? null : _cursor.getInt(_cursorIndexOfHomePosition),
            __roomConverters.toVodContentType(_cursor.isNull(_cursorIndexOfVodContentType) ? null : _cursor.getInt(_cursorIndexOfVodContentType)),
            _cursor.getInt(_cursorIndexOfFavorite) != 0,
            _cursor.getString(_cursorIndexOfLogoUrl));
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
   * Returns movies with a positive last play time, that is, rows written with a non-zero
   * getLastPlayTime. There is no ORDER BY, so the list follows SQLite's row order; a caller that
   * needs the most recent first has to sort it.
   */
  @Override
  public List<Movie> findMoviesInWatch() {
    final String _sql = "SELECT * FROM tb_movies WHERE last_play_time IS NOT NULL AND last_play_time > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
      final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
      final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
      final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
      final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      // The list size comes from the matching row count only, so rows with a zero last play time
      // never take a slot.
      final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Movie _item;
        _item = new Movie(_cursor.getInt(_cursorIndexOfMovieId),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginalTitle),
            _cursor.getString(_cursorIndexOfPlayUrl),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDirector),
            _cursor.getString(_cursorIndexOfCastMembers),
            _cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getInt(_cursorIndexOfYear),
            _cursor.getString(_cursorIndexOfRating),
            _cursor.isNull(_cursorIndexOfLength) ? null : _cursor.getInt(_cursorIndexOfLength),
            _cursor.getString(_cursorIndexOfTrailerUrl),
            _cursor.getString(_cursorIndexOfPosterUrl),
            _cursor.getString(_cursorIndexOfSmallPosterUrl),
            __roomConverters.toVodGroupCategory(_cursor.getString(_cursorIndexOfVodGroupCategory)),
            _cursor.getLong(_cursorIndexOfLastPlayTime),
            _cursor.getString(_cursorIndexOfGenre),
            __roomConverters.toVodHomeGroup(_cursor.getString(_cursorIndexOfVodHomeGroup)),
            _cursor.isNull(_cursorIndexOfHomePosition) ? null : _cursor.getInt(_cursorIndexOfHomePosition),
            __roomConverters.toVodContentType(_cursor.isNull(_cursorIndexOfVodContentType) ? null : _cursor.getInt(_cursorIndexOfVodContentType)),
            _cursor.getInt(_cursorIndexOfFavorite) != 0,
            _cursor.getString(_cursorIndexOfLogoUrl));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the movies whose group_name equals the given text exactly. The argument is compared
   * with the converter's stored text, so callers must pass that form. A null group matches no row
   * and yields an empty list.
   */
  @Override
  public List<Movie> getMoviesByGroup(final String group) {
    final String _sql = "SELECT * FROM tb_movies WHERE group_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null group binds NULL rather than the text "null", so it cannot accidentally match a
    // stored string.
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
      final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
      final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
      final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
      final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      // Rows come in whatever order SQLite returns them, since the query has no ORDER BY.
      final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Movie _item;
        _item = new Movie(_cursor.getInt(_cursorIndexOfMovieId),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginalTitle),
            _cursor.getString(_cursorIndexOfPlayUrl),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDirector),
            _cursor.getString(_cursorIndexOfCastMembers),
            _cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getInt(_cursorIndexOfYear),
            _cursor.getString(_cursorIndexOfRating),
            _cursor.isNull(_cursorIndexOfLength) ? null : _cursor.getInt(_cursorIndexOfLength),
            _cursor.getString(_cursorIndexOfTrailerUrl),
            _cursor.getString(_cursorIndexOfPosterUrl),
            _cursor.getString(_cursorIndexOfSmallPosterUrl),
            __roomConverters.toVodGroupCategory(_cursor.getString(_cursorIndexOfVodGroupCategory)),
            _cursor.getLong(_cursorIndexOfLastPlayTime),
            _cursor.getString(_cursorIndexOfGenre),
            __roomConverters.toVodHomeGroup(_cursor.getString(_cursorIndexOfVodHomeGroup)),
            _cursor.isNull(_cursorIndexOfHomePosition) ? null : _cursor.getInt(_cursorIndexOfHomePosition),
            __roomConverters.toVodContentType(_cursor.isNull(_cursorIndexOfVodContentType) ? null : _cursor.getInt(_cursorIndexOfVodContentType)),
            _cursor.getInt(_cursorIndexOfFavorite) != 0,
            _cursor.getString(_cursorIndexOfLogoUrl));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns movies whose group_name differs from the given text. NOT group_name = ? evaluates to
   * NULL, not true, when either side is NULL. Rows with no group are therefore left out, and a
   * null argument returns an empty list. With groups A, B and none and argument A, only the B rows
   * come back.
   */
  @Override
  public List<Movie> getAllMoviesBut(final String group) {
    final String _sql = "SELECT * FROM tb_movies WHERE NOT group_name = ?";
    // One argument slot, filled below with either the text or NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (group == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, group);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
      final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
      final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
      final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
      final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      // Presized from the filtered row count; the mapping below matches every other list query, so
      // a column change must be made in all of them.
      final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Movie _item;
        _item = new Movie(_cursor.getInt(_cursorIndexOfMovieId),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfOriginalTitle),
            _cursor.getString(_cursorIndexOfPlayUrl),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDirector),
            _cursor.getString(_cursorIndexOfCastMembers),
            _cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getInt(_cursorIndexOfYear),
            _cursor.getString(_cursorIndexOfRating),
            _cursor.isNull(_cursorIndexOfLength) ? null : _cursor.getInt(_cursorIndexOfLength),
            _cursor.getString(_cursorIndexOfTrailerUrl),
            _cursor.getString(_cursorIndexOfPosterUrl),
            _cursor.getString(_cursorIndexOfSmallPosterUrl),
            __roomConverters.toVodGroupCategory(_cursor.getString(_cursorIndexOfVodGroupCategory)),
            _cursor.getLong(_cursorIndexOfLastPlayTime),
            _cursor.getString(_cursorIndexOfGenre),
            __roomConverters.toVodHomeGroup(_cursor.getString(_cursorIndexOfVodHomeGroup)),
            _cursor.isNull(_cursorIndexOfHomePosition) ? null : _cursor.getInt(_cursorIndexOfHomePosition),
            __roomConverters.toVodContentType(_cursor.isNull(_cursorIndexOfVodContentType) ? null : _cursor.getInt(_cursorIndexOfVodContentType)),
            _cursor.getInt(_cursorIndexOfFavorite) != 0,
            _cursor.getString(_cursorIndexOfLogoUrl));
        _result.add(_item);
      }
      // An empty list, not null, when every row is filtered out.
      return _result;
    } finally {
      // Freed even if building a Movie throws, so the pooled query object is not lost.
      _cursor.close();
      _statement.release();
    }
  }
}
