/*
 * Stores favorite channels in Room: channelId is the primary key, so each channel appears once,
 * and group_id carries an index.
 */
package com.zenvelio.iptv.data.models.channel

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "tb_favorite_channels")
@Parcelize
data class FavoriteChannel(
    @PrimaryKey var channelId: Int = 0,
    @ColumnInfo(index = true, name = "group_id") var groupId: Int = 0
) : Parcelable
