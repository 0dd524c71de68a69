/*
 * Turns network responses into DataResource results for channel groups, playback sources and EPG
 * data, and hands favourite changes to the local data source. Each network-backed method maps
 * NetworkResponse the same way: a null response becomes UnknownError, Success carries the body
 * onward, ApiError keeps the server message, server error code and HTTP code, and NetworkError or
 * UnknownError keep only the exception message. Group results pass through the local data source,
 * which parses and stores them before they are returned. EPG is read locally only when the last
 * sync for the channel happened today; otherwise it is fetched from the network and saved.
 */
package com.zenvelio.iptv.data.repository

import android.net.Uri
import com.zenvelio.iptv.data.DataExoHelper
import com.zenvelio.iptv.data.dispatchers.AppDispatchers
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.local.channel.ChannelLocalDataSource
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.remote.RestClientUtil
import com.zenvelio.iptv.data.remote.api.NetworkDataSource
import com.zenvelio.iptv.data.remote.basic.NetworkResponse
import com.zenvelio.iptv.data.remote.responses.EpgDataEntry
import com.zenvelio.iptv.data.remote.responses.PlaySuccess
import com.zenvelio.iptv.shared.utils.Text
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.Seconds
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Uses the network source for remote calls, the local source for parsing, caching and favourites,
 * and exoHelper to build playable media sources from play responses.
 */
