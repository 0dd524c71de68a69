/*
 * Declares the local storage contract for channels: parsing and caching channel groups from a
 * response body, reading and saving per-channel EPG data with its sync time, and toggling
 * favorites, with group-returning calls taking an adultEnabled flag.
 */
package com.zenvelio.iptv.data.local.channel

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgSyncData
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.remote.responses.EpgDataEntry
import okhttp3.ResponseBody
import java.util.Date

interface ChannelLocalDataSource {

    /**
     * The result is either an EPG entry or a ResourceError, so callers handle a missing entry
     * without null checks.
     */
    fun getEpgFor(forCast :Boolean, channel: Channel?): DataResource<EpgDataEntry, ResourceError>

    fun getSyncedTimeFor(channelId: Int?): Date?

    suspend fun parseAndStoreGroups(
        responseBody :ResponseBody,
        lang: String,
        adultEnabled :Boolean
    ): List<ChannelGroup>

    fun saveEpgFor(channelEpgSyncData: ChannelEpgSyncData): DataResource<EpgCacheEntry?, ResourceError>

    suspend fun updateFavorite(
        channel: Channel,
        channelGroup: ChannelGroup,
        adultEnabled :Boolean
    ): DataResource<List<ChannelGroup>, ResourceError>
}
