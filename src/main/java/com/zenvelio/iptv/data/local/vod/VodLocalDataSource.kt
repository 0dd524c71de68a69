/*
 * Declares the VOD store's operations, all suspending and all returning DataResource with
 * ResourceError on failure. parseAndStoreData fills the store from a raw reply, the getters read
 * movies, shows, seasons and episodes back, and the update methods write a favourite flag, a play
 * length or an episode.
 */
package com.zenvelio.iptv.data.local.vod

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason
import okhttp3.ResponseBody

/**
 * Local store of the VOD catalogue: groups, movies, shows with seasons and episodes, favourites
 * and watched positions.
 */
interface VodLocalDataSource {
    /**
     * adult is a Boolean here, while getWatchedVodItems takes it as a String.
     */
    suspend fun getAllVodMovieItems(adult: Boolean): DataResource<List<VodItem>, ResourceError>
    suspend fun getFavoriteVodItems(): DataResource<List<VodItem>, ResourceError>
    suspend fun getTvShowBy(showId: Int): DataResource<TvShow, ResourceError>
    suspend fun getTvShowEpisodesBy(showId: Int, seasonNumber: Int): DataResource<TvShowSeason, ResourceError>
    suspend fun getTvShowSeasonsBy(showId: Int): DataResource<List<TvShowSeason>, ResourceError>
    /**
     * The group comes back paired with its items, so callers get both in one result.
     */
    suspend fun getVodItemsFor(vodGroup: VodGroup): DataResource<Pair<VodGroup, List<VodItem>>, ResourceError>
    suspend fun getWatchedVodItems(adult: String): DataResource<List<VodItem>, ResourceError>
    /**
     * Takes the raw body; parsing happens in the implementation, and the result is a
     * MoviesAndShows.
     */
    suspend fun parseAndStoreData(body: ResponseBody): DataResource<MoviesAndShows, ResourceError>
    suspend fun updateEpisode(tvShowEpisode: TvShowEpisode): DataResource<TvShowEpisode, ResourceError>
    /**
     * The id is read together with vodType, which names the kind of item it belongs to.
     */
    suspend fun updateFavorite(favorite: Boolean, itemId: Int, vodType: VodContentType): DataResource<VodItem, ResourceError>
    suspend fun updateLength(length: Long, itemId: Int, vodType: VodContentType): DataResource<VodItem, ResourceError>
}
