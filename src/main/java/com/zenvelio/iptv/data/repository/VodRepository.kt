/*
 * Declares the suspending data operations for video-on-demand content: loading the movie and show
 * catalogue, favorites, watched items and playback URLs, updating an item's length and favorite
 * flag, and looking up shows, seasons and episodes. Every call returns a DataResource whose error
 * side is ResourceError, so callers branch on that one wrapper instead of catching exceptions.
 */
package com.zenvelio.iptv.data.repository

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason
import com.zenvelio.iptv.data.remote.responses.PlaySuccess

interface VodRepository {
    suspend fun getAllVodData(isApollo: Boolean): DataResource<MoviesAndShows, ResourceError>
    suspend fun getAllFavorites(): DataResource<List<VodItem>, ResourceError>
    suspend fun getVodMovies(withAdult: Boolean): DataResource<List<VodItem>, ResourceError>
    /**
     * The result pairs the requested group with its items, so a caller handling several lookups
     * can tell which group each list belongs to.
     */
    suspend fun getVodItemsFor(vodGroup: VodGroup): DataResource<Pair<VodGroup, List<VodItem>>, ResourceError>
    suspend fun getWatchedVodMovieItems(adult: String): DataResource<List<VodItem>, ResourceError>
    suspend fun getPlayUrlWith(forCast: Boolean, id: Int, appName: String, platform: Platform): DataResource<PlaySuccess, ResourceError>
    suspend fun updateLength(length: Long, itemId: Int, vodType: VodContentType): DataResource<VodItem, ResourceError>
    suspend fun updateFavorite(favorite: Boolean, itemId: Int, vodType: VodContentType): DataResource<VodItem, ResourceError>

    // tv-show
    suspend fun getTvShowBy(showId: Int): DataResource<TvShow, ResourceError>
    suspend fun getTvShowSeasonsBy(showId: Int): DataResource<List<TvShowSeason>, ResourceError>
    /**
     * Takes both a season id and a season number and resolves to a single TvShowSeason rather than
     * a bare episode list.
     */
    suspend fun getTvShowEpisodesBy(seasonId: Int, seasonNumber: Int): DataResource<TvShowSeason, ResourceError>
    suspend fun updateEpisode(tvShowEpisode: TvShowEpisode): DataResource<TvShowEpisode, ResourceError>
}
