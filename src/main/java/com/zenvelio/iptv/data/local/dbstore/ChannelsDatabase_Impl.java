/*
 * Builds and checks the SQLite schema behind a Room database of channels, channel groups,
 * programme entries, radios, movies, shows, seasons, episodes and per-item favorites, and hands
 * out one data-access object per area. Room calls createOpenHelper once. Its delegate creates all
 * sixteen tables and their indices on a fresh file and drops them on a destructive migration. On
 * every open it compares the live schema with the expected one, column by column and index by
 * index. clearAllTables empties every table in one transaction and then compacts the file. The DAO
 * getters each build their implementation once, and all of them lock on this same database object.
 */
package com.zenvelio.iptv.data.local.dbstore;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zenvelio.iptv.data.local.dbstore.dao.ChannelDao;
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelEpgProgrammeDao;
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelEpgProgrammeDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelEpgSyncDataDao;
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelEpgSyncDataDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelFavoritesDao;
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelFavoritesDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelGroupsDao;
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelGroupsDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.EpisodeFavoritesDao;
import com.zenvelio.iptv.data.local.dbstore.dao.EpisodeFavoritesDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.MovieDao;
import com.zenvelio.iptv.data.local.dbstore.dao.MovieDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.MovieFavoritesDao;
import com.zenvelio.iptv.data.local.dbstore.dao.MovieFavoritesDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.RadioDao;
import com.zenvelio.iptv.data.local.dbstore.dao.RadioDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.RadioFavoritesDao;
import com.zenvelio.iptv.data.local.dbstore.dao.RadioFavoritesDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.RadioGroupDao;
import com.zenvelio.iptv.data.local.dbstore.dao.RadioGroupDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.ShowFavoritesDao;
import com.zenvelio.iptv.data.local.dbstore.dao.ShowFavoritesDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.TvEpisodeDao;
import com.zenvelio.iptv.data.local.dbstore.dao.TvEpisodeDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.TvSeasonDao;
import com.zenvelio.iptv.data.local.dbstore.dao.TvSeasonDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.TvShowDao;
import com.zenvelio.iptv.data.local.dbstore.dao.TvShowDao_Impl;
import com.zenvelio.iptv.data.local.dbstore.dao.VodGroupDao;
import com.zenvelio.iptv.data.local.dbstore.dao.VodGroupDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplies what the ChannelsDatabase parent declares: the open helper that creates and validates
 * the schema, the invalidation tracker, table clearing, and the cached DAO implementations
 * returned by the overridden getters.
 */
public final class ChannelsDatabase_Impl extends ChannelsDatabase {
  /**
   * Each DAO is built on first request and cached in one of these fields. The fields are volatile
   * so that the unlocked null check in each getter sees a fully constructed instance once another
   * thread has stored it under the lock. Without volatile, a reader could see a non-null reference
   * to an object that is not fully built yet.
   */
  public volatile ChannelGroupsDao _channelGroupsDao;

  public volatile ChannelDao _channelDao;

  public volatile RadioGroupDao _radioGroupDao;

  public volatile RadioDao _radioDao;

  public volatile VodGroupDao _vodGroupDao;

  public volatile TvSeasonDao _tvSeasonDao;

  public volatile TvEpisodeDao _tvEpisodeDao;

  public volatile MovieDao _movieDao;

  public volatile TvShowDao _tvShowDao;

  /**
   * Backs getFavoriteRadioDao; the field, getter and type names differ, so search by type when
   * tracing uses.
   */
  public volatile RadioFavoritesDao _radioFavoritesDao;

  public volatile MovieFavoritesDao _movieFavoritesDao;

  public volatile ShowFavoritesDao _showFavoritesDao;

  public volatile EpisodeFavoritesDao _episodeFavoritesDao;

  /**
   * Holds the ChannelFavoritesDao returned by getFavoriteChannelDao, whatever the field name
   * suggests.
   */
  public volatile ChannelFavoritesDao _favoriteChannelDao;

  public volatile ChannelEpgProgrammeDao _channelEpgProgrammeDao;

  public volatile ChannelEpgSyncDataDao _channelEpgSyncDataDao;

