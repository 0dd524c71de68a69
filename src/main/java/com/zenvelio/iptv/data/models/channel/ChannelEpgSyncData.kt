/*
 * Maps one channel's EPG sync record both from JSON, through a generated Moshi adapter, and to a
 * Room row keyed by channelId.
 */
package com.zenvelio.iptv.data.models.channel

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Room skips programme, so saved rows keep only the id, name and sync date.
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "tb_channel_epg_sync")
data class ChannelEpgSyncData(
    @PrimaryKey @Json(name = "channelId") var channelId: Int = -1,
    @ColumnInfo(name = "channelName") @Json(name = "channel") var channelName: String? = null,
    @ColumnInfo(name = "synced") @Json(name = "synced") var synced: Date? = null,
    @Ignore @Json(name = "programme") var programme: List<ChannelEpgProgramme>? = null
)
