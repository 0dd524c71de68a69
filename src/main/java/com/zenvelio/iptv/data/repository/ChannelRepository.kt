/*
 * Declares the suspending channel operations: loading channel groups, resolving a play URL,
 * loading EPG data and updating a channel, each reporting its outcome as a DataResource whose
 * failure side is a ResourceError.
 */
package com.zenvelio.iptv.data.repository

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.remote.responses.EpgDataEntry
import com.zenvelio.iptv.data.remote.responses.PlaySuccess
import org.joda.time.DateTime

interface ChannelRepository {

    suspend fun getChannelGroupsBy(
        lang: String,
        adultEnabled: Boolean
    ): DataResource<List<ChannelGroup>, ResourceError>

    suspend fun getPlayUrlWith(
        forCast: Boolean,
        channelId: Int?,
        startTime: DateTime?,
        appName: String,
        platform: Platform
    ): DataResource<PlaySuccess, ResourceError>

    suspend fun loadEPG(
        forCast: Boolean,
        channel: Channel?,
        fullContent: Boolean
    ): DataResource<EpgDataEntry, ResourceError>

    /**
     * Returns a list of channel groups rather than the changed channel, and takes adultEnabled
     * just like getChannelGroupsBy.
     */
    suspend fun updateChannel(
        channel: Channel,
        channelGroup: ChannelGroup,
        adultEnabled: Boolean
    ): DataResource<List<ChannelGroup>, ResourceError>
}
