/*
 * Stores TV show rows in tb_tv_show and reads them back, with Room supplying the statements,
 * cursors and transactions. Three write adapters are built once in the constructor, and each binds
 * a TvShow's fields to positional parameters. Every public write runs in its own transaction, so a
 * failing list operation leaves no partial change. Reads take a pooled query, map each cursor row
 * to a new TvShow by column name, and free the cursor and query in finally blocks. The
 * show-with-seasons read gathers show IDs, loads matching tb_season rows in batches that fit the
 * bind limit, then pairs each show with its seasons.
 */
package com.zenvelio.iptv.data.local.dbstore.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
import com.zenvelio.iptv.data.models.vod.shows.TvShow;
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason;
import com.zenvelio.iptv.data.models.vod.shows.TvShowWithSeasons;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TvShowDao against one RoomDatabase. Apart from the adapters and the converter, the
 * instance keeps no state between calls, so each method stands alone. None of the methods may be
 * called from inside a suspending transaction.
 */
public final class TvShowDao_Impl implements TvShowDao {
    /**
     * Database handle used by every query and transaction in this class. The three adapters are
     * built on this same instance, so writes and reads share one database and its transaction
     * state.
     */
    public final RoomDatabase __db;
    /**
     * Builds and binds the INSERT OR REPLACE statement that both insert overloads use.
     */
    public final EntityInsertionAdapter<TvShow> __insertionAdapterOfTvShow;
    /**
     * Deletes by showId alone. Only the key of the passed TvShow is bound, and its other fields
     * are ignored.
     */
    public final EntityDeletionOrUpdateAdapter<TvShow> __deletionAdapterOfTvShow;
    /**
     * Rewrites all 22 columns of the row whose showId matches the entity. Both update overloads
     * share it.
     */
    public final EntityDeletionOrUpdateAdapter<TvShow> __updateAdapterOfTvShow;
    /**
     * Converts the group category and home group to text, and the content type to an integer, then
     * converts them back on reads. Insert, update and every row mapper use this one instance, so a
     * change to a converter's format changes how existing rows read back. The text passed to
     * getShowsByGroup must match what fromVodGroupCategory writes.
     */
    public final RoomConverters __roomConverters = new RoomConverters();

