/*
 * Serves video-on-demand data by moving every call onto the injected IO dispatcher and handing it
 * to either the local VOD source or the network source. Local reads and updates pass straight
 * through, and their DataResource results are returned unchanged. The two network calls, for all
 * VOD groups and for a play URL, map each NetworkResponse variant onto a DataResource. Success is
 * passed to the local source or turned into a playable HLS source. API, network and unknown errors
 * become DataResource.Error.
 */
package com.zenvelio.iptv.data.repository

import android.net.Uri
import com.zenvelio.iptv.data.DataExoHelper
import com.zenvelio.iptv.data.dispatchers.AppDispatchers
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.MoviesAndShows
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.vod.VodLocalDataSource
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.vod.VodContentType
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason
import com.zenvelio.iptv.data.remote.api.NetworkDataSource
import com.zenvelio.iptv.data.remote.basic.NetworkResponse
import com.zenvelio.iptv.data.remote.responses.PlaySuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VodRepositoryImpl(
    private val dispatchers: AppDispatchers,
    private val dataSource: VodLocalDataSource,
    private val networkDataSource: NetworkDataSource,
    private val exoHelper: DataExoHelper
) : VodRepository {

    override suspend fun getAllFavorites(): DataResource<List<VodItem>, ResourceError> = withContext(dispatchers.io){
        dataSource.getFavoriteVodItems()
    }

    override suspend fun getAllVodData(forceRefresh: Boolean): DataResource<MoviesAndShows, ResourceError> = withContext(dispatchers.io) {
        // A null response is not a NetworkResponse variant and yields DataResource.UnknownError
        // with no cause instead of Error; forceRefresh is forwarded unchanged to the network call.
        when(val response = networkDataSource.getVodGroups(forceRefresh)) {
            null -> DataResource.UnknownError(null)
            is NetworkResponse.Success -> {
                // Whatever parseAndStoreData returns, success or error, is the caller's result, so
                // parsing failures surface from the local source rather than from this mapping.
                dataSource.parseAndStoreData(response.body)
            }
            is NetworkResponse.ApiError -> {
                // Message and serverErrorCode are both read through a nullable error object, so an
                // API error body without one gives a ResourceError of two nulls, still tagged with
                // the HTTP code.
                DataResource.Error(ResourceError(response.body.error?.message, response.body.error?.serverErrorCode), response.code)

            }
            is NetworkResponse.NetworkError -> {
                // Network and unknown errors carry only the throwable's message, with no server
                // code and no HTTP code.
                DataResource.Error(ResourceError(response.error.message,null))
            }
            is NetworkResponse.UnknownError -> {
                DataResource.Error(ResourceError(response.error?.message,null))
            }
        }
    }

    /**
     * forCast plays no part in the request; it is only copied into the returned PlaySuccess, and
     * agentString is used only when building the media source.
     */
    override suspend fun getPlayUrlWith(forCast: Boolean, id: Int, agentString: String,platform: Platform): DataResource<PlaySuccess, ResourceError> {
        return withContext(dispatchers.io) {

            when(val response =  networkDataSource.getVodPlayResponse(id, platform)){
                null -> DataResource.UnknownError(null)
                is NetworkResponse.Success -> {
                    val url = response.body.url
                    // The elvis return leaves the whole withContext block with UnknownError,
                    // skipping the media source build, if parsing gives null.
                    val uri = Uri.parse(url) ?: return@withContext DataResource.UnknownError(NullPointerException("uri is null"))
                    // The HLS media source is built on Dispatchers.Default, a nested switch away
                    // from the IO dispatcher, from the parsed uri and the agent string.
                    val mediaSource = withContext(Dispatchers.Default) { exoHelper.buildHLSMediaSource(uri,agentString ) }
                    // Both the raw url string and the built media source are handed back, along
                    // with the forCast flag.
                    DataResource.Success(PlaySuccess(forCast, url,mediaSource))
                }
                is NetworkResponse.ApiError -> {
                    // Same mapping as the VOD groups call: server message and code when present,
                    // plus the HTTP code.
                    DataResource.Error(ResourceError(response.body.error?.message, response.body.error?.serverErrorCode), response.code)
                }
                is NetworkResponse.NetworkError -> {
                    DataResource.Error(ResourceError(response.error.message,null))
                }
                is NetworkResponse.UnknownError -> {
                    DataResource.Error(ResourceError(response.error?.message,null))
                }
            }
        }
    }

    override suspend fun getTvShowBy(showId: Int): DataResource<TvShow, ResourceError> = withContext(dispatchers.io){
        dataSource.getTvShowBy(showId)
    }

    override suspend fun getTvShowEpisodesBy(showId: Int, seasonNumber: Int): DataResource<TvShowSeason, ResourceError> = withContext(dispatchers.io){
        dataSource.getTvShowEpisodesBy(showId,seasonNumber)

    }

    override suspend fun getTvShowSeasonsBy(showId: Int): DataResource<List<TvShowSeason>, ResourceError> = withContext(dispatchers.io){
        dataSource.getTvShowSeasonsBy(showId)
    }

    override suspend fun getVodItemsFor(group: VodGroup): DataResource<Pair<VodGroup, List<VodItem>>, ResourceError> = withContext(dispatchers.io){
        dataSource.getVodItemsFor(group)

    }

    override suspend fun getVodMovies(refresh: Boolean): DataResource<List<VodItem>, ResourceError> = withContext(dispatchers.io){
        dataSource.getAllVodMovieItems(refresh)
    }

    /**
     * The key is forwarded unchanged to the local source's watched-items lookup.
     */
    override suspend fun getWatchedVodMovieItems(key: String): DataResource<List<VodItem>, ResourceError> = withContext(dispatchers.io){
        dataSource.getWatchedVodItems(key)
    }

    override suspend fun updateEpisode(episode: TvShowEpisode): DataResource<TvShowEpisode, ResourceError> = withContext(dispatchers.io){
        dataSource.updateEpisode(episode)
    }

    override suspend fun updateFavorite(fav: Boolean, id: Int, type: VodContentType): DataResource<VodItem, ResourceError> = withContext(dispatchers.io){
        dataSource.updateFavorite(fav,id,type)
    }

    /**
     * Watched seconds, id and content type are forwarded as given; the local source returns the
     * updated item or an error.
     */
    override suspend fun updateLength(watchedSeconds: Long, id: Int, type: VodContentType): DataResource<VodItem, ResourceError> = withContext(dispatchers.io){
        dataSource.updateLength(watchedSeconds,id,type)
    }

}