  /**
   * Room calls this with the builder's configuration. It wraps the schema delegate in a
   * RoomOpenHelper callback and then asks the configured factory for the real SQLite helper.
   * Creation, migration and validation therefore run only when that helper opens the file.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 29 passed to the delegate is the schema version, which RoomOpenHelper compares with the
    // version stored in the file to choose between create, migrate and a plain open. The two hash
    // strings after the delegate are what the stored identity is checked against. The first of
    // them is the same literal written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(29) {
      // Runs on an empty file. It creates every table and index with IF NOT EXISTS, so a repeated
      // run leaves existing objects alone, and then records the schema identity. Column types,
      // nullability and index names here must match onValidateSchema exactly, or the next open
      // fails validation.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Channel groups are keyed by id, and group_type is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_groups` (`id` INTEGER NOT NULL, `group_name` TEXT NOT NULL, `group_type` INTEGER, PRIMARY KEY(`id`))");
        // The primary key is the pair (channel_id, group_id), so one channel id may appear once
        // per group. For example, channel 7 in groups 1 and 2 gives two rows, while a second
        // insert of (7, 1) conflicts. Because channel_id alone is not unique, it gets its own
        // index below for lookups by channel.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_channels` (`channel_id` INTEGER NOT NULL, `channel_name` TEXT NOT NULL, `icon_url` TEXT, `icon_url_dark` TEXT, `channel_url` TEXT, `xml_tv_id` TEXT, `has_epg` INTEGER NOT NULL, `is_video` INTEGER NOT NULL, `has_hls` INTEGER NOT NULL, `max_delay` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `group_name` TEXT, `position` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, PRIMARY KEY(`channel_id`, `group_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_channels_channel_id` ON `tb_channels` (`channel_id`)");
        // The separate group_id index serves per-group queries, since group_id is the second key
        // column and SQLite cannot search the composite key by its second column alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_channels_group_id` ON `tb_channels` (`group_id`)");
        // Every column accepts NULL, id included. Because id is the single INTEGER primary key, it
        // aliases SQLite's rowid, so a row inserted with a null id gets the next rowid assigned
        // instead of storing NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_channel_epg` (`id` INTEGER, `contentId` INTEGER, `title` TEXT, `start` INTEGER, `stop` INTEGER, `desc` TEXT, `channelName` TEXT, `channelId` INTEGER, `home_group` TEXT, `home_group_order` TEXT, `image` TEXT, `imageBig` TEXT, PRIMARY KEY(`id`))");
        // start, stop and channelId each get their own index, so a time-range filter or a
        // per-channel filter can use one of them. There is no combined index over these columns.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_channel_epg_start` ON `tb_channel_epg` (`start`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_channel_epg_stop` ON `tb_channel_epg` (`stop`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_channel_epg_channelId` ON `tb_channel_epg` (`channelId`)");
        // One sync row per channelId; channelName and synced may be NULL, and channelId, as the
        // INTEGER key, also aliases the rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_channel_epg_sync` (`channelId` INTEGER NOT NULL, `channelName` TEXT, `synced` INTEGER, PRIMARY KEY(`channelId`))");
        // The key is channelId alone, unlike tb_channels. A channel can be a favorite only once,
        // whichever group_id is stored with it, and a second insert for the same channel
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_favorite_channels` (`channelId` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, PRIMARY KEY(`channelId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_favorite_channels_group_id` ON `tb_favorite_channels` (`group_id`)");
        // Favorite shows and favorite movies are single-column tables, so the presence of a row is
        // the whole record.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_favorite_show` (`showId` INTEGER NOT NULL, PRIMARY KEY(`showId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_favorite_movie` (`movieId` INTEGER NOT NULL, PRIMARY KEY(`movieId`))");
        // Favorite episodes keep show_id and season_id beside the key, and both are indexed so
        // favorites can be fetched per show or per season.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_favorite_episode` (`episodeId` INTEGER NOT NULL, `show_id` INTEGER NOT NULL, `season_id` INTEGER NOT NULL, PRIMARY KEY(`episodeId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_favorite_episode_show_id` ON `tb_favorite_episode` (`show_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_favorite_episode_season_id` ON `tb_favorite_episode` (`season_id`)");
        // Radio groups differ from tb_groups: group_name may be NULL here and there is no type
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_radio_groups` (`id` INTEGER NOT NULL, `group_name` TEXT, PRIMARY KEY(`id`))");
        // Radios are keyed by id alone, so each radio row carries exactly one group_id, which is
        // indexed for per-group listing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_radios` (`id` INTEGER NOT NULL, `channel_name` TEXT, `channel_url` TEXT, `group_id` INTEGER NOT NULL, `icon_url` TEXT, `favorite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_radios_group_id` ON `tb_radios` (`group_id`)");
        // Favorite radios follow the same one-row-per-item rule as favorite channels, with
        // group_id stored and indexed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_favorite_radios` (`radioId` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, PRIMARY KEY(`radioId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_favorite_radios_group_id` ON `tb_favorite_radios` (`group_id`)");
        // VOD groups are keyed by the TEXT column vodGroupCategory instead of an integer, so that
        // string must be non-null and unique. Type and category are nullable integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_vod_groups` (`vodGroupCategory` TEXT NOT NULL, `group_type` INTEGER, `group_category` INTEGER, PRIMARY KEY(`vodGroupCategory`))");
        // Movies have three indices, on group_name, home_group and home_position. group_name,
        // home_group, last_play_time, vod_type and favorite are NOT NULL, so every insert has to
        // supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_movies` (`movieId` INTEGER NOT NULL, `title` TEXT, `original_title` TEXT, `stream_url` TEXT, `description` TEXT, `director` TEXT, `cast` TEXT, `year` INTEGER, `rating` TEXT, `length` INTEGER, `trailer_url` TEXT, `poster_url` TEXT, `sm_poster_url` TEXT, `group_name` TEXT NOT NULL, `last_play_time` INTEGER NOT NULL, `genre` TEXT, `home_group` TEXT NOT NULL, `home_position` INTEGER, `vod_type` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `logo_url` TEXT, PRIMARY KEY(`movieId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_movies_group_name` ON `tb_movies` (`group_name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_movies_home_group` ON `tb_movies` (`home_group`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_movies_home_position` ON `tb_movies` (`home_position`)");
        // Show rows mirror movie rows without length or genre, and add seasons_count,
        // episodes_count and age_rating, all NOT NULL. age_rating is an INTEGER in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_tv_show` (`showId` INTEGER NOT NULL, `title` TEXT, `original_title` TEXT, `stream_url` TEXT, `description` TEXT, `director` TEXT, `cast` TEXT, `year` INTEGER, `rating` TEXT, `trailer_url` TEXT, `poster_url` TEXT, `sm_poster_url` TEXT, `group_name` TEXT NOT NULL, `last_play_time` INTEGER NOT NULL, `seasons_count` INTEGER NOT NULL, `episodes_count` INTEGER NOT NULL, `age_rating` INTEGER NOT NULL, `home_group` TEXT NOT NULL, `home_position` INTEGER, `vod_type` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `logo_url` TEXT, PRIMARY KEY(`showId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_tv_show_group_name` ON `tb_tv_show` (`group_name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_tv_show_home_group` ON `tb_tv_show` (`home_group`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_tv_show_home_position` ON `tb_tv_show` (`home_position`)");
        // Seasons reference their show through show_id. show_id, season_number and season_image
        // are indexed, and episodes_count is nullable here, unlike on tb_tv_show.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_season` (`seasonId` INTEGER NOT NULL, `show_id` INTEGER NOT NULL, `season_number` INTEGER NOT NULL, `season_image` TEXT, `episodes_count` INTEGER, `trailer_link` TEXT, `vod_type` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, PRIMARY KEY(`seasonId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_season_show_id` ON `tb_season` (`show_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_season_season_number` ON `tb_season` (`season_number`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_season_season_image` ON `tb_season` (`season_image`)");
        // Episodes point to a season through season_id and also copy season_number, and each of
        // the two is indexed. age_rating is nullable TEXT in this table, unlike the INTEGER NOT
        // NULL column on tb_tv_show.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_episodes` (`episodeId` INTEGER NOT NULL, `title` TEXT, `original_title` TEXT, `stream_url` TEXT, `description` TEXT, `director` TEXT, `cast` TEXT, `year` INTEGER, `length` INTEGER, `rating` TEXT, `trailer_url` TEXT, `poster_url` TEXT, `sm_poster_url` TEXT, `season_id` INTEGER NOT NULL, `season_number` INTEGER NOT NULL, `episode_number` INTEGER NOT NULL, `age_rating` TEXT, `last_play_time` INTEGER NOT NULL, `vod_type` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, PRIMARY KEY(`episodeId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_episodes_season_id` ON `tb_episodes` (`season_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tb_episodes_season_number` ON `tb_episodes` (`season_number`)");
        // room_master_table holds the schema identity that RoomOpenHelper reads on later opens. It
        // appears in neither dropAllTables, clearAllTables nor the invalidation tracker, so it
        // survives all three.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under a fixed id, so repeated creation overwrites
        // it instead of adding rows. The literal must stay equal to the first hash passed to
        // RoomOpenHelper with this delegate; otherwise the identity check fails on the next open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '67a0f64995be34e11dce2e98133993f5')");
      }

      // Used when Room falls back to destructive migration. It drops all sixteen content tables,
      // and SQLite drops their indices with them, then notifies each registered callback.
      // room_master_table is kept, and the following createAllTables rebuilds the content tables
      // and overwrites the identity row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_groups`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_channels`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_channel_epg`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_channel_epg_sync`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_favorite_channels`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_favorite_show`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_favorite_movie`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_favorite_episode`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_radio_groups`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_radios`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_favorite_radios`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_vod_groups`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_movies`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_tv_show`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_season`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_episodes`");
        // mCallbacks is the inherited list of builder callbacks and may be null when none were
        // registered. The loop reads the size once and walks the list by index.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Adds no schema work of its own; it passes the freshly created database to each registered
      // callback, which may already read or seed the new tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the opened handle in mDatabase and initialises the invalidation tracker before any
      // callback runs. A callback that queries through this database then already has a live
      // handle and change tracking. Running the callbacks first would let them act before the
      // tracker is set up.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration step, removes the triggers Room uses to keep FTS tables in sync, so
      // migration statements can alter tables without those triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after creation or migration to confirm the file matches the entities. For each of the
      // sixteen tables, in creation order, it builds the expected TableInfo, reads the real one
      // with TableInfo.read and compares the two with equals. The first mismatch returns false
      // with a message, and the tables after it are not checked. Only when all sixteen match does
      // it return true.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes the name, SQL type, NOT NULL flag, position in the primary key (0
        // when outside it), default value and origin. Here id is position 1 of a one-column key,
        // and each map's initial capacity equals its table's column count.
        final HashMap<String, TableInfo.Column> _columnsTbGroups = new HashMap<String, TableInfo.Column>(3);
        _columnsTbGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbGroups.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbGroups.put("group_type", new TableInfo.Column("group_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean this table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbGroups = new TableInfo("tb_groups", _columnsTbGroups, _foreignKeysTbGroups, _indicesTbGroups);
        // Reads the columns, keys and indices of the table as the file actually holds it, for
        // comparison with the expected description.
        final TableInfo _existingTbGroups = TableInfo.read(_db, "tb_groups");
        if (!_infoTbGroups.equals(_existingTbGroups)) {
          // The message names the table and the entity class it maps to, and prints the Expected
          // and Found descriptions so the differing column or index can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "tb_groups(com.zenvelio.iptv.data.models.channel.ChannelGroup).\n"
                  + " Expected:\n" + _infoTbGroups + "\n"
                  + " Found:\n" + _existingTbGroups);
        }
        // channel_id has key position 1 and group_id position 2, matching PRIMARY KEY(channel_id,
        // group_id). Swapping the positions would describe a different key and fail the
        // comparison.
        final HashMap<String, TableInfo.Column> _columnsTbChannels = new HashMap<String, TableInfo.Column>(14);
        _columnsTbChannels.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("channel_name", new TableInfo.Column("channel_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("icon_url_dark", new TableInfo.Column("icon_url_dark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("channel_url", new TableInfo.Column("channel_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("xml_tv_id", new TableInfo.Column("xml_tv_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("has_epg", new TableInfo.Column("has_epg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("is_video", new TableInfo.Column("is_video", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("has_hls", new TableInfo.Column("has_hls", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("max_delay", new TableInfo.Column("max_delay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannels.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbChannels = new HashSet<TableInfo.ForeignKey>(0);
        // Both indices are non-unique, matching the plain CREATE INDEX statements. Marking either
        // one unique here would no longer equal what the file holds.
        final HashSet<TableInfo.Index> _indicesTbChannels = new HashSet<TableInfo.Index>(2);
        _indicesTbChannels.add(new TableInfo.Index("index_tb_channels_channel_id", false, Arrays.asList("channel_id")));
        _indicesTbChannels.add(new TableInfo.Index("index_tb_channels_group_id", false, Arrays.asList("group_id")));
        final TableInfo _infoTbChannels = new TableInfo("tb_channels", _columnsTbChannels, _foreignKeysTbChannels, _indicesTbChannels);
        final TableInfo _existingTbChannels = TableInfo.read(_db, "tb_channels");
        if (!_infoTbChannels.equals(_existingTbChannels)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_channels(com.zenvelio.iptv.data.models.channel.Channel).\n"
                  + " Expected:\n" + _infoTbChannels + "\n"
                  + " Found:\n" + _existingTbChannels);
        }
        // All twelve columns are expected nullable, id included even though it is key position 1,
        // exactly as the CREATE statement declares them.
        final HashMap<String, TableInfo.Column> _columnsTbChannelEpg = new HashMap<String, TableInfo.Column>(12);
        _columnsTbChannelEpg.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("contentId", new TableInfo.Column("contentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("start", new TableInfo.Column("start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("stop", new TableInfo.Column("stop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("channelId", new TableInfo.Column("channelId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("home_group", new TableInfo.Column("home_group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("home_group_order", new TableInfo.Column("home_group_order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpg.put("imageBig", new TableInfo.Column("imageBig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbChannelEpg = new HashSet<TableInfo.ForeignKey>(0);
        // Three single-column, non-unique indices are expected, on start, stop and channelId.
        final HashSet<TableInfo.Index> _indicesTbChannelEpg = new HashSet<TableInfo.Index>(3);
        _indicesTbChannelEpg.add(new TableInfo.Index("index_tb_channel_epg_start", false, Arrays.asList("start")));
        _indicesTbChannelEpg.add(new TableInfo.Index("index_tb_channel_epg_stop", false, Arrays.asList("stop")));
        _indicesTbChannelEpg.add(new TableInfo.Index("index_tb_channel_epg_channelId", false, Arrays.asList("channelId")));
        final TableInfo _infoTbChannelEpg = new TableInfo("tb_channel_epg", _columnsTbChannelEpg, _foreignKeysTbChannelEpg, _indicesTbChannelEpg);
        final TableInfo _existingTbChannelEpg = TableInfo.read(_db, "tb_channel_epg");
        if (!_infoTbChannelEpg.equals(_existingTbChannelEpg)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_channel_epg(com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme).\n"
                  + " Expected:\n" + _infoTbChannelEpg + "\n"
                  + " Found:\n" + _existingTbChannelEpg);
        }
        // channelId is NOT NULL and the only key column; channelName and synced are optional.
        final HashMap<String, TableInfo.Column> _columnsTbChannelEpgSync = new HashMap<String, TableInfo.Column>(3);
        _columnsTbChannelEpgSync.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpgSync.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbChannelEpgSync.put("synced", new TableInfo.Column("synced", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbChannelEpgSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbChannelEpgSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbChannelEpgSync = new TableInfo("tb_channel_epg_sync", _columnsTbChannelEpgSync, _foreignKeysTbChannelEpgSync, _indicesTbChannelEpgSync);
        final TableInfo _existingTbChannelEpgSync = TableInfo.read(_db, "tb_channel_epg_sync");
        if (!_infoTbChannelEpgSync.equals(_existingTbChannelEpgSync)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_channel_epg_sync(com.zenvelio.iptv.data.models.channel.ChannelEpgSyncData).\n"
                  + " Expected:\n" + _infoTbChannelEpgSync + "\n"
                  + " Found:\n" + _existingTbChannelEpgSync);
        }
        // Only channelId is in the key. group_id is NOT NULL but outside the key, and has its own
        // index.
        final HashMap<String, TableInfo.Column> _columnsTbFavoriteChannels = new HashMap<String, TableInfo.Column>(2);
        _columnsTbFavoriteChannels.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbFavoriteChannels.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbFavoriteChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbFavoriteChannels = new HashSet<TableInfo.Index>(1);
        _indicesTbFavoriteChannels.add(new TableInfo.Index("index_tb_favorite_channels_group_id", false, Arrays.asList("group_id")));
        final TableInfo _infoTbFavoriteChannels = new TableInfo("tb_favorite_channels", _columnsTbFavoriteChannels, _foreignKeysTbFavoriteChannels, _indicesTbFavoriteChannels);
        final TableInfo _existingTbFavoriteChannels = TableInfo.read(_db, "tb_favorite_channels");
        if (!_infoTbFavoriteChannels.equals(_existingTbFavoriteChannels)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_favorite_channels(com.zenvelio.iptv.data.models.channel.FavoriteChannel).\n"
                  + " Expected:\n" + _infoTbFavoriteChannels + "\n"
                  + " Found:\n" + _existingTbFavoriteChannels);
        }
        // The favorite show and favorite movie tables each expect one NOT NULL key column and no
        // indices.
        final HashMap<String, TableInfo.Column> _columnsTbFavoriteShow = new HashMap<String, TableInfo.Column>(1);
        _columnsTbFavoriteShow.put("showId", new TableInfo.Column("showId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbFavoriteShow = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbFavoriteShow = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbFavoriteShow = new TableInfo("tb_favorite_show", _columnsTbFavoriteShow, _foreignKeysTbFavoriteShow, _indicesTbFavoriteShow);
        final TableInfo _existingTbFavoriteShow = TableInfo.read(_db, "tb_favorite_show");
        if (!_infoTbFavoriteShow.equals(_existingTbFavoriteShow)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_favorite_show(com.zenvelio.iptv.data.models.vod.FavoriteShow).\n"
                  + " Expected:\n" + _infoTbFavoriteShow + "\n"
                  + " Found:\n" + _existingTbFavoriteShow);
        }
        final HashMap<String, TableInfo.Column> _columnsTbFavoriteMovie = new HashMap<String, TableInfo.Column>(1);
        _columnsTbFavoriteMovie.put("movieId", new TableInfo.Column("movieId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbFavoriteMovie = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbFavoriteMovie = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbFavoriteMovie = new TableInfo("tb_favorite_movie", _columnsTbFavoriteMovie, _foreignKeysTbFavoriteMovie, _indicesTbFavoriteMovie);
        final TableInfo _existingTbFavoriteMovie = TableInfo.read(_db, "tb_favorite_movie");
        if (!_infoTbFavoriteMovie.equals(_existingTbFavoriteMovie)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_favorite_movie(com.zenvelio.iptv.data.models.vod.FavoriteMovie).\n"
                  + " Expected:\n" + _infoTbFavoriteMovie + "\n"
                  + " Found:\n" + _existingTbFavoriteMovie);
        }
        // episodeId is the key; show_id and season_id are required and each has an index.
        final HashMap<String, TableInfo.Column> _columnsTbFavoriteEpisode = new HashMap<String, TableInfo.Column>(3);
        _columnsTbFavoriteEpisode.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbFavoriteEpisode.put("show_id", new TableInfo.Column("show_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbFavoriteEpisode.put("season_id", new TableInfo.Column("season_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbFavoriteEpisode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbFavoriteEpisode = new HashSet<TableInfo.Index>(2);
        _indicesTbFavoriteEpisode.add(new TableInfo.Index("index_tb_favorite_episode_show_id", false, Arrays.asList("show_id")));
        _indicesTbFavoriteEpisode.add(new TableInfo.Index("index_tb_favorite_episode_season_id", false, Arrays.asList("season_id")));
        final TableInfo _infoTbFavoriteEpisode = new TableInfo("tb_favorite_episode", _columnsTbFavoriteEpisode, _foreignKeysTbFavoriteEpisode, _indicesTbFavoriteEpisode);
        final TableInfo _existingTbFavoriteEpisode = TableInfo.read(_db, "tb_favorite_episode");
        if (!_infoTbFavoriteEpisode.equals(_existingTbFavoriteEpisode)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_favorite_episode(com.zenvelio.iptv.data.models.vod.FavoriteEpisode).\n"
                  + " Expected:\n" + _infoTbFavoriteEpisode + "\n"
                  + " Found:\n" + _existingTbFavoriteEpisode);
        }
        // group_name is expected nullable here, while the same-named column on tb_groups is NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsTbRadioGroups = new HashMap<String, TableInfo.Column>(2);
        _columnsTbRadioGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRadioGroups.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbRadioGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbRadioGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbRadioGroups = new TableInfo("tb_radio_groups", _columnsTbRadioGroups, _foreignKeysTbRadioGroups, _indicesTbRadioGroups);
        final TableInfo _existingTbRadioGroups = TableInfo.read(_db, "tb_radio_groups");
        if (!_infoTbRadioGroups.equals(_existingTbRadioGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_radio_groups(com.zenvelio.iptv.data.models.radio.RadioGroup).\n"
                  + " Expected:\n" + _infoTbRadioGroups + "\n"
                  + " Found:\n" + _existingTbRadioGroups);
        }
        // Six columns: id is the key, group_id and favorite are required, and the name, url and
        // icon columns are optional.
        final HashMap<String, TableInfo.Column> _columnsTbRadios = new HashMap<String, TableInfo.Column>(6);
        _columnsTbRadios.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRadios.put("channel_name", new TableInfo.Column("channel_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRadios.put("channel_url", new TableInfo.Column("channel_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRadios.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRadios.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRadios.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbRadios = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbRadios = new HashSet<TableInfo.Index>(1);
        _indicesTbRadios.add(new TableInfo.Index("index_tb_radios_group_id", false, Arrays.asList("group_id")));
        final TableInfo _infoTbRadios = new TableInfo("tb_radios", _columnsTbRadios, _foreignKeysTbRadios, _indicesTbRadios);
        final TableInfo _existingTbRadios = TableInfo.read(_db, "tb_radios");
        if (!_infoTbRadios.equals(_existingTbRadios)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_radios(com.zenvelio.iptv.data.models.radio.Radio).\n"
                  + " Expected:\n" + _infoTbRadios + "\n"
                  + " Found:\n" + _existingTbRadios);
        }
        // radioId is the key; group_id is required and indexed, mirroring the favorite channels
        // table.
        final HashMap<String, TableInfo.Column> _columnsTbFavoriteRadios = new HashMap<String, TableInfo.Column>(2);
        _columnsTbFavoriteRadios.put("radioId", new TableInfo.Column("radioId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbFavoriteRadios.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbFavoriteRadios = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbFavoriteRadios = new HashSet<TableInfo.Index>(1);
        _indicesTbFavoriteRadios.add(new TableInfo.Index("index_tb_favorite_radios_group_id", false, Arrays.asList("group_id")));
        final TableInfo _infoTbFavoriteRadios = new TableInfo("tb_favorite_radios", _columnsTbFavoriteRadios, _foreignKeysTbFavoriteRadios, _indicesTbFavoriteRadios);
        final TableInfo _existingTbFavoriteRadios = TableInfo.read(_db, "tb_favorite_radios");
        if (!_infoTbFavoriteRadios.equals(_existingTbFavoriteRadios)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_favorite_radios(com.zenvelio.iptv.data.models.radio.FavoriteRadio).\n"
                  + " Expected:\n" + _infoTbFavoriteRadios + "\n"
                  + " Found:\n" + _existingTbFavoriteRadios);
        }
        // The key column vodGroupCategory is TEXT and NOT NULL, and both integer columns are
        // optional.
        final HashMap<String, TableInfo.Column> _columnsTbVodGroups = new HashMap<String, TableInfo.Column>(3);
        _columnsTbVodGroups.put("vodGroupCategory", new TableInfo.Column("vodGroupCategory", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbVodGroups.put("group_type", new TableInfo.Column("group_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbVodGroups.put("group_category", new TableInfo.Column("group_category", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbVodGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbVodGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbVodGroups = new TableInfo("tb_vod_groups", _columnsTbVodGroups, _foreignKeysTbVodGroups, _indicesTbVodGroups);
        final TableInfo _existingTbVodGroups = TableInfo.read(_db, "tb_vod_groups");
        if (!_infoTbVodGroups.equals(_existingTbVodGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_vod_groups(com.zenvelio.iptv.data.models.vod.VodGroup).\n"
                  + " Expected:\n" + _infoTbVodGroups + "\n"
                  + " Found:\n" + _existingTbVodGroups);
        }
        // Twenty-one columns. home_group must be set, while home_position is a nullable INTEGER,
        // so ordering by position has to allow for NULLs.
        final HashMap<String, TableInfo.Column> _columnsTbMovies = new HashMap<String, TableInfo.Column>(21);
        _columnsTbMovies.put("movieId", new TableInfo.Column("movieId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("original_title", new TableInfo.Column("original_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("stream_url", new TableInfo.Column("stream_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("cast", new TableInfo.Column("cast", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("length", new TableInfo.Column("length", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("trailer_url", new TableInfo.Column("trailer_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("poster_url", new TableInfo.Column("poster_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("sm_poster_url", new TableInfo.Column("sm_poster_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("last_play_time", new TableInfo.Column("last_play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("home_group", new TableInfo.Column("home_group", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("home_position", new TableInfo.Column("home_position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("vod_type", new TableInfo.Column("vod_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbMovies.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbMovies = new HashSet<TableInfo.ForeignKey>(0);
        // Three non-unique indices: group_name, home_group and home_position.
        final HashSet<TableInfo.Index> _indicesTbMovies = new HashSet<TableInfo.Index>(3);
        _indicesTbMovies.add(new TableInfo.Index("index_tb_movies_group_name", false, Arrays.asList("group_name")));
        _indicesTbMovies.add(new TableInfo.Index("index_tb_movies_home_group", false, Arrays.asList("home_group")));
        _indicesTbMovies.add(new TableInfo.Index("index_tb_movies_home_position", false, Arrays.asList("home_position")));
        final TableInfo _infoTbMovies = new TableInfo("tb_movies", _columnsTbMovies, _foreignKeysTbMovies, _indicesTbMovies);
        final TableInfo _existingTbMovies = TableInfo.read(_db, "tb_movies");
        if (!_infoTbMovies.equals(_existingTbMovies)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_movies(com.zenvelio.iptv.data.models.vod.movies.Movie).\n"
                  + " Expected:\n" + _infoTbMovies + "\n"
                  + " Found:\n" + _existingTbMovies);
        }
        // Twenty-two columns. age_rating is expected as INTEGER NOT NULL, together with
        // seasons_count and episodes_count.
        final HashMap<String, TableInfo.Column> _columnsTbTvShow = new HashMap<String, TableInfo.Column>(22);
        _columnsTbTvShow.put("showId", new TableInfo.Column("showId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("original_title", new TableInfo.Column("original_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("stream_url", new TableInfo.Column("stream_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("cast", new TableInfo.Column("cast", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("trailer_url", new TableInfo.Column("trailer_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("poster_url", new TableInfo.Column("poster_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("sm_poster_url", new TableInfo.Column("sm_poster_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("last_play_time", new TableInfo.Column("last_play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("seasons_count", new TableInfo.Column("seasons_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("episodes_count", new TableInfo.Column("episodes_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("age_rating", new TableInfo.Column("age_rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("home_group", new TableInfo.Column("home_group", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("home_position", new TableInfo.Column("home_position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("vod_type", new TableInfo.Column("vod_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTvShow.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbTvShow = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbTvShow = new HashSet<TableInfo.Index>(3);
        _indicesTbTvShow.add(new TableInfo.Index("index_tb_tv_show_group_name", false, Arrays.asList("group_name")));
        _indicesTbTvShow.add(new TableInfo.Index("index_tb_tv_show_home_group", false, Arrays.asList("home_group")));
        _indicesTbTvShow.add(new TableInfo.Index("index_tb_tv_show_home_position", false, Arrays.asList("home_position")));
        final TableInfo _infoTbTvShow = new TableInfo("tb_tv_show", _columnsTbTvShow, _foreignKeysTbTvShow, _indicesTbTvShow);
        final TableInfo _existingTbTvShow = TableInfo.read(_db, "tb_tv_show");
        if (!_infoTbTvShow.equals(_existingTbTvShow)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_tv_show(com.zenvelio.iptv.data.models.vod.shows.TvShow).\n"
                  + " Expected:\n" + _infoTbTvShow + "\n"
                  + " Found:\n" + _existingTbTvShow);
        }
        // Eight columns; episodes_count is optional here, and vod_type and favorite are required.
        final HashMap<String, TableInfo.Column> _columnsTbSeason = new HashMap<String, TableInfo.Column>(8);
        _columnsTbSeason.put("seasonId", new TableInfo.Column("seasonId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbSeason.put("show_id", new TableInfo.Column("show_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbSeason.put("season_number", new TableInfo.Column("season_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbSeason.put("season_image", new TableInfo.Column("season_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbSeason.put("episodes_count", new TableInfo.Column("episodes_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbSeason.put("trailer_link", new TableInfo.Column("trailer_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbSeason.put("vod_type", new TableInfo.Column("vod_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbSeason.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbSeason = new HashSet<TableInfo.ForeignKey>(0);
        // Three non-unique indices are expected, one of them on the TEXT column season_image.
        final HashSet<TableInfo.Index> _indicesTbSeason = new HashSet<TableInfo.Index>(3);
        _indicesTbSeason.add(new TableInfo.Index("index_tb_season_show_id", false, Arrays.asList("show_id")));
        _indicesTbSeason.add(new TableInfo.Index("index_tb_season_season_number", false, Arrays.asList("season_number")));
        _indicesTbSeason.add(new TableInfo.Index("index_tb_season_season_image", false, Arrays.asList("season_image")));
        final TableInfo _infoTbSeason = new TableInfo("tb_season", _columnsTbSeason, _foreignKeysTbSeason, _indicesTbSeason);
        final TableInfo _existingTbSeason = TableInfo.read(_db, "tb_season");
        if (!_infoTbSeason.equals(_existingTbSeason)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_season(com.zenvelio.iptv.data.models.vod.shows.TvShowSeason).\n"
                  + " Expected:\n" + _infoTbSeason + "\n"
                  + " Found:\n" + _existingTbSeason);
        }
        // Twenty columns. age_rating is expected as nullable TEXT, so making it numeric in the
        // model means updating both the CREATE statement and this entry.
        final HashMap<String, TableInfo.Column> _columnsTbEpisodes = new HashMap<String, TableInfo.Column>(20);
        _columnsTbEpisodes.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("original_title", new TableInfo.Column("original_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("stream_url", new TableInfo.Column("stream_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("cast", new TableInfo.Column("cast", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("length", new TableInfo.Column("length", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("trailer_url", new TableInfo.Column("trailer_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("poster_url", new TableInfo.Column("poster_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("sm_poster_url", new TableInfo.Column("sm_poster_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("season_id", new TableInfo.Column("season_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("season_number", new TableInfo.Column("season_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("episode_number", new TableInfo.Column("episode_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("age_rating", new TableInfo.Column("age_rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("last_play_time", new TableInfo.Column("last_play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("vod_type", new TableInfo.Column("vod_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbEpisodes.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbEpisodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbEpisodes = new HashSet<TableInfo.Index>(2);
        _indicesTbEpisodes.add(new TableInfo.Index("index_tb_episodes_season_id", false, Arrays.asList("season_id")));
        _indicesTbEpisodes.add(new TableInfo.Index("index_tb_episodes_season_number", false, Arrays.asList("season_number")));
        final TableInfo _infoTbEpisodes = new TableInfo("tb_episodes", _columnsTbEpisodes, _foreignKeysTbEpisodes, _indicesTbEpisodes);
        final TableInfo _existingTbEpisodes = TableInfo.read(_db, "tb_episodes");
        if (!_infoTbEpisodes.equals(_existingTbEpisodes)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_episodes(com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode).\n"
                  + " Expected:\n" + _infoTbEpisodes + "\n"
                  + " Found:\n" + _existingTbEpisodes);
        }
        // Every table matched, so there is no message to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after a migration completes.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "67a0f64995be34e11dce2e98133993f5", "ff12a5b615e89619fb751a9627e55b09");
    // Configures the SQLite helper with the context, the file name and the RoomOpenHelper callback
    // above. The name is passed through unchanged, so a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the actual helper, so the SQLite implementation
    // comes from Room's builder and not from this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table whose writes should notify observers. The shadow-table map is empty because
   * no FTS tables are created, and the view map is empty because the schema defines no views. A
   * table left off this list would change without observers hearing of it.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_groups","tb_channels","tb_channel_epg","tb_channel_epg_sync","tb_favorite_channels","tb_favorite_show","tb_favorite_movie","tb_favorite_episode","tb_radio_groups","tb_radios","tb_favorite_radios","tb_vod_groups","tb_movies","tb_tv_show","tb_season","tb_episodes");
  }

  /**
   * Deletes every row from all sixteen content tables but keeps the tables, their indices and the
   * identity row in room_master_table.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed, because the
    // deletes and the VACUUM below may take a long time.
    super.assertNotMainThread();
    // Getting the writable database first opens the file, with creation, migration and validation,
    // if that has not happened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction started through the database. Either every table is
      // emptied, or, if a delete throws, endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_groups`");
      _db.execSQL("DELETE FROM `tb_channels`");
      _db.execSQL("DELETE FROM `tb_channel_epg`");
      _db.execSQL("DELETE FROM `tb_channel_epg_sync`");
      _db.execSQL("DELETE FROM `tb_favorite_channels`");
      _db.execSQL("DELETE FROM `tb_favorite_show`");
      _db.execSQL("DELETE FROM `tb_favorite_movie`");
      _db.execSQL("DELETE FROM `tb_favorite_episode`");
      _db.execSQL("DELETE FROM `tb_radio_groups`");
      _db.execSQL("DELETE FROM `tb_radios`");
      _db.execSQL("DELETE FROM `tb_favorite_radios`");
      _db.execSQL("DELETE FROM `tb_vod_groups`");
      _db.execSQL("DELETE FROM `tb_movies`");
      _db.execSQL("DELETE FROM `tb_tv_show`");
      _db.execSQL("DELETE FROM `tb_season`");
      _db.execSQL("DELETE FROM `tb_episodes`");
      // Marks success only after the last DELETE. An exception before this point skips it, so the
      // transaction is rolled back.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on success and failure alike, so the checkpoint and the VACUUM
      // attempt also follow a rolled-back clear.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main database file, so the
      // compaction below works on the file with the deletions applied. The returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables is called while an outer
      // transaction is still open, this check skips compaction and the file keeps its size.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file, releasing the pages freed by the deletes so the file can
        // shrink.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds and caches the channel-groups DAO with double-checked locking. The unlocked read
   * returns at once after the first call. The second check inside the lock stops two threads that
   * both saw null from building two instances. The lock is this database object, shared by every
   * DAO getter here.
   */
  @Override
  public ChannelGroupsDao getChannelGroupsDao() {
    if (_channelGroupsDao != null) {
      return _channelGroupsDao;
    } else {
      synchronized(this) {
        if(_channelGroupsDao == null) {
          _channelGroupsDao = new ChannelGroupsDao_Impl(this);
        }
        // Returns from inside the lock, so the value returned is the one this thread or a racing
        // thread has just stored.
        return _channelGroupsDao;
      }
    }
  }

