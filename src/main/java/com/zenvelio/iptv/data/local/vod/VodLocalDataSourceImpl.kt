/*
 * Keeps the VOD catalog (groups, movies, TV shows, seasons and episodes) in the DAOs that
 * ChannelsDatabase provides and wraps every answer in a DataResource. parseAndStoreData is the
 * write path. It parses a response body, inserts the new rows, deletes stored rows that are
 * missing from the payload, and copies favorite flags and play progress back onto the rows that
 * remain. The read methods put shows, seasons and episodes together in memory from separate DAO
 * queries. The update methods load one row, change it, write it back and return its vodItem, so
 * their changes show up in the next reads and survive the next refresh.
 */
package com.zenvelio.iptv.data.local.vod

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodGroupCategory
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

class VodLocalDataSourceImpl(
    channelsDatabase: ChannelsDatabase
) : VodLocalDataSource {

    private val jsonParser = VodJsonParser()
    private val movieDao = channelsDatabase.getMovieDao()
    private val tvShowDao = channelsDatabase.getTvShowDao()
    private val vodGroupDao = channelsDatabase.getVodGroupDao()
    private val tvEpisodeDao = channelsDatabase.getTvEpisodeDao()
    private val tvSeasonDao = channelsDatabase.getTvSeasonDao()
    /**
     * Always returns Success. When adult is false, movies whose group matches the ADULT category's
     * received string are excluded. A null DAO result becomes an empty list.
     */
    override suspend fun getAllVodMovieItems(
        adult: Boolean
    ): DataResource<List<VodItem>, ResourceError> = DataResource.Success(
        if (adult) {
            movieDao.getAllMovies()
        } else {
            movieDao.getAllMoviesBut(VodGroupCategory.ADULT.toReceivedString())
        }?.map { it.vodItem } ?: listOf())

    /**
     * Only movies are filtered: ADULT movies are dropped, but shows are returned unfiltered.
     * Movies come before shows in the combined list.
     */
    override suspend fun getFavoriteVodItems(): DataResource<List<VodItem>, ResourceError> = DataResource.Success(
        (movieDao.getFavorites()?.filter { it.vodGroupCategory != VodGroupCategory.ADULT }?.map { it.vodItem }
            ?: listOf()) +
                (tvShowDao.getFavorites()?.map { it.vodItem } ?: listOf()))

    override suspend fun getTvShowBy(
        showId: Int
    ): DataResource<TvShow, ResourceError> = withContext(Dispatchers.Default) {
        // A found show with showId 0 is returned without its seasons being attached.
        val tvShow = tvShowDao.findOne(showId)
        if (tvShow != null && tvShow.showId != 0) {
            // first() throws when no joined entry has this showId, so a show found by findOne must
            // also appear in getShowWithSeasons.
            val episodes = tvShowDao.getShowWithSeasons()?.first {
                it.tvShow.showId == tvShow.showId
            }
            tvShow.tvShowSeasons = episodes?.tvShowSeasons ?: arrayListOf()
        }
        // A null show from findOne becomes UnknownError; any non-null show becomes Success.
        tvShow
    }?.let { tvShow -> DataResource.Success(tvShow) }
        ?: DataResource.UnknownError(Exception("tv show is null"))

    override suspend fun getTvShowEpisodesBy(
        showId: Int,
        seasonNumber: Int
    ): DataResource<TvShowSeason, ResourceError> =
        withContext(Dispatchers.Default) {
            val season = tvSeasonDao.getTvSeasonBy(showId, seasonNumber)
            // Runs even when no season matched, passing a null seasonId; that case still ends in
            // UnknownError below.
            val episodes = tvEpisodeDao.findEpisodesForSeason(season?.seasonId)
            season?.apply {
                this.tvShowEpisodes = episodes ?: arrayListOf()
            }
        }?.let { season -> DataResource.Success(season) }
            ?: DataResource.UnknownError(Exception("tv show is null"))

    override suspend fun getTvShowSeasonsBy(
        showId: Int
    ): DataResource<List<TvShowSeason>, ResourceError> = withContext(Dispatchers.Default) {
        // When no entry matches showId, or the list is null, the result is UnknownError.
        tvShowDao.getShowWithSeasons()?.firstOrNull {
            it.tvShow.showId == showId
        }?.tvShowSeasons
    }.let { seasons ->
        seasons?.forEach { season ->
            season.tvShowEpisodes = tvEpisodeDao.findEpisodesForSeason(season.seasonId)
                ?: arrayListOf()
        }
        if (seasons != null) {
            DataResource.Success(seasons)
        } else {
            DataResource.UnknownError(Exception("tv show is null"))
        }
    }

    override suspend fun getVodItemsFor(
        vodGroup: VodGroup
    ): DataResource<Pair<VodGroup, List<VodItem>>, ResourceError> {
        // vodContentType decides first. For example, a group with TV_SHOWS and category DOMESTIC
        // reads the shows table. When the type is null or UNKNOWN, the category alone chooses the
        // table.
        val vodItems =
            if (vodGroup.vodContentType != null && vodGroup.vodContentType != VodContentType.UNKNOWN) {
                when (vodGroup.vodContentType) {
                    VodContentType.MOVIES -> movieDao.getMoviesByGroup(vodGroup.vodGroupCategory.toReceivedString())
                        ?.map { it.vodItem }
                        ?: listOf()
                    VodContentType.TV_SHOWS -> tvShowDao.getShowsByGroup(vodGroup.vodGroupCategory.toReceivedString())
                        ?.map { it.vodItem }
                        ?: listOf()
                    else -> listOf()
                }
            } else {
                when (vodGroup.vodGroupCategory) {
                    // Movie categories, including ADULT, read the movies table; categories not
                    // listed give an empty list.
                    VodGroupCategory.DOMESTIC,
                    VodGroupCategory.FOREIGN,
                    VodGroupCategory.ADULT -> movieDao.getMoviesByGroup(vodGroup.vodGroupCategory.toReceivedString())
                        ?.map { it.vodItem } ?: listOf()

                    VodGroupCategory.DOMESTIC_SHOWS,
                    VodGroupCategory.FOREIGN_SHOWS -> tvShowDao.getShowsByGroup(vodGroup.vodGroupCategory.toReceivedString())
                        ?.map { it.vodItem } ?: listOf()
                    else -> listOf()
                }
            }
        // Always Success; the group is returned paired with its items so the caller knows which
        // group the list belongs to.
        return DataResource.Success(vodGroup to vodItems)
    }

    /**
     * ADULT movies are filtered out and shows are not; movies are listed first.
     */
    override suspend fun getWatchedVodItems(adult: String): DataResource<List<VodItem>, ResourceError> =
        DataResource.Success((movieDao.findMoviesInWatch()
            ?.filter { it.vodGroupCategory != VodGroupCategory.ADULT }?.map { it.vodItem }
            ?: listOf()) +
                (tvShowDao.findTvShowsInWatch()?.map { it.vodItem } ?: listOf()))

    override suspend fun parseAndStoreData(body: ResponseBody): DataResource<MoviesAndShows, ResourceError> {
        // body.string() reads the whole stream, so parsing runs on the IO dispatcher.
        val (vodGroups, movies, tvShows) = withContext(Dispatchers.IO) {
            jsonParser.parse(body.string())
        }
        // Groups are only inserted; stored groups that are missing from the payload are not
        // deleted here.
        vodGroupDao.insert(vodGroups)
        // Entries with play progress or marked as favorite keep that state after the refresh
        val oldMovies = movieDao.getAllMovies()?.toList() ?: listOf()
        // The snapshot is taken before the insert, so the old favorite and lastPlayTime values are
        // still available after new rows overwrite them.
        val takenStats = oldMovies.filter { it.lastPlayTime > 0 || it.favorite }
        if (!movies.isNullOrEmpty()) movieDao.insert(movies)
        if (oldMovies.isNotEmpty()) {
            // Stale rows are matched by movieId. Old ids {1,2,3} with new ids {2,3,4} delete movie
            // 1. A null or empty payload deletes every old movie.
            val deletableMovies = oldMovies.filter {
                movies?.map { movie -> movie.movieId }?.contains(it.movieId) != true
            }
            movieDao.delete(deletableMovies)
        }
        // Each kept movie is reloaded by id after the insert and has its old state copied on.
        // Movies deleted above return null and are dropped by mapNotNull.
        if (takenStats.isNotEmpty()) movieDao.update(takenStats.mapNotNull { movie ->
            movieDao.findMovieBy(movie.movieId)?.apply {
                favorite = movie.favorite
                lastPlayTime = movie.lastPlayTime
            }
        })
        // Flattens each show's triple of show, seasons and episodes into three lists, so each
        // table is synced in one pass.
        val bodyStat = Triple<MutableList<TvShow>, MutableList<TvShowSeason>, MutableList<TvShowEpisode>>(
            arrayListOf(), arrayListOf(), arrayListOf()
        )
        tvShows?.forEach { data ->
            bodyStat.first.addAll(data?.first ?: listOf())
            bodyStat.second.addAll(data?.second ?: listOf())
            bodyStat.third.addAll(data?.third ?: listOf())
        }
        tvShowDao.apply {
            val newTvShows = bodyStat.first
            val oldTvShows = getAllShows() ?: listOf()
            val takenTvShows = oldTvShows.filter { it.lastPlayTime > 0 || it.favorite }
            if (newTvShows.isNotEmpty()) insert(newTvShows)
            // Unlike movies, stored shows are deleted only when the new list is non-empty, so an
            // empty show payload keeps the old shows.
            if (oldTvShows.isNotEmpty() && newTvShows.isNotEmpty()) {
                val deletableTvShows = oldTvShows.filter {
                    newTvShows.map { show -> show.showId }.contains(it.showId).not()
                }
                delete(deletableTvShows)
            }
            // Same restore pattern as movies: reload by showId and copy favorite and lastPlayTime.
            if (takenTvShows.isNotEmpty()) update(takenTvShows.mapNotNull { tvShow ->
                findOne(tvShow.showId)?.apply {
                    favorite = tvShow.favorite
                    lastPlayTime = tvShow.lastPlayTime
                }
            })
        }
        tvSeasonDao.apply {
            val newSeasons = bodyStat.second
            val oldSeasons = getAllTvSeasons() ?: listOf()

            if (oldSeasons.isNotEmpty() && newSeasons.isNotEmpty()) {
                // Seasons are compared with contains on the whole object, not by id. Deletion
                // happens before insert here, and seasons have no favorite or progress to restore.
                delete(oldSeasons.filter { newSeasons.contains(it).not() })
            }

            if (newSeasons.isNotEmpty()) insert(newSeasons)
        }
        tvEpisodeDao.apply {
            val newEpisodes = bodyStat.third
            val oldEpisodes = getAllTvShowEpisodes() ?: listOf()
            val takenEpisodes = oldEpisodes.filter { it.lastPlayTime > 0 || it.favorite }

            // Insert first, then delete old episodes whose episodeId is absent, then restore
            // state. The same empty-payload rule as shows applies.
            if (newEpisodes.isNotEmpty()) insert(newEpisodes)

            if (oldEpisodes.isNotEmpty() && newEpisodes.isNotEmpty()) {
                delete(oldEpisodes.filter {
                    newEpisodes.map { episode -> episode.episodeId }.contains(it.episodeId)
                        .not()
                })
            }
            if (takenEpisodes.isNotEmpty()) update(takenEpisodes.mapNotNull { tvShowEpisode ->
                findOne(tvShowEpisode.episodeId)?.apply {
                    favorite = tvShowEpisode.favorite
                    lastPlayTime = tvShowEpisode.lastPlayTime
                }
            })
        }
        // Read back from the DAOs after all writes, so the result reflects the merged state rather
        // than the raw payload.
        return DataResource.Success(
            MoviesAndShows(
                groups = vodGroupDao.getAllGroups(),
                shows = tvShowDao.getAllShows(),
                movies = movieDao.getAllMovies()
            )
        )
    }

    /**
     * The result of the update is ignored; the episode is re-read so the caller gets the stored
     * copy. A missing row gives UnknownError.
     */
    override suspend fun updateEpisode(tvShowEpisode: TvShowEpisode): DataResource<TvShowEpisode, ResourceError> =
        tvEpisodeDao.update(tvShowEpisode).let {
            when (val episode = tvEpisodeDao.findOne(tvShowEpisode.episodeId)) {
                null -> DataResource.UnknownError(NullPointerException("episode is null"))
                else -> DataResource.Success(episode)
            }
        }

    override suspend fun updateFavorite(
        favorite: Boolean,
        itemId: Int,
        vodType: VodContentType
    ): DataResource<VodItem, ResourceError> {
        // Only MOVIES and TV_SHOWS are handled; a missing row or any other type gives Error. The
        // returned vodItem comes from the changed object.
        return when (vodType) {
            VodContentType.MOVIES -> movieDao.findMovieBy(itemId)?.apply {
                this.favorite = favorite
                movieDao.update(this)
            }?.vodItem?.let { DataResource.Success(it) }
                ?: DataResource.Error(ResourceError("Update failed, vod resource null"))
            VodContentType.TV_SHOWS -> tvShowDao.findOne(itemId)?.apply {
                this.favorite = favorite
                tvShowDao.update(this)
            }?.vodItem?.let { DataResource.Success(it) }
                ?: DataResource.Error(ResourceError("Update failed, vod resource null"))
            else -> DataResource.Error(ResourceError("Update failed, vod resource null"))
        }
    }

    override suspend fun updateLength(
        length: Long,
        itemId: Int,
        vodType: VodContentType
    ): DataResource<VodItem, ResourceError> {
        // Stores length as lastPlayTime. Any value above 0 marks the row for the state restore in
        // parseAndStoreData, so its progress is kept after a refresh.
        return when (vodType) {
            VodContentType.MOVIES -> movieDao.findMovieBy(itemId)?.apply {
                lastPlayTime = length
                movieDao.update(this)
            }?.vodItem?.let { DataResource.Success(it) }
                ?: DataResource.Error(ResourceError("Update failed, vod resource null"))
            VodContentType.TV_SHOWS -> tvShowDao.findOne(itemId)?.apply {
                lastPlayTime = length
                tvShowDao.update(this)
            }?.vodItem?.let { DataResource.Success(it) }
                ?: DataResource.Error(ResourceError("Update failed, vod resource null"))
            else -> DataResource.Error(ResourceError("Update failed, vod resource null"))
        }
    }
}
