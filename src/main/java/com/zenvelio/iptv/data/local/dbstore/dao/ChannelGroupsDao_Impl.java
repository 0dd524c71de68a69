/*
 * Maps ChannelGroup objects to and from rows of the tb_groups table, whose columns are id,
 * group_name and group_type. The constructor builds an insert adapter, a delete adapter, an update
 * adapter and a shared delete-all statement, each pairing a fixed SQL string with a bind step that
 * copies entity fields into the ? placeholders. group_type passes through the shared converters
 * instance in both directions. Every write runs inside its own transaction, which commits only
 * when setTransactionSuccessful is reached, so a thrown exception rolls it back. The three readers
 * follow one pattern: acquire a pooled query, run it, map each cursor row into a new ChannelGroup,
 * then close the cursor and release the query.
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
import com.zenvelio.iptv.data.models.channel.ChannelGroup;

import java.util.ArrayList;
import java.util.List;

public final class ChannelGroupsDao_Impl implements ChannelGroupsDao {
    /**
     * Database that every adapter, statement and query in this class runs against; the constructor
     * hands this same instance to each adapter.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<ChannelGroup> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<ChannelGroup> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<ChannelGroup> updateAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Converts between the entity's typeVodContent value and the nullable Integer stored in
     * group_type; it is used both when binding writes and when reading rows back.
     */
    public final RoomConverters converters = new RoomConverters();

    public ChannelGroupsDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ChannelGroup>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes on a unique or primary key is deleted and
                // the new row is written in its place, so a clashing insert overwrites the stored
                // row instead of failing.
                return "INSERT OR REPLACE INTO `tb_groups` (`id`,`group_name`,`group_type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelGroup entity) {
                stmt.bindLong(1, entity.getId());
                // A null name is written as SQL NULL through bindNull instead of being passed to
                // bindString.
                if (entity.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getName());
                }
                // The converter may return null, and then group_type is stored as NULL; otherwise
                // its Integer is stored as a long.
                final Integer _tmp = converters.fromVodGroupType(entity.getTypeVodContent());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ChannelGroup>(database) {
            @Override
            public String createQuery() {
                // Only the id is bound, so deletion matches on id alone and ignores the other
                // fields of the passed object.
                return "DELETE FROM `tb_groups` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelGroup entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChannelGroup>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement. The id
                // fills both placeholder 1 and placeholder 4, so a group with id 7 runs SET id = 7
                // ... WHERE id = 7. If no row matches, nothing changes.
                return "UPDATE OR ABORT `tb_groups` SET `id` = ?,`group_name` = ?,`group_type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelGroup entity) {
                stmt.bindLong(1, entity.getId());
                if (entity.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getName());
                }
                final Integer _tmp = converters.fromVodGroupType(entity.getTypeVodContent());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                stmt.bindLong(4, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every row of tb_groups.
                final String _query = "DELETE FROM tb_groups";
                return _query;
            }
        };
    }

    @Override
    public long insert(final ChannelGroup group) {
        // Guards against being called inside a suspending transaction before the blocking
        // transaction below is opened.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id SQLite reports for the written row. With OR REPLACE, this is the
            // id of the new row that took the place of any old one.
            long _result = insertionAdapter.insertAndReturnId(group);
            // Marks the transaction for commit; if insertion throws, this line is skipped and
            // endTransaction in finally rolls the insert back.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Long> insert(final List<? extends ChannelGroup> groups) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All groups are written in one transaction, and the returned ids follow the input
            // order, so three groups give a list of three ids. A failure on any element rolls back
            // the whole batch.
            List<Long> _result = insertionAdapter.insertAndReturnIdsList(groups);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final ChannelGroup group) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(group);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final List<? extends ChannelGroup> groups) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each group is deleted by its id within the one transaction, so either all the
            // deletes commit or none do.
            deletionAdapter.handleMultiple(groups);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final ChannelGroup group) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(group);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final List<? extends ChannelGroup> groups) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each group is updated by its id in one transaction; if any statement aborts, the
            // updates already made in this batch are rolled back too.
            updateAdapter.handleMultiple(groups);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAllGroups() {
        database.assertNotSuspendingTransaction();
        // The compiled statement is borrowed before the transaction opens and handed back in
        // finally after endTransaction, so it can be reused by later calls and is returned even
        // when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public ChannelGroup findOne(final int groupId) {
        final String _sql = "SELECT * FROM tb_groups WHERE id = ?";
        // Pooled query sized for one argument; it must be released after use, which the finally
        // block does after closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once per query; a missing column throws here
            // instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfTypeVodContent = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
            final ChannelGroup _result;
            // Only the first matching row is mapped; with no match the method returns null rather
            // than an empty object.
            if (_cursor.moveToFirst()) {
                _result = new ChannelGroup();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final Integer _tmpTypeVodContent;
                // NULL in group_type is kept as null because getInt would read it as 0; the
                // converter then decides what null maps to.
                if (_cursor.isNull(_cursorIndexOfTypeVodContent)) {
                    _tmpTypeVodContent = null;
                } else {
                    _tmpTypeVodContent = _cursor.getInt(_cursorIndexOfTypeVodContent);
                }
                _result.setTypeVodContent(converters.toVodGroupType(_tmpTypeVodContent));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both happen even when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ChannelGroup> getAllGroups() {
        final String _sql = "SELECT * FROM tb_groups";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfTypeVodContent = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
            // The list is presized to the row count, so an empty table yields an empty list, never
            // null.
            final List<ChannelGroup> _result = new ArrayList<ChannelGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChannelGroup _item;
                _item = new ChannelGroup();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final Integer _tmpTypeVodContent;
                if (_cursor.isNull(_cursorIndexOfTypeVodContent)) {
                    _tmpTypeVodContent = null;
                } else {
                    _tmpTypeVodContent = _cursor.getInt(_cursorIndexOfTypeVodContent);
                }
                _item.setTypeVodContent(converters.toVodGroupType(_tmpTypeVodContent));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ChannelGroup> getAllButAdult() {
        // Rows with group_type 1 are left out. Because NOT (NULL = 1) evaluates to NULL in SQL,
        // rows whose group_type is NULL are left out as well.
        final String _sql = "SELECT * FROM tb_groups WHERE NOT tb_groups.group_type = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
            final int _cursorIndexOfTypeVodContent = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
            final List<ChannelGroup> _result = new ArrayList<ChannelGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChannelGroup _item;
                _item = new ChannelGroup();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final Integer _tmpTypeVodContent;
                if (_cursor.isNull(_cursorIndexOfTypeVodContent)) {
                    _tmpTypeVodContent = null;
                } else {
                    _tmpTypeVodContent = _cursor.getInt(_cursorIndexOfTypeVodContent);
                }
                // Each row is mapped the same way as in findOne and getAllGroups, so a change to
                // the column mapping has to be repeated in all three readers.
                _item.setTypeVodContent(converters.toVodGroupType(_tmpTypeVodContent));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