  /**
   * Same pattern for the channel DAO. Each implementation receives this database as its only
   * constructor argument, so its queries go through this class's open helper.
   */
  @Override
  public ChannelDao getChannelDao() {
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  /**
   * The radio-group DAO is built at most once per database instance, under the same lock as every
   * other getter.
   */
  @Override
  public RadioGroupDao getRadioGroupDao() {
    if (_radioGroupDao != null) {
      return _radioGroupDao;
    } else {
      synchronized(this) {
        if(_radioGroupDao == null) {
          _radioGroupDao = new RadioGroupDao_Impl(this);
        }
        return _radioGroupDao;
      }
    }
  }

  /**
   * A null field is the only trigger for construction; after the first call the fast path returns
   * without taking the lock.
   */
  @Override
  public RadioDao getRadioDao() {
    if (_radioDao != null) {
      return _radioDao;
    } else {
      synchronized(this) {
        if(_radioDao == null) {
          _radioDao = new RadioDao_Impl(this);
        }
        return _radioDao;
      }
    }
  }

  /**
   * Because each DAO is created once per database instance, any state a DAO keeps lives as long as
   * this database object.
   */
  @Override
  public VodGroupDao getVodGroupDao() {
    if (_vodGroupDao != null) {
      return _vodGroupDao;
    } else {
      synchronized(this) {
        if(_vodGroupDao == null) {
          _vodGroupDao = new VodGroupDao_Impl(this);
        }
        return _vodGroupDao;
      }
    }
  }

  /**
   * Two threads asking for different DAOs at the same moment still take turns briefly, since all
   * getters synchronize on this same object.
   */
  @Override
  public TvSeasonDao getTvSeasonDao() {
    if (_tvSeasonDao != null) {
      return _tvSeasonDao;
    } else {
      synchronized(this) {
        if(_tvSeasonDao == null) {
          _tvSeasonDao = new TvSeasonDao_Impl(this);
        }
        return _tvSeasonDao;
      }
    }
  }

  /**
   * The episode DAO follows the same create-once rule; its field is written only inside the
   * synchronized block.
   */
  @Override
  public TvEpisodeDao getTvEpisodeDao() {
    if (_tvEpisodeDao != null) {
      return _tvEpisodeDao;
    } else {
      synchronized(this) {
        if(_tvEpisodeDao == null) {
          _tvEpisodeDao = new TvEpisodeDao_Impl(this);
        }
        return _tvEpisodeDao;
      }
    }
  }

  /**
   * The movie DAO is published through its volatile field, so later callers on other threads see
   * the finished instance.
   */
  @Override
  public MovieDao getMovieDao() {
    if (_movieDao != null) {
      return _movieDao;
    } else {
      synchronized(this) {
        if(_movieDao == null) {
          _movieDao = new MovieDao_Impl(this);
        }
        return _movieDao;
      }
    }
  }

  /**
   * The show DAO is cached on first use, and later calls return that same instance.
   */
  @Override
  public TvShowDao getTvShowDao() {
    if (_tvShowDao != null) {
      return _tvShowDao;
    } else {
      synchronized(this) {
        if(_tvShowDao == null) {
          _tvShowDao = new TvShowDao_Impl(this);
        }
        return _tvShowDao;
      }
    }
  }

  /**
   * Returns a RadioFavoritesDao although the getter name reads FavoriteRadio; the cached field is
   * _radioFavoritesDao.
   */
  @Override
  public RadioFavoritesDao getFavoriteRadioDao() {
    if (_radioFavoritesDao != null) {
      return _radioFavoritesDao;
    } else {
      synchronized(this) {
        if(_radioFavoritesDao == null) {
          _radioFavoritesDao = new RadioFavoritesDao_Impl(this);
        }
        return _radioFavoritesDao;
      }
    }
  }

  /**
   * The movie-favorites DAO is created lazily and shared by all callers of this database.
   */
  @Override
  public MovieFavoritesDao getMovieFavoritesDao() {
    if (_movieFavoritesDao != null) {
      return _movieFavoritesDao;
    } else {
      synchronized(this) {
        if(_movieFavoritesDao == null) {
          _movieFavoritesDao = new MovieFavoritesDao_Impl(this);
        }
        return _movieFavoritesDao;
      }
    }
  }

  /**
   * The show-favorites DAO follows the same lazy, locked creation as the others.
   */
  @Override
  public ShowFavoritesDao getShowFavoritesDao() {
    if (_showFavoritesDao != null) {
      return _showFavoritesDao;
    } else {
      synchronized(this) {
        if(_showFavoritesDao == null) {
          _showFavoritesDao = new ShowFavoritesDao_Impl(this);
        }
        return _showFavoritesDao;
      }
    }
  }

  /**
   * The episode-favorites DAO is checked twice, before and inside the lock, so at most one
   * instance is ever stored.
   */
  @Override
  public EpisodeFavoritesDao getEpisodeFavoritesDao() {
    if (_episodeFavoritesDao != null) {
      return _episodeFavoritesDao;
    } else {
      synchronized(this) {
        if(_episodeFavoritesDao == null) {
          _episodeFavoritesDao = new EpisodeFavoritesDao_Impl(this);
        }
        return _episodeFavoritesDao;
      }
    }
  }

  /**
   * Returns a ChannelFavoritesDao_Impl cached in _favoriteChannelDao. The getter, field and type
   * names differ, but each names the same single instance per database.
   */
  @Override
  public ChannelFavoritesDao getFavoriteChannelDao() {
    if (_favoriteChannelDao != null) {
      return _favoriteChannelDao;
    } else {
      synchronized(this) {
        if(_favoriteChannelDao == null) {
          _favoriteChannelDao = new ChannelFavoritesDao_Impl(this);
        }
        return _favoriteChannelDao;
      }
    }
  }

  /**
   * The programme DAO is built once; callers on any thread share the instance stored in the
   * volatile field.
   */
  @Override
  public ChannelEpgProgrammeDao getChannelEpgProgrammeDao() {
    if (_channelEpgProgrammeDao != null) {
      return _channelEpgProgrammeDao;
    } else {
      synchronized(this) {
        if(_channelEpgProgrammeDao == null) {
          _channelEpgProgrammeDao = new ChannelEpgProgrammeDao_Impl(this);
        }
        return _channelEpgProgrammeDao;
      }
    }
  }

  /**
   * The sync-data DAO uses the same double-checked creation and lock as every getter above.
   */
  @Override
  public ChannelEpgSyncDataDao getChannelEpgSyncDataDao() {
    if (_channelEpgSyncDataDao != null) {
      return _channelEpgSyncDataDao;
    } else {
      synchronized(this) {
        if(_channelEpgSyncDataDao == null) {
          _channelEpgSyncDataDao = new ChannelEpgSyncDataDao_Impl(this);
        }
        return _channelEpgSyncDataDao;
      }
    }
  }
}
