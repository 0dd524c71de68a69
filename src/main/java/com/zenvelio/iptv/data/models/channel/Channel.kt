/*
 * Describes a TV channel that Room stores in tb_channels and that Parcelize lets Android pass
 * between components as a Parcelable.
 */
package com.zenvelio.iptv.data.models.channel

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.zenvelio.iptv.shared.utils.Text
import kotlinx.android.parcel.Parcelize

/**
 * Keying on both channel_id and group_id lets one channel sit in several groups: the same id under
 * two groups gives two rows, while repeating an id within one group collides.
 */
@Entity(
    tableName = "tb_channels",
    primaryKeys = ["channel_id", "group_id"]
)
@Parcelize
data class Channel(
    @ColumnInfo(name = "channel_id", index = true)
    var id: Int = 0,
    @ColumnInfo(name = "channel_name")
    var name: String = Text.EMPTY,
    @ColumnInfo(name = "icon_url")
    var iconUrl: String? = null,
    @ColumnInfo(name = "icon_url_dark")
    var iconUrlDark: String? = null,
    @ColumnInfo(name = "channel_url")
    var channelUrl: String? = null,
    @ColumnInfo(name = "xml_tv_id")
    var xmlTvId: String? = null,
    @ColumnInfo(name = "has_epg")
    var epgProvided: Boolean = false,
    @ColumnInfo(name = "is_video")
    var videoChannel: Boolean = false,
    @ColumnInfo(name = "has_hls")
    var hlsProvided: Boolean = false,
    @ColumnInfo(name = "max_delay")
    var maxDelay: Int = 0,
    @ColumnInfo(name = "group_id", index = true)
    var groupId: Int = 0,
    @ColumnInfo(name = "group_name")
    var groupName: String? = null,
    @ColumnInfo(name = "position")
    var position : Int = 0,
    @ColumnInfo(name = "favorite")
    var favorite: Boolean = false
) : Parcelable
