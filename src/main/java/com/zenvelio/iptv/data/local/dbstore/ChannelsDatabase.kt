/*
 * Declares the single Room database that holds the app's channels, EPG data, radios, VOD content
 * and every kind of favorite, sixteen entity tables in all. Each table has one DAO getter, and
 * Room supplies the implementations. Version 29 identifies the schema. If any entity's columns
 * change, this number has to change as well, because Room checks the stored schema when it opens
 * the database. With exportSchema off, no schema JSON is written at build time.
 */
package com.zenvelio.iptv.data.local.dbstore

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zenvelio.iptv.data.local.dbstore.converters.RoomConverters
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelDao
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelEpgProgrammeDao
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelEpgSyncDataDao
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelFavoritesDao
import com.zenvelio.iptv.data.local.dbstore.dao.ChannelGroupsDao
import com.zenvelio.iptv.data.local.dbstore.dao.EpisodeFavoritesDao
import com.zenvelio.iptv.data.local.dbstore.dao.MovieDao
import com.zenvelio.iptv.data.local.dbstore.dao.MovieFavoritesDao
import com.zenvelio.iptv.data.local.dbstore.dao.RadioDao
import com.zenvelio.iptv.data.local.dbstore.dao.RadioFavoritesDao
import com.zenvelio.iptv.data.local.dbstore.dao.RadioGroupDao
import com.zenvelio.iptv.data.local.dbstore.dao.ShowFavoritesDao
import com.zenvelio.iptv.data.local.dbstore.dao.TvEpisodeDao
import com.zenvelio.iptv.data.local.dbstore.dao.TvSeasonDao
import com.zenvelio.iptv.data.local.dbstore.dao.TvShowDao
import com.zenvelio.iptv.data.local.dbstore.dao.VodGroupDao
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.models.channel.ChannelEpgSyncData
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.models.channel.FavoriteChannel
import com.zenvelio.iptv.data.models.radio.FavoriteRadio
import com.zenvelio.iptv.data.models.radio.Radio
import com.zenvelio.iptv.data.models.radio.RadioGroup
import com.zenvelio.iptv.data.models.vod.FavoriteEpisode
import com.zenvelio.iptv.data.models.vod.FavoriteMovie
import com.zenvelio.iptv.data.models.vod.FavoriteShow
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.movies.Movie
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason

/**
 * The app's one database. ChannelsDatabase_Impl is its generated implementation.
 */
@Database(
    entities = [ChannelGroup::class, Channel::class, ChannelEpgProgramme::class, ChannelEpgSyncData::class,
        FavoriteChannel::class, FavoriteShow::class, FavoriteMovie::class, FavoriteEpisode::class,
        RadioGroup::class, Radio::class, FavoriteRadio::class, VodGroup::class, Movie::class,
        TvShow::class, TvShowSeason::class, TvShowEpisode::class],
    version = 29,
    exportSchema = false
)
/**
 * Because the converters are declared on the database, they apply to every entity and DAO in it.
 * Date fields and the VOD enums are therefore stored using the conversions in RoomConverters.
 */
@TypeConverters(RoomConverters::class)
abstract class ChannelsDatabase : RoomDatabase() {
    /**
     * Each getter hands out the DAO for one table, and all of them share this database's
     * connection and transactions. A write through one DAO is visible to reads through the others.
     */
    abstract fun getChannelGroupsDao(): ChannelGroupsDao
    abstract fun getChannelDao(): ChannelDao
    abstract fun getRadioGroupDao(): RadioGroupDao
    abstract fun getRadioDao(): RadioDao
    abstract fun getVodGroupDao(): VodGroupDao
    /**
     * Season and episode DAOs are separate, and TvEpisodeDao looks up episodes by season_id.
     * Reading a whole show means going from seasons to their episodes.
     */
    abstract fun getTvSeasonDao(): TvSeasonDao
    abstract fun getTvEpisodeDao(): TvEpisodeDao
    abstract fun getMovieDao(): MovieDao
    abstract fun getTvShowDao(): TvShowDao
    /**
     * The favorites getters do not all follow one naming pattern, for example getFavoriteRadioDao
     * and getMovieFavoritesDao. Callers should use the names exactly as declared here.
     */
    abstract fun getFavoriteRadioDao(): RadioFavoritesDao
    abstract fun getMovieFavoritesDao(): MovieFavoritesDao
    abstract fun getShowFavoritesDao(): ShowFavoritesDao
    abstract fun getEpisodeFavoritesDao(): EpisodeFavoritesDao
    abstract fun getFavoriteChannelDao(): ChannelFavoritesDao
    /**
     * EPG programmes and their sync records have separate DAOs. ChannelEpgSyncDataDao can also
     * return each sync record with its programmes in one transactional read.
     */
    abstract fun getChannelEpgProgrammeDao(): ChannelEpgProgrammeDao
    abstract fun getChannelEpgSyncDataDao(): ChannelEpgSyncDataDao
}