class ChannelRepositoryImpl(
    private val dispatchers: AppDispatchers,
    private val networkDataSource: NetworkDataSource,
    private val localDataSource: ChannelLocalDataSource,
    private val exoHelper: DataExoHelper
) : ChannelRepository {

    override suspend fun getChannelGroupsBy(
        groupBy: String,
        vodContent: Boolean
    ): DataResource<List<ChannelGroup>, ResourceError> = withContext(dispatchers.io) {

        // The network call is wrapped in its own Dispatchers.IO switch inside the outer
        // dispatchers.io context.
        val response = withContext(Dispatchers.IO) {
            networkDataSource.getGroupsWithChannels(groupBy)
        }

        return@withContext when (response) {
            null -> DataResource.UnknownError(null)
            is NetworkResponse.Success -> {
                // The returned list is whatever parseAndStoreGroups produces from the raw body, so
                // the caller sees the locally stored shape keyed by groupBy and vodContent, not
                // the network model.
                DataResource.Success(
                    body = localDataSource.parseAndStoreGroups(
                        response.body,
                        groupBy,
                        vodContent
                    )
                )
            }

            is NetworkResponse.ApiError -> {
                // Only the ApiError branch fills the HTTP code; the network and unknown error
                // branches pass just a message.
                DataResource.Error(
                    body = ResourceError(
                        response.body.error?.message,
                        response.body.error?.serverErrorCode
                    ),
                    code = response.code
                )
            }

            is NetworkResponse.NetworkError -> {
                DataResource.Error(ResourceError(response.error.message))
            }

            is NetworkResponse.UnknownError -> {
                DataResource.Error(ResourceError(response.error?.message))
            }
        }
    }

    override suspend fun getPlayUrlWith(
        isHls: Boolean,
        channelId: Int?,
        timeStart: DateTime?,
        sourceId: String,
        platform: Platform
    ): DataResource<PlaySuccess, ResourceError> = withContext(dispatchers.io) {
        val now = DateTime.now()
        // A null timeStart measures from now to now, giving 0 seconds and so a live position.
        // Example: timeStart 150 s ago gives intSeconds 150, minutes 2, secs 30.
        val intSeconds = Seconds.secondsBetween(timeStart ?: now, now).seconds

        // TimeUnit conversion truncates toward zero, so for a future timeStart, -90 s gives
        // minutes -1 and secs abs(-90 + 60) = 30; the abs keeps secs non-negative.
        val minutes = TimeUnit.SECONDS.toMinutes(intSeconds.toLong()).toInt()

        // remaining seconds after the full minutes
        val secs = abs(intSeconds - minutes * 60)

        // Only whole minutes are sent to the server; the leftover secs are applied locally when
        // the media URL is built in the non-HLS branch.
        val networkResponse =
            networkDataSource.getChannelPlayResponse(channelId, minutes, platform = platform)

        return@withContext when (networkResponse) {
            null -> DataResource.UnknownError(null)
            is NetworkResponse.Success -> {
                // Reads inverted: the true branch is the non-HLS case, which asks exoHelper for a
                // URL adjusted by secs and marks PlaySuccess with false. The false branch is the
                // HLS case.
                when (!isHls) {
                    true -> {
                        // A null URL falls back to Text.EMPTY so Uri.parse always receives a
                        // non-null string.
                        val mediaUrl = withContext(Dispatchers.Default) {
                            exoHelper.getChannelMediaUrl(networkResponse.body, secs)
                        } ?: Text.EMPTY

                        val mediaSource = withContext(Dispatchers.Default) {
                            exoHelper.buildHLSMediaSource(Uri.parse(mediaUrl), sourceId)
                        }

                        DataResource.Success(
                            body = PlaySuccess(
                                false, mediaUrl, mediaSource
                            )
                        )
                    }

                    // HLS path uses the server streamUrl unchanged, so the secs remainder is not
                    // applied, and a null streamUrl becomes an empty string in both the Uri and
                    // the result.
                    false -> {
                        val mediaSource = withContext(Dispatchers.Default) {
                            exoHelper.buildHLSMediaSource(
                                Uri.parse(networkResponse.body.streamUrl ?: Text.EMPTY),
                                sourceId
                            )
                        }

                        DataResource.Success(
                            body = PlaySuccess(
                                true,
                                networkResponse.body.streamUrl ?: "",
                                mediaSource
                            )
                        )
                    }

                }
            }

            is NetworkResponse.ApiError -> {

                DataResource.Error(
                    body = ResourceError(
                        networkResponse.body.error?.message,
                        networkResponse.body.error?.serverErrorCode
                    ), code = networkResponse.code
                )
            }

            is NetworkResponse.NetworkError -> {
                DataResource.Error(ResourceError(networkResponse.error.message))
            }

            is NetworkResponse.UnknownError -> {
                DataResource.Error(ResourceError(networkResponse.error?.message))
            }
        }
    }

    /**
     * fullContent skips the cache entirely; otherwise the cache is trusted only for a sync that
     * happened on the current calendar day.
     */
    override suspend fun loadEPG(
        forCast: Boolean,
        channel: Channel?,
        fullContent: Boolean
    ): DataResource<EpgDataEntry, ResourceError> =
        withContext(dispatchers.io) {
            //if full content is wanted, we don't need an limitation logic
            if (fullContent) {
                return@withContext fetchEpgFromNetwork(forCast, channel, fullContent)
            } else {
                //now that we are here ----  lets first get the last sync timestamp
                val lastSyncTimestamp = localDataSource.getSyncedTimeFor(channel?.id)
                if (lastSyncTimestamp != null) {
                    //now check if the last sync happened today
                    val localDate = LocalDate(lastSyncTimestamp)
                    // Both dates use the default time zone, so a sync at 23:59 yesterday is stale
                    // one minute later and triggers a network fetch.
                    if (localDate.isEqual(LocalDate())) {
                        val epgFor = localDataSource.getEpgFor(forCast = forCast, channel = channel)

                        // a local error means the database has no correct content -> fetch from the network
                        if (epgFor is DataResource.Error<ResourceError>) {
                            return@withContext fetchEpgFromNetwork(forCast, channel, fullContent)
                        } else {
                            // Any local result that is not a DataResource.Error, including an
                            // empty success, is returned without contacting the network.
                            return@withContext epgFor
                        }
                    } else {
                        //ok, this means the last sync was not this day - so we have to load new stuff from the backend
                        return@withContext fetchEpgFromNetwork(forCast, channel, fullContent)
                    }
                } else {
                    // ok, no sync yet --> we need to fetch EPG
                    return@withContext fetchEpgFromNetwork(forCast, channel, fullContent)
                }
            }
        }

    /**
     * Does no dispatcher switch of its own; loadEPG calls it inside dispatchers.io.
     */
    suspend fun fetchEpgFromNetwork(
        forCast: Boolean,
        channel: Channel?,
        fullContent: Boolean
    ): DataResource<EpgDataEntry, ResourceError> {
        val response = networkDataSource.getEpgForChannel(channel, fullContent)

        when (response) {
            null -> return DataResource.UnknownError(null)
            is NetworkResponse.Success -> {
                //first get the programme items
                val epgDatas = response.body.values.first().programme

                // Only the programme of the first value in the response body is checked for
                // emptiness before anything is saved.
                if (epgDatas.isNullOrEmpty()) {
                    //TODO: handle error case! -------
                    return DataResource.Error(ResourceError("unable to parse"))
                } else {
                    //ok, we have the programme items from the backend
                    if (channel != null) {
                        // Persistence happens only when a channel is given; the saved data is the
                        // body after fillMissingEpg, while the returned entry below is built from
                        // the unfilled response programme.
                        val data = RestClientUtil.fillMissingEpg(response.body)

                        //now save the whole thing to the database --
                        localDataSource.saveEpgFor(channelEpgSyncData = data)
                    }
                }

                //return the programme items of the response
                return DataResource.Success(
                    body = EpgDataEntry(
                        forCast,
                        EpgCacheEntry(response.body.values.first().programme)
                    )
                )
            }

            is NetworkResponse.ApiError -> {
                // Same error mapping as the other network methods: server message and code plus
                // the HTTP status.
                return DataResource.Error(
                    body = ResourceError(
                        response.body.error?.message,
                        response.body.error?.serverErrorCode
                    ), code = response.code
                )
            }

            is NetworkResponse.NetworkError -> {
                return DataResource.Error(ResourceError(response.error.message))
            }

            is NetworkResponse.UnknownError -> {
                return DataResource.Error(ResourceError(response.error?.message))
            }
        }
    }

    override suspend fun updateChannel(
        channel: Channel,
        group: ChannelGroup,
        favorite: Boolean
    ): DataResource<List<ChannelGroup>, ResourceError> =
        withContext(dispatchers.io) {
            // No network call here; the result is the local source's updated group list returned
            // directly.
            localDataSource.updateFavorite(channel, group, favorite)
        }
}
