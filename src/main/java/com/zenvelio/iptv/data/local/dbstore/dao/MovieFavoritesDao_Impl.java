/*
 * Stores favorite movies in tb_favorite_movie, a table whose only column is movieId. The
 * constructor pairs insert, delete and update SQL strings with bind steps that bind the movie id.
 * Each write method runs one adapter call in its own transaction, which is committed only when the
 * call returns normally. findBy fetches a single row by id and getAllFavorites reads all rows.
 * Both wrap the cursor values in new FavoriteMovie objects, then close the cursor and release the
 * pooled query in finally.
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

import com.zenvelio.iptv.data.models.vod.FavoriteMovie;

import java.util.ArrayList;
import java.util.List;

public final class MovieFavoritesDao_Impl implements MovieFavoritesDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<FavoriteMovie> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<FavoriteMovie> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<FavoriteMovie> updateAdapter;

    public MovieFavoritesDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FavoriteMovie>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a clash on a unique or primary key replaces the stored row, so
                // inserting a colliding movie id does not throw.
                return "INSERT OR REPLACE INTO `tb_favorite_movie` (`movieId`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteMovie entity) {
                stmt.bindLong(1, entity.getMovieId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FavoriteMovie>(database) {
            @Override
            public String createQuery() {
                // Rows are matched on movieId alone.
                return "DELETE FROM `tb_favorite_movie` WHERE `movieId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteMovie entity) {
                stmt.bindLong(1, entity.getMovieId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FavoriteMovie>(database) {
            @Override
            public String createQuery() {
                // The same id fills both placeholders, so movie 42 runs SET movieId = 42 WHERE
                // movieId = 42. If no row matches, nothing changes.
                return "UPDATE OR ABORT `tb_favorite_movie` SET `movieId` = ? WHERE `movieId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteMovie entity) {
                stmt.bindLong(1, entity.getMovieId());
                stmt.bindLong(2, entity.getMovieId());
            }
        };
    }

    @Override
    public long insert(final FavoriteMovie movie) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the new row's row id; if the insert throws, the commit below is skipped and
            // endTransaction rolls it back.
            long _result = insertionAdapter.insertAndReturnId(movie);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> insert(final List<? extends FavoriteMovie> favoriteMovies) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All movies are inserted in one transaction, and the ids come back in input order; a
            // failure on any one rolls back the rest.
            List<Long> _result = insertionAdapter.insertAndReturnIdsList(favoriteMovies);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final FavoriteMovie movie) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(movie);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final List<? extends FavoriteMovie> favoriteMovies) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each movie is deleted by its id, and the list is removed as a unit or not at all.
            deletionAdapter.handleMultiple(favoriteMovies);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final FavoriteMovie movie) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(movie);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final List<? extends FavoriteMovie> favoriteMovies) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The list is updated inside one transaction, so an aborted statement undoes the whole
            // batch.
            updateAdapter.handleMultiple(favoriteMovies);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public FavoriteMovie findBy(final int movieId) {
        final String _sql = "SELECT * FROM tb_favorite_movie WHERE movieId = ?";
        // Pooled query with one argument slot; finally returns it to the pool after the cursor
        // closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, movieId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
            final FavoriteMovie _result;
            // A match yields a FavoriteMovie holding the stored id, so findBy(42) returns a movie
            // with id 42; a null result means no row has that id.
            if (_cursor.moveToFirst()) {
                final int _tmpMovieId;
                _tmpMovieId = _cursor.getInt(_cursorIndexOfMovieId);
                _result = new FavoriteMovie(_tmpMovieId);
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
    public List<FavoriteMovie> getAllFavorites() {
        final String _sql = "SELECT * FROM tb_favorite_movie";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
            // The list is presized to the row count, so an empty table gives an empty list rather
            // than null.
            final List<FavoriteMovie> _result = new ArrayList<FavoriteMovie>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FavoriteMovie _item;
                final int _tmpMovieId;
                _tmpMovieId = _cursor.getInt(_cursorIndexOfMovieId);
                _item = new FavoriteMovie(_tmpMovieId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are freed here even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
