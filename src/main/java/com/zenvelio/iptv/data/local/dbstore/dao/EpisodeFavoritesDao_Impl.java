/*
 * Stores favorite episodes in tb_favorite_episode, one row per episode together with its show_id
 * and season_id. The constructor pairs insert, delete and update SQL strings with bind steps that
 * copy the entity's three ids into the placeholders. Each write method wraps one adapter call in
 * its own transaction, which commits only if no exception is thrown. findBy looks up one row by
 * all three ids, and getAllFavorites reads every row. Both map cursor columns into new
 * FavoriteEpisode objects, then close the cursor and release the pooled query in finally.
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

import com.zenvelio.iptv.data.models.vod.FavoriteEpisode;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeFavoritesDao_Impl implements EpisodeFavoritesDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<FavoriteEpisode> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<FavoriteEpisode> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<FavoriteEpisode> updateAdapter;

    public EpisodeFavoritesDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FavoriteEpisode>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, an insert that collides on a unique or primary key replaces the
                // stored row instead of failing.
                return "INSERT OR REPLACE INTO `tb_favorite_episode` (`episodeId`,`show_id`,`season_id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteEpisode entity) {
                // Placeholders follow the column list: episodeId, then show_id, then season_id.
                stmt.bindLong(1, entity.getEpisodeId());
                stmt.bindLong(2, entity.getShowId());
                stmt.bindLong(3, entity.getSeasonId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FavoriteEpisode>(database) {
            @Override
            public String createQuery() {
                // Deletion matches episodeId only, so a row is removed whatever show_id and
                // season_id the passed object carries.
                return "DELETE FROM `tb_favorite_episode` WHERE `episodeId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteEpisode entity) {
                stmt.bindLong(1, entity.getEpisodeId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FavoriteEpisode>(database) {
            @Override
            public String createQuery() {
                // The episode id fills both the SET placeholder and the WHERE placeholder, so only
                // show_id and season_id of the row with that episodeId can change. If no row
                // matches, nothing is updated.
                return "UPDATE OR ABORT `tb_favorite_episode` SET `episodeId` = ?,`show_id` = ?,`season_id` = ? WHERE `episodeId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavoriteEpisode entity) {
                stmt.bindLong(1, entity.getEpisodeId());
                stmt.bindLong(2, entity.getShowId());
                stmt.bindLong(3, entity.getSeasonId());
                stmt.bindLong(4, entity.getEpisodeId());
            }
        };
    }

    @Override
    public long insert(final FavoriteEpisode episode) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id SQLite reports for the written row; an exception skips the
            // commit, and endTransaction rolls the insert back.
            long _result = insertionAdapter.insertAndReturnId(episode);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> insert(final List<? extends FavoriteEpisode> episodeFavorites) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is inserted in one transaction, and the ids come back in input order;
            // any failure rolls back every insert in the batch.
            List<Long> _result = insertionAdapter.insertAndReturnIdsList(episodeFavorites);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final FavoriteEpisode episode) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle runs the delete for this one entity; the transaction commits only if it
            // returns normally.
            deletionAdapter.handle(episode);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final List<? extends FavoriteEpisode> episodeFavorites) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each entry is deleted by episodeId within one transaction, so the list is removed as
            // a unit or not at all.
            deletionAdapter.handleMultiple(episodeFavorites);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final FavoriteEpisode episode) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(episode);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final List<? extends FavoriteEpisode> episodeFavorites) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Every entry is updated inside one transaction; an aborted statement rolls back the
            // updates already applied in this batch.
            updateAdapter.handleMultiple(episodeFavorites);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public FavoriteEpisode findBy(final int episodeId, final int seasonId, final int showId) {
        // A row matches only when all three ids agree; for example, findBy(5, 2, 9) finds
        // episodeId 5 with season_id 2 and show_id 9.
        final String _sql = "SELECT * FROM tb_favorite_episode WHERE episodeId = ? AND season_id = ? AND show_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        // Binding order follows the WHERE clause (episode, season, show), not the table's column
        // order (episode, show, season).
        int _argIndex = 1;
        _statement.bindLong(_argIndex, episodeId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, seasonId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, showId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
            final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "season_id");
            final FavoriteEpisode _result;
            // Only the first row is mapped; if nothing matches, the method returns null.
            if (_cursor.moveToFirst()) {
                final int _tmpEpisodeId;
                _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
                final int _tmpShowId;
                _tmpShowId = _cursor.getInt(_cursorIndexOfShowId);
                final int _tmpSeasonId;
                _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                // Constructor arguments are passed as episode, show, season, which matches the
                // table's column order rather than findBy's parameter order.
                _result = new FavoriteEpisode(_tmpEpisodeId,_tmpShowId,_tmpSeasonId);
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
    public List<FavoriteEpisode> getAllFavorites() {
        final String _sql = "SELECT * FROM tb_favorite_episode";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
            final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "season_id");
            // The list is presized to the row count, so an empty table gives an empty list rather
            // than null.
            final List<FavoriteEpisode> _result = new ArrayList<FavoriteEpisode>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FavoriteEpisode _item;
                final int _tmpEpisodeId;
                _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
                final int _tmpShowId;
                _tmpShowId = _cursor.getInt(_cursorIndexOfShowId);
                final int _tmpSeasonId;
                _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
                _item = new FavoriteEpisode(_tmpEpisodeId,_tmpShowId,_tmpSeasonId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
