/*
 * Room loads one sync record together with every programme row whose channelId equals the record's
 * channelId.
 */
package com.zenvelio.iptv.data.models.channel

import androidx.room.Embedded
import androidx.room.Relation

data class ChannelEpgSyncWithProgrammes(
    @Embedded
    val data: ChannelEpgSyncData,
    @Relation(
        parentColumn = "channelId",
        entityColumn = "channelId"
    )
    val playlists: List<ChannelEpgProgramme> = mutableListOf()
)