    /**
     * Creates the three write adapters up front. Each anonymous adapter gives its SQL in
     * createQuery and fills the placeholders in bind. When a column is added or moved, the SQL
     * column order and the bind indexes must change together.
     */
    public TvShowDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTvShow = new EntityInsertionAdapter<TvShow>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // REPLACE handles a uniqueness conflict by deleting the clashing row and then
                // inserting, so a clash on a unique column overwrites the old row in full instead
                // of failing. The 22 question marks map one to one, left to right, onto the
                // columns listed before them.
                return "INSERT OR REPLACE INTO `tb_tv_show` (`showId`,`title`,`original_title`,`stream_url`,`description`,`director`,`cast`,`year`,`rating`,`trailer_url`,`poster_url`,`sm_poster_url`,`group_name`,`last_play_time`,`seasons_count`,`episodes_count`,`age_rating`,`home_group`,`home_position`,`vod_type`,`favorite`,`logo_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    final TvShow entity) {
                // Placeholder indexes are 1-based and follow the column list: showId is 1, title
                // is 2, and so on up to logo_url at 22. showId is bound with no null branch
                // because its getter is read as a plain number.
                statement.bindLong(1, entity.getShowId());
                // Each nullable text field is bound as SQL NULL when it is absent, because
                // bindString does not accept null. The same check-then-bind pattern repeats for
                // every string column below.
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                if (entity.getOriginalTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getOriginalTitle());
                }
                if (entity.getStreamUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStreamUrl());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDescription());
                }
                if (entity.getDirector() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDirector());
                }
                if (entity.getCastMembers() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getCastMembers());
                }
                // Year is a boxed Integer, so it can be stored as NULL. A present value is widened
                // to long for bindLong.
                if (entity.getYear() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getYear());
                }
                if (entity.getRating() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getRating());
                }
                if (entity.getTrailerUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTrailerUrl());
                }
                if (entity.getPosterUrl() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getPosterUrl());
                }
                if (entity.getSmallPosterUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getSmallPosterUrl());
                }
                // The shared converter turns the group category into text. If the converter
                // returns null, column 13 (group_name) stores NULL, and that show then matches no
                // group_name = ? filter.
                final String _tmp = __roomConverters.fromVodGroupCategory(entity.getVodGroupCategory());
                if (_tmp == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp);
                }
                // Play time, season count, episode count and age rating are bound directly as
                // numbers, with no NULL branch. A last_play_time of 0 keeps the show out of
                // findTvShowsInWatch, which requires a value greater than zero.
                statement.bindLong(14, entity.getLastPlayTime());
                statement.bindLong(15, entity.getSeasonsCount());
                statement.bindLong(16, entity.getEpisodesCount());
                statement.bindLong(17, entity.getAgeRating());
                // The converter turns the home group into text for column 18. getAllShows sorts on
                // this stored text, so the converter's output decides the home ordering.
                final String _tmp_1 = __roomConverters.fromVodHomeGroup(entity.getVodHomeGroup());
                if (_tmp_1 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, _tmp_1);
                }
                // A null home position is stored as NULL. In the ascending sorts of
                // getShowsByGroup and getAllShows, SQLite puts NULL before every number.
                if (entity.getHomePosition() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getHomePosition());
                }

                // The content type is stored as an integer code from the converter, not as text.
                // Reads turn it back with toVodContentType after checking for NULL.
                final Integer _tmp_2 = __roomConverters.fromVodContentType(entity.getVodContentType());
                if (_tmp_2 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, _tmp_2);
                }

                // SQLite has no boolean type, so favorite is written as 1 or 0. getFavorites
                // filters with favorite = 1, which matches this encoding exactly.
                final int _tmp_3 = entity.getFavorite() ? 1 : 0;
                statement.bindLong(21, _tmp_3);
                if (entity.getLogoUrl() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getLogoUrl());
                }
            }
        };
        this.__deletionAdapterOfTvShow = new EntityDeletionOrUpdateAdapter<TvShow>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only the key is needed. A TvShow whose showId is not in the table deletes
                // nothing and raises no error.
                return "DELETE FROM `tb_tv_show` WHERE `showId` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    final TvShow entity) {
                statement.bindLong(1, entity.getShowId());
            }
        };
        this.__updateAdapterOfTvShow = new EntityDeletionOrUpdateAdapter<TvShow>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT stops the statement with an error on a constraint failure instead of
                // replacing rows, unlike the insert adapter. There are 23 placeholders: 22 in SET,
                // in the same column order as the insert, plus 1 in WHERE. showId is set to the
                // same value it is matched on, so the key never changes.
                return "UPDATE OR ABORT `tb_tv_show` SET `showId` = ?,`title` = ?,`original_title` = ?,`stream_url` = ?,`description` = ?,`director` = ?,`cast` = ?,`year` = ?,`rating` = ?,`trailer_url` = ?,`poster_url` = ?,`sm_poster_url` = ?,`group_name` = ?,`last_play_time` = ?,`seasons_count` = ?,`episodes_count` = ?,`age_rating` = ?,`home_group` = ?,`home_position` = ?,`vod_type` = ?,`favorite` = ?,`logo_url` = ? WHERE `showId` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    final TvShow entity) {
                // Indexes 1 to 22 are bound exactly as in the insert adapter. Keep the two bind
                // bodies identical when columns change, or an update will write fields into the
                // wrong columns.
                statement.bindLong(1, entity.getShowId());
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTitle());
                }
                if (entity.getOriginalTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getOriginalTitle());
                }
                if (entity.getStreamUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStreamUrl());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDescription());
                }
                if (entity.getDirector() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDirector());
                }
                if (entity.getCastMembers() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getCastMembers());
                }
                if (entity.getYear() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getYear());
                }
                if (entity.getRating() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getRating());
                }
                if (entity.getTrailerUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTrailerUrl());
                }
                if (entity.getPosterUrl() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getPosterUrl());
                }
                if (entity.getSmallPosterUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getSmallPosterUrl());
                }
                final String _tmp = __roomConverters.fromVodGroupCategory(entity.getVodGroupCategory());
                if (_tmp == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmp);
                }
                statement.bindLong(14, entity.getLastPlayTime());
                statement.bindLong(15, entity.getSeasonsCount());
                statement.bindLong(16, entity.getEpisodesCount());
                statement.bindLong(17, entity.getAgeRating());
                final String _tmp_1 = __roomConverters.fromVodHomeGroup(entity.getVodHomeGroup());
                if (_tmp_1 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, _tmp_1);
                }
                if (entity.getHomePosition() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getHomePosition());
                }

                final Integer _tmp_2 = __roomConverters.fromVodContentType(entity.getVodContentType());
                if (_tmp_2 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, _tmp_2);
                }

                final int _tmp_3 = entity.getFavorite() ? 1 : 0;
                statement.bindLong(21, _tmp_3);
                if (entity.getLogoUrl() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getLogoUrl());
                }
                // Placeholder 23 is the WHERE key and repeats the showId bound at index 1. A
                // TvShow whose showId has no row updates nothing.
                statement.bindLong(23, entity.getShowId());
            }
        };
    }

    /**
     * Inserts or replaces one show and returns the SQLite row ID that the insertion adapter
     * reports for the written row.
     */
    @Override
    public long insert(final TvShow t) {
        // Room rejects blocking DAO calls made inside a suspending transaction. This check raises
        // that error before any work is done.
        __db.assertNotSuspendingTransaction();
        // The explicit transaction pairs with endTransaction in the finally block. The write is
        // committed only if setTransactionSuccessful is reached, so an exception from the adapter
        // rolls it back.
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfTvShow.insertAndReturnId(t);
            // This line is reached only if insertAndReturnId returned normally. The ID is returned
            // once the finally block has ended, and committed, the transaction.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts or replaces every show in the list under one transaction and returns their row IDs
     * in list order. If any row fails, the exception skips setTransactionSuccessful and none of
     * the list is kept.
     */
    @Override
    public List<Long> insert(final List<? extends TvShow> ts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The IDs come back in input order. If two elements share a unique key, the later one
            // replaces the earlier row, and both positions still receive an ID.
            final List<Long> _result = __insertionAdapterOfTvShow.insertAndReturnIdsList(ts);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the single row with this show's showId inside a transaction. The affected-row count
     * from handle is not returned.
     */
    @Override
    public void delete(final TvShow t) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds this show's showId and runs the DELETE once.
            __deletionAdapterOfTvShow.handle(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes each listed show by showId in one transaction. Either all matching rows go, or, if a
     * statement throws, none do. A duplicate show in the list deletes an already-missing row the
     * second time, without error.
     */
    @Override
    public void delete(final List<? extends TvShow> ts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfTvShow.handleMultiple(ts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites the stored row with every field of the given show. Unlike insert, it never
     * creates a missing row.
     */
    @Override
    public void update(final TvShow t) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the UPDATE once for this show.
            __updateAdapterOfTvShow.handle(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates each show in the list within one transaction. A failure on any element, such as an
     * ABORT from a constraint, rolls back the earlier updates too.
     */
    @Override
    public void update(final List<? extends TvShow> ts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the UPDATE once per element, in list order.
            __updateAdapterOfTvShow.handleMultiple(ts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Looks up one show by key and returns it, or null when no row matches. A null key is bound as
     * SQL NULL, and showId = NULL is never true in SQL, so a null key always returns null.
     */
    @Override
    public TvShow findOne(final Integer key) {
        final String _sql = "SELECT * FROM tb_tv_show WHERE showId = ?";
        // The query object comes from a shared pool and is sized for one argument. It must be
        // released after use, and the finally block does that even when mapping throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query outside any transaction. Passing false leaves the cursor uncopied, which
        // suits this method's single forward read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before any row is read, so the column
            // order of SELECT * does not matter. getColumnIndexOrThrow fails at once if the table
            // lacks an expected column.
            final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
            final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
            final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
            final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
            final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
            final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
            final int _cursorIndexOfSeasonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seasons_count");
            final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes_count");
            final int _cursorIndexOfAgeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "age_rating");
            final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
            final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
            final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
            final TvShow _result;
            // Only the first row is read, because the key is matched with =. If there is no row,
            // the result stays null.
            if (_cursor.moveToFirst()) {
                _result = new TvShow();
                _result.setShowId(_cursor.getInt(_cursorIndexOfShowId));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setOriginalTitle(_cursor.getString(_cursorIndexOfOriginalTitle));
                _result.setStreamUrl(_cursor.getString(_cursorIndexOfStreamUrl));
                _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _result.setDirector(_cursor.getString(_cursorIndexOfDirector));
                _result.setCastMembers(_cursor.getString(_cursorIndexOfCastMembers));
                // Year is nullable, and getInt on a NULL column cannot be told apart from a real
                // 0. isNull is therefore checked first, so NULL stays null.
                final Integer _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                }
                _result.setYear(_tmpYear);
                _result.setRating(_cursor.getString(_cursorIndexOfRating));
                _result.setTrailerUrl(_cursor.getString(_cursorIndexOfTrailerUrl));
                _result.setPosterUrl(_cursor.getString(_cursorIndexOfPosterUrl));
                _result.setSmallPosterUrl(_cursor.getString(_cursorIndexOfSmallPosterUrl));
                final String _tmpVodGroupCategory;
                _tmpVodGroupCategory = _cursor.getString(_cursorIndexOfVodGroupCategory);
                // The group_name text goes to the converter, which rebuilds the category. A NULL
                // column passes null to the converter.
                _result.setVodGroupCategory(__roomConverters.toVodGroupCategory(_tmpVodGroupCategory));
                // These numeric columns are read with no isNull check, so the entity always
                // receives a primitive value here and never null.
                _result.setLastPlayTime(_cursor.getLong(_cursorIndexOfLastPlayTime));
                _result.setSeasonsCount(_cursor.getInt(_cursorIndexOfSeasonsCount));
                _result.setEpisodesCount(_cursor.getInt(_cursorIndexOfEpisodesCount));
                _result.setAgeRating(_cursor.getInt(_cursorIndexOfAgeRating));
                final String _tmpVodHomeGroup;
                _tmpVodHomeGroup = _cursor.getString(_cursorIndexOfVodHomeGroup);
                _result.setVodHomeGroup(__roomConverters.toVodHomeGroup(_tmpVodHomeGroup));
                final Integer _tmpHomePosition;
                if (_cursor.isNull(_cursorIndexOfHomePosition)) {
                    _tmpHomePosition = null;
                } else {
                    _tmpHomePosition = _cursor.getInt(_cursorIndexOfHomePosition);
                }
                _result.setHomePosition(_tmpHomePosition);
                // vod_type is checked for NULL before getInt, so the converter can tell a missing
                // type from code 0.
                final Integer _tmpVodContentType;
                if (_cursor.isNull(_cursorIndexOfVodContentType)) {
                    _tmpVodContentType = null;
                } else {
                    _tmpVodContentType = _cursor.getInt(_cursorIndexOfVodContentType);
                }
                _result.setVodContentType(__roomConverters.toVodContentType(_tmpVodContentType));

                // Any non-zero value reads as a favorite: a stored 1 gives true and 0 gives false.
                // This mirrors the 1 or 0 the adapters write.
                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _result.setFavorite(_tmpFavorite);
                _result.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
            } else {
                // No row matched, so the method returns null instead of an empty TvShow.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all shows whose stored group_name equals the given text. The argument must be the
     * converter's text form of the group. A null argument matches no rows, because = NULL is never
     * true.
     */
    @Override
    public List<TvShow> getShowsByGroup(final String groupName) {
        // Rows with NULL home_position sort first, and SQLite does not define the order of rows
        // with equal positions. For positions 3, NULL and 1, the result order is NULL, 1, 3.
        final String _sql = "SELECT * FROM tb_tv_show WHERE group_name = ? ORDER BY home_position Asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (groupName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
            final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
            final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
            final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
            final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
            final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
            final int _cursorIndexOfSeasonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seasons_count");
            final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes_count");
            final int _cursorIndexOfAgeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "age_rating");
            final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
            final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
            final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
            // getCount sizes the list up front so it does not need to grow. A query with no
            // matches returns an empty list, never null.
            final List<TvShow> _result = new ArrayList<TvShow>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once, the
            // first included. Each pass builds a new TvShow with the same mapping findOne uses.
            while (_cursor.moveToNext()) {
                final TvShow _item;
                _item = new TvShow();
                _item.setShowId(_cursor.getInt(_cursorIndexOfShowId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setOriginalTitle(_cursor.getString(_cursorIndexOfOriginalTitle));
                _item.setStreamUrl(_cursor.getString(_cursorIndexOfStreamUrl));
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item.setDirector(_cursor.getString(_cursorIndexOfDirector));
                _item.setCastMembers(_cursor.getString(_cursorIndexOfCastMembers));
                final Integer _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                _item.setRating(_cursor.getString(_cursorIndexOfRating));
                _item.setTrailerUrl(_cursor.getString(_cursorIndexOfTrailerUrl));
                _item.setPosterUrl(_cursor.getString(_cursorIndexOfPosterUrl));
                _item.setSmallPosterUrl(_cursor.getString(_cursorIndexOfSmallPosterUrl));
                final String _tmpVodGroupCategory;
                _tmpVodGroupCategory = _cursor.getString(_cursorIndexOfVodGroupCategory);
                _item.setVodGroupCategory(__roomConverters.toVodGroupCategory(_tmpVodGroupCategory));
                _item.setLastPlayTime(_cursor.getLong(_cursorIndexOfLastPlayTime));
                _item.setSeasonsCount(_cursor.getInt(_cursorIndexOfSeasonsCount));
                _item.setEpisodesCount(_cursor.getInt(_cursorIndexOfEpisodesCount));
                _item.setAgeRating(_cursor.getInt(_cursorIndexOfAgeRating));
                final String _tmpVodHomeGroup;
                _tmpVodHomeGroup = _cursor.getString(_cursorIndexOfVodHomeGroup);
                _item.setVodHomeGroup(__roomConverters.toVodHomeGroup(_tmpVodHomeGroup));
                final Integer _tmpHomePosition;
                if (_cursor.isNull(_cursorIndexOfHomePosition)) {
                    _tmpHomePosition = null;
                } else {
                    _tmpHomePosition = _cursor.getInt(_cursorIndexOfHomePosition);
                }
                _item.setHomePosition(_tmpHomePosition);
                final Integer _tmpVodContentType;
                if (_cursor.isNull(_cursorIndexOfVodContentType)) {
                    _tmpVodContentType = null;
                } else {
                    _tmpVodContentType = _cursor.getInt(_cursorIndexOfVodContentType);
                }
                _item.setVodContentType(__roomConverters.toVodContentType(_tmpVodContentType));
                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the shows that have a recorded play time. The query has no ORDER BY, so rows come in
     * whatever order SQLite returns them.
     */
    @Override
    public List<TvShow> findTvShowsInWatch() {
        // A row qualifies only when last_play_time holds a positive value. NULL, zero and negative
        // times are all excluded: for times NULL, 0 and 5000, only the 5000 row is returned.
        final String _sql = "SELECT * FROM tb_tv_show WHERE last_play_time IS NOT NULL AND last_play_time > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
            final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
            final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
            final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
            final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
            final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
            final int _cursorIndexOfSeasonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seasons_count");
            final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes_count");
            final int _cursorIndexOfAgeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "age_rating");
            final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
            final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
            final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
            final List<TvShow> _result = new ArrayList<TvShow>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TvShow _item;
                _item = new TvShow();
                _item.setShowId(_cursor.getInt(_cursorIndexOfShowId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setOriginalTitle(_cursor.getString(_cursorIndexOfOriginalTitle));
                _item.setStreamUrl(_cursor.getString(_cursorIndexOfStreamUrl));
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item.setDirector(_cursor.getString(_cursorIndexOfDirector));
                _item.setCastMembers(_cursor.getString(_cursorIndexOfCastMembers));
                final Integer _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                _item.setRating(_cursor.getString(_cursorIndexOfRating));
                _item.setTrailerUrl(_cursor.getString(_cursorIndexOfTrailerUrl));
                _item.setPosterUrl(_cursor.getString(_cursorIndexOfPosterUrl));
                _item.setSmallPosterUrl(_cursor.getString(_cursorIndexOfSmallPosterUrl));
                final String _tmpVodGroupCategory;
                _tmpVodGroupCategory = _cursor.getString(_cursorIndexOfVodGroupCategory);
                _item.setVodGroupCategory(__roomConverters.toVodGroupCategory(_tmpVodGroupCategory));
                _item.setLastPlayTime(_cursor.getLong(_cursorIndexOfLastPlayTime));
                _item.setSeasonsCount(_cursor.getInt(_cursorIndexOfSeasonsCount));
                _item.setEpisodesCount(_cursor.getInt(_cursorIndexOfEpisodesCount));
                _item.setAgeRating(_cursor.getInt(_cursorIndexOfAgeRating));
                final String _tmpVodHomeGroup;
                _tmpVodHomeGroup = _cursor.getString(_cursorIndexOfVodHomeGroup);
                _item.setVodHomeGroup(__roomConverters.toVodHomeGroup(_tmpVodHomeGroup));
                final Integer _tmpHomePosition;
                if (_cursor.isNull(_cursorIndexOfHomePosition)) {
                    _tmpHomePosition = null;
                } else {
                    _tmpHomePosition = _cursor.getInt(_cursorIndexOfHomePosition);
                }
                _item.setHomePosition(_tmpHomePosition);
                final Integer _tmpVodContentType;
                if (_cursor.isNull(_cursorIndexOfVodContentType)) {
                    _tmpVodContentType = null;
                } else {
                    _tmpVodContentType = _cursor.getInt(_cursorIndexOfVodContentType);
                }
                _item.setVodContentType(__roomConverters.toVodContentType(_tmpVodContentType));

                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every show flagged as a favorite, sorted by group_name text. The query does not
     * define the order within one group.
     */
    @Override
    public List<TvShow> getFavorites() {
        // favorite = 1 matches the value the adapters write for true. Sorting uses the stored
        // converter text, so groups come in the string order of that text, with NULL groups first.
        final String _sql = "SELECT * FROM tb_tv_show WHERE favorite = 1 ORDER BY group_name ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
            final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
            final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
            final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
            final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
            final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
            final int _cursorIndexOfSeasonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seasons_count");
            final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes_count");
            final int _cursorIndexOfAgeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "age_rating");
            final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
            final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
            final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
            final List<TvShow> _result = new ArrayList<TvShow>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TvShow _item;
                _item = new TvShow();
                _item.setShowId(_cursor.getInt(_cursorIndexOfShowId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setOriginalTitle(_cursor.getString(_cursorIndexOfOriginalTitle));
                _item.setStreamUrl(_cursor.getString(_cursorIndexOfStreamUrl));
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item.setDirector(_cursor.getString(_cursorIndexOfDirector));
                _item.setCastMembers(_cursor.getString(_cursorIndexOfCastMembers));
                final Integer _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                _item.setRating(_cursor.getString(_cursorIndexOfRating));
                _item.setTrailerUrl(_cursor.getString(_cursorIndexOfTrailerUrl));
                _item.setPosterUrl(_cursor.getString(_cursorIndexOfPosterUrl));
                _item.setSmallPosterUrl(_cursor.getString(_cursorIndexOfSmallPosterUrl));
                final String _tmpVodGroupCategory;
                _tmpVodGroupCategory = _cursor.getString(_cursorIndexOfVodGroupCategory);
                _item.setVodGroupCategory(__roomConverters.toVodGroupCategory(_tmpVodGroupCategory));
                _item.setLastPlayTime(_cursor.getLong(_cursorIndexOfLastPlayTime));
                _item.setSeasonsCount(_cursor.getInt(_cursorIndexOfSeasonsCount));
                _item.setEpisodesCount(_cursor.getInt(_cursorIndexOfEpisodesCount));
                _item.setAgeRating(_cursor.getInt(_cursorIndexOfAgeRating));
                final String _tmpVodHomeGroup;
                _tmpVodHomeGroup = _cursor.getString(_cursorIndexOfVodHomeGroup);
                _item.setVodHomeGroup(__roomConverters.toVodHomeGroup(_tmpVodHomeGroup));
                final Integer _tmpHomePosition;
                if (_cursor.isNull(_cursorIndexOfHomePosition)) {
                    _tmpHomePosition = null;
                } else {
                    _tmpHomePosition = _cursor.getInt(_cursorIndexOfHomePosition);
                }
                _item.setHomePosition(_tmpHomePosition);
                final Integer _tmpVodContentType;
                if (_cursor.isNull(_cursorIndexOfVodContentType)) {
                    _tmpVodContentType = null;
                } else {
                    _tmpVodContentType = _cursor.getInt(_cursorIndexOfVodContentType);
                }
                _item.setVodContentType(__roomConverters.toVodContentType(_tmpVodContentType));

                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every show in home-screen order: home group text descending, then position
     * ascending, then title ascending as the final tie-break.
     */
    @Override
    public List<TvShow> getAllShows() {
        // SQLite treats NULL as the smallest value. DESC therefore puts shows with no home group
        // last, and ASC puts NULL positions first within a group. For example, B/pos 2, A/pos 1,
        // B/pos 1 and a show with no group come back as B/1, B/2, A/1, then the show with no
        // group.
        final String _sql = "SELECT * FROM tb_tv_show ORDER BY home_group DESC, home_position ASC, title ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
            final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
            final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
            final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
            final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
            final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
            final int _cursorIndexOfSeasonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seasons_count");
            final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes_count");
            final int _cursorIndexOfAgeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "age_rating");
            final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
            final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
            final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
            final List<TvShow> _result = new ArrayList<TvShow>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TvShow _item;
                _item = new TvShow();
                _item.setShowId(_cursor.getInt(_cursorIndexOfShowId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setOriginalTitle(_cursor.getString(_cursorIndexOfOriginalTitle));
                _item.setStreamUrl(_cursor.getString(_cursorIndexOfStreamUrl));
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item.setDirector(_cursor.getString(_cursorIndexOfDirector));
                _item.setCastMembers(_cursor.getString(_cursorIndexOfCastMembers));
                final Integer _tmpYear;
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                _item.setRating(_cursor.getString(_cursorIndexOfRating));
                _item.setTrailerUrl(_cursor.getString(_cursorIndexOfTrailerUrl));
                _item.setPosterUrl(_cursor.getString(_cursorIndexOfPosterUrl));
                _item.setSmallPosterUrl(_cursor.getString(_cursorIndexOfSmallPosterUrl));
                final String _tmpVodGroupCategory;
                _tmpVodGroupCategory = _cursor.getString(_cursorIndexOfVodGroupCategory);
                _item.setVodGroupCategory(__roomConverters.toVodGroupCategory(_tmpVodGroupCategory));
                _item.setLastPlayTime(_cursor.getLong(_cursorIndexOfLastPlayTime));
                _item.setSeasonsCount(_cursor.getInt(_cursorIndexOfSeasonsCount));
                _item.setEpisodesCount(_cursor.getInt(_cursorIndexOfEpisodesCount));
                _item.setAgeRating(_cursor.getInt(_cursorIndexOfAgeRating));
                final String _tmpVodHomeGroup;
                _tmpVodHomeGroup = _cursor.getString(_cursorIndexOfVodHomeGroup);
                _item.setVodHomeGroup(__roomConverters.toVodHomeGroup(_tmpVodHomeGroup));
                final Integer _tmpHomePosition;
                if (_cursor.isNull(_cursorIndexOfHomePosition)) {
                    _tmpHomePosition = null;
                } else {
                    _tmpHomePosition = _cursor.getInt(_cursorIndexOfHomePosition);
                }
                _item.setHomePosition(_tmpHomePosition);
                final Integer _tmpVodContentType;
                if (_cursor.isNull(_cursorIndexOfVodContentType)) {
                    _tmpVodContentType = null;
                } else {
                    _tmpVodContentType = _cursor.getInt(_cursorIndexOfVodContentType);
                }
                _item.setVodContentType(__roomConverters.toVodContentType(_tmpVodContentType));

                final boolean _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                _item.setFavorite(_tmpFavorite);
                _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one TvShowWithSeasons per show row. Each carries the seasons whose show_id equals
     * that show's showId, or an empty list when there are none. Shows come in SQLite's unsorted
     * order.
     */
    @Override
    public List<TvShowWithSeasons> getShowWithSeasons() {
        final String _sql = "SELECT * FROM tb_tv_show";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The transaction covers both the show query and the season query run by the relationship
        // helper, so shows and seasons are read from the same database state.
        __db.beginTransaction();
        try {
            // Passing true lets DBUtil copy the result into memory when needed. This method walks
            // the cursor twice and rewinds it between passes.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfOriginalTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "original_title");
                final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_url");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
                final int _cursorIndexOfCastMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
                final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                final int _cursorIndexOfTrailerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "trailer_url");
                final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
                final int _cursorIndexOfSmallPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sm_poster_url");
                final int _cursorIndexOfVodGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
                final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
                final int _cursorIndexOfSeasonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seasons_count");
                final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes_count");
                final int _cursorIndexOfAgeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "age_rating");
                final int _cursorIndexOfVodHomeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "home_group");
                final int _cursorIndexOfHomePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "home_position");
                final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_type");
                final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
                final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
                // Maps each showId to the list that will collect its seasons. A LongSparseArray
                // keeps its keys sorted and returns null for a missing key.
                final androidx.collection.LongSparseArray<ArrayList<TvShowSeason>> _collectionSeason = new androidx.collection.LongSparseArray<ArrayList<TvShowSeason>>();
                // First pass: register one empty list per showId. A repeated key finds its
                // existing list and adds nothing, so each distinct ID appears once. For rows with
                // IDs 9, 7 and 9, the map ends with keys 7 and 9.
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfShowId);
                    ArrayList<TvShowSeason> _tmpSeasonCollection = _collectionSeason.get(_tmpKey);
                    if (_tmpSeasonCollection == null) {
                        _tmpSeasonCollection = new ArrayList<TvShowSeason>();
                        _collectionSeason.put(_tmpKey, _tmpSeasonCollection);
                    }
                }
                // Rewinds to before the first row, so the second loop's moveToNext starts again at
                // row 0. Without this, the second pass would see no rows.
                _cursor.moveToPosition(-1);
                // Fills every list in the map in place with matching season rows. This must happen
                // before the second pass, which only reads the lists.
                __fetchRelationshipTbSeasonAscomGssMediaIptvDataModelsVodShowsTvShowSeason(_collectionSeason);
                // The list is sized by the row count. One item is added per show row, so the
                // output has as many items as tb_tv_show has rows.
                final List<TvShowWithSeasons> _result = new ArrayList<TvShowWithSeasons>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final TvShowWithSeasons _item;
                    final TvShow _tmpShow;
                    // A show object is built unless all 22 columns are NULL, in which case the
                    // pair carries a null show. One non-NULL column is enough to build it.
                    if (!(_cursor.isNull(_cursorIndexOfShowId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfOriginalTitle) && _cursor.isNull(_cursorIndexOfStreamUrl) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfDirector) && _cursor.isNull(_cursorIndexOfCastMembers) && _cursor.isNull(_cursorIndexOfYear) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfTrailerUrl) && _cursor.isNull(_cursorIndexOfPosterUrl) && _cursor.isNull(_cursorIndexOfSmallPosterUrl) && _cursor.isNull(_cursorIndexOfVodGroupCategory) && _cursor.isNull(_cursorIndexOfLastPlayTime) && _cursor.isNull(_cursorIndexOfSeasonsCount) && _cursor.isNull(_cursorIndexOfEpisodesCount) && _cursor.isNull(_cursorIndexOfAgeRating) && _cursor.isNull(_cursorIndexOfVodHomeGroup) && _cursor.isNull(_cursorIndexOfHomePosition) && _cursor.isNull(_cursorIndexOfVodContentType) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfLogoUrl))) {
                        _tmpShow = new TvShow();
                        _tmpShow.setShowId(_cursor.getInt(_cursorIndexOfShowId));
                        _tmpShow.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _tmpShow.setOriginalTitle(_cursor.getString(_cursorIndexOfOriginalTitle));
                        _tmpShow.setStreamUrl(_cursor.getString(_cursorIndexOfStreamUrl));
                        _tmpShow.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _tmpShow.setDirector(_cursor.getString(_cursorIndexOfDirector));
                        _tmpShow.setCastMembers(_cursor.getString(_cursorIndexOfCastMembers));
                        final Integer _tmpYear;
                        if (_cursor.isNull(_cursorIndexOfYear)) {
                            _tmpYear = null;
                        } else {
                            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                        }
                        _tmpShow.setYear(_tmpYear);
                        _tmpShow.setRating(_cursor.getString(_cursorIndexOfRating));
                        _tmpShow.setTrailerUrl(_cursor.getString(_cursorIndexOfTrailerUrl));
                        _tmpShow.setPosterUrl(_cursor.getString(_cursorIndexOfPosterUrl));
                        _tmpShow.setSmallPosterUrl(_cursor.getString(_cursorIndexOfSmallPosterUrl));
                        final String _tmpVodGroupCategory;
                        _tmpVodGroupCategory = _cursor.getString(_cursorIndexOfVodGroupCategory);
                        _tmpShow.setVodGroupCategory(__roomConverters.toVodGroupCategory(_tmpVodGroupCategory));
                        _tmpShow.setLastPlayTime(_cursor.getLong(_cursorIndexOfLastPlayTime));
                        _tmpShow.setSeasonsCount(_cursor.getInt(_cursorIndexOfSeasonsCount));
                        _tmpShow.setEpisodesCount(_cursor.getInt(_cursorIndexOfEpisodesCount));
                        _tmpShow.setAgeRating(_cursor.getInt(_cursorIndexOfAgeRating));
                        final String _tmpVodHomeGroup;
                        _tmpVodHomeGroup = _cursor.getString(_cursorIndexOfVodHomeGroup);
                        _tmpShow.setVodHomeGroup(__roomConverters.toVodHomeGroup(_tmpVodHomeGroup));
                        final Integer _tmpHomePosition;
                        if (_cursor.isNull(_cursorIndexOfHomePosition)) {
                            _tmpHomePosition = null;
                        } else {
                            _tmpHomePosition = _cursor.getInt(_cursorIndexOfHomePosition);
                        }
                        _tmpShow.setHomePosition(_tmpHomePosition);
                        final Integer _tmpVodContentType;
                        if (_cursor.isNull(_cursorIndexOfVodContentType)) {
                            _tmpVodContentType = null;
                        } else {
                            _tmpVodContentType = _cursor.getInt(_cursorIndexOfVodContentType);
                        }
                        _tmpShow.setVodContentType(__roomConverters.toVodContentType(_tmpVodContentType));

                        final boolean _tmpFavorite;
                        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                        _tmpShow.setFavorite(_tmpFavorite);
                        _tmpShow.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
                    } else {
                        _tmpShow = null;
                    }
                    // The list is looked up again by the row's showId. The first pass registered
                    // every key, so the empty-list fallback only covers a lookup that finds
                    // nothing.
                    ArrayList<TvShowSeason> _tmpSeasonsCollection = _collectionSeason.get(_cursor.getLong(_cursorIndexOfShowId));
                    if (_tmpSeasonsCollection == null) {
                        _tmpSeasonsCollection = new ArrayList<TvShowSeason>();
                    }
                    // Each pair takes its season list object straight from the map, so two pairs
                    // share a list only when their rows share a showId.
                    _item = new TvShowWithSeasons(_tmpShow, _tmpSeasonsCollection);
                    _result.add(_item);
                }
                // Marks the read transaction successful before returning. endTransaction in the
                // outer finally then closes it. An exception anywhere above skips this line.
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
     * Loads the tb_season rows whose show_id is a key of the map and appends each one to that
     * key's list. It changes the lists the caller passed in. Seasons whose show_id is not a key
     * are skipped. The query has no ORDER BY, so each list keeps the order SQLite returns.
     */
    public final void __fetchRelationshipTbSeasonAscomGssMediaIptvDataModelsVodShowsTvShowSeason(
            @NonNull final androidx.collection.LongSparseArray<ArrayList<TvShowSeason>> _map) {
        // An empty map would produce an empty IN () clause, so the method returns with nothing to
        // fetch.
        if (_map.isEmpty()) {
            return;
        }
        // SQLite limits how many ? placeholders one statement may bind. A map larger than that
        // limit is split, and this method calls itself once per chunk. Each chunk holds the same
        // list objects as the outer map, so seasons added in a chunk call land in the caller's
        // lists.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Split the keys into chunks that fit the bind parameter limit
            androidx.collection.LongSparseArray<ArrayList<TvShowSeason>> _tmpInnerMap = new androidx.collection.LongSparseArray<ArrayList<TvShowSeason>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            // _tmpIndex counts keys in the current chunk, and _mapIndex walks the whole map. Only
            // _tmpIndex resets when a chunk is sent.
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Keys are copied in the map's ascending order along with their list references.
                // The lists themselves are not copied.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full chunk is fetched at once and a fresh map is started. With a limit of 999
                // and 2,500 keys, two chunks of 999 are fetched here, and the remaining 502 are
                // sent by the check after the loop.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipTbSeasonAscomGssMediaIptvDataModelsVodShowsTvShowSeason(_tmpInnerMap);
                    _tmpInnerMap = new androidx.collection.LongSparseArray<ArrayList<TvShowSeason>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Sends the last, partly filled chunk. When the key count is an exact multiple of the
            // limit, _tmpIndex is 0 and no empty call is made.
            if (_tmpIndex > 0) {
                __fetchRelationshipTbSeasonAscomGssMediaIptvDataModelsVodShowsTvShowSeason(_tmpInnerMap);
            }
            // The chunk calls already handled every key, so the single-query path below must not
            // run for the oversized map.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects the season columns by name, and the IN list gets one placeholder per map key.
        _stringBuilder.append("SELECT `seasonId`,`show_id`,`season_number`,`season_image`,`episodes_count`,`trailer_link`,`vod_type`,`favorite` FROM `tb_season` WHERE `show_id` IN (");
        final int _inputSize = _map.size();
        // Appends one ? per key, separated by commas. For three keys, the SQL ends in IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Only the key placeholders are bound, so the argument count equals the map size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the keys 1-based in the map's sorted order. For keys 7 and 9, the first ? gets 7
        // and the second gets 9.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Opens no transaction of its own. When reached from getShowWithSeasons, it runs inside
        // that method's transaction.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Without the key column no season can be linked to a show
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "show_id");
            // A result without show_id returns early and leaves every list unchanged, so each show
            // keeps an empty season list.
            if (_itemKeyIndex == -1) {
                return;
            }
            // getColumnIndex returns -1 for an absent column instead of throwing. Each setter
            // below is skipped for such a column, leaving that field as the new TvShowSeason set
            // it.
            final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndex(_cursor, "seasonId");
            final int _cursorIndexOfShowId = CursorUtil.getColumnIndex(_cursor, "show_id");
            final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndex(_cursor, "season_number");
            final int _cursorIndexOfSeasonImage = CursorUtil.getColumnIndex(_cursor, "season_image");
            final int _cursorIndexOfEpisodesCount = CursorUtil.getColumnIndex(_cursor, "episodes_count");
            final int _cursorIndexOfTrailerLink = CursorUtil.getColumnIndex(_cursor, "trailer_link");
            final int _cursorIndexOfVodContentType = CursorUtil.getColumnIndex(_cursor, "vod_type");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndex(_cursor, "favorite");
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // The map lookup links the season to its show's list. A season whose show_id is
                // not a key gets null and is dropped. For example, keys 7 and 9 with season rows
                // for 7, 7 and 9 give show 7 two seasons and show 9 one.
                final ArrayList<TvShowSeason> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final TvShowSeason _item_1;
                    _item_1 = new TvShowSeason();
                    if (_cursorIndexOfSeasonId != -1) {
                        _item_1.setSeasonId(_cursor.getInt(_cursorIndexOfSeasonId));
                    }
                    if (_cursorIndexOfShowId != -1) {
                        _item_1.setShowId(_cursor.getInt(_cursorIndexOfShowId));
                    }
                    if (_cursorIndexOfSeasonNumber != -1) {
                        _item_1.setSeasonNumber(_cursor.getInt(_cursorIndexOfSeasonNumber));
                    }
                    if (_cursorIndexOfSeasonImage != -1) {
                        _item_1.setSeasonImage(_cursor.getString(_cursorIndexOfSeasonImage));
                    }
                    if (_cursorIndexOfEpisodesCount != -1) {
                        final Integer _tmpEpisodesCount;
                        // A season's episodes_count is nullable, so NULL stays null instead of
                        // being read as a number.
                        if (_cursor.isNull(_cursorIndexOfEpisodesCount)) {
                            _tmpEpisodesCount = null;
                        } else {
                            _tmpEpisodesCount = _cursor.getInt(_cursorIndexOfEpisodesCount);
                        }
                        _item_1.setEpisodesCount(_tmpEpisodesCount);
                    }
                    if (_cursorIndexOfTrailerLink != -1) {
                        _item_1.setTrailerLink(_cursor.getString(_cursorIndexOfTrailerLink));
                    }

                    if (_cursorIndexOfVodContentType != -1) {
                        final Integer _tmpVodContentType;
                        if (_cursor.isNull(_cursorIndexOfVodContentType)) {
                            _tmpVodContentType = null;
                        } else {
                            _tmpVodContentType = _cursor.getInt(_cursorIndexOfVodContentType);
                        }
                        // The season content type is decoded with the same converter as the show's
                        // vod_type column, so both tables must store the same integer codes.
                        _item_1.setVodType(__roomConverters.toVodContentType(_tmpVodContentType));
                    }
                    if (_cursorIndexOfFavorite != -1) {
                        final boolean _tmpFavorite;
                        // Seasons use the same decoding as shows: any non-zero value means true.
                        _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite) != 0;
                        _item_1.setFavorite(_tmpFavorite);
                    }
                    // Appends to the list held by the map, which is the same list the caller reads
                    // back. No new list is stored in the map.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Closes the cursor on every exit path, including the early return when show_id is
            // missing.
            _cursor.close();
        }
    }
}
