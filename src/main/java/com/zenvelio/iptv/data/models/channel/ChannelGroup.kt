/*
 * A named group of channels, stored by Room in tb_groups and made Parcelable so it can travel in
 * Android bundles.
 */
package com.zenvelio.iptv.data.models.channel

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.zenvelio.iptv.data.models.vod.VodGroupContentType
import com.zenvelio.iptv.shared.utils.Text
import kotlinx.android.parcel.Parcelize

/**
 * Room skips channels, so a group read from the database has an empty channel list.
 */
@Entity(tableName = "tb_groups")
@Parcelize
data class ChannelGroup(
    @PrimaryKey
    var id: Int = 0,
    @ColumnInfo(name = "group_name")
    var name: String = Text.EMPTY,
    @ColumnInfo(name = "group_type")
    var typeVodContent: VodGroupContentType? = VodGroupContentType.NORMAL,
    @Ignore
    var channels : MutableList<Channel> = arrayListOf()
    ) : Parcelable
