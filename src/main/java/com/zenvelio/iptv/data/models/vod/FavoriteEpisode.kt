/*
 * Room row marking an episode as a favorite, keyed by episode id. The indexed show and season ids
 * allow indexed queries by show or season. Parcelable.
 */
package com.zenvelio.iptv.data.models.vod

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "tb_favorite_episode")
data class FavoriteEpisode(
    @PrimaryKey
    var episodeId: Int = 0,
    @ColumnInfo(name = "show_id", index = true)
    var showId: Int = 0,
    @ColumnInfo(name = "season_id", index = true)
    var seasonId: Int = 0
) : Parcelable
