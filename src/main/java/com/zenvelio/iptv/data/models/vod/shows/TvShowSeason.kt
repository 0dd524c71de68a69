/*
 * Room entity for one season in tb_season, keyed by seasonId and tied to its show through the
 * indexed show_id column, which TvShowWithSeasons joins on.
 */
package com.zenvelio.iptv.data.models.vod.shows

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.zenvelio.iptv.data.models.vod.VodContentType
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * tvShowEpisodes is neither stored nor parcelled, so a season read from the database or from a
 * Parcel, or made by copy, starts with an empty episode list until one is assigned.
 */
@Parcelize
@Entity(tableName = "tb_season")
data class TvShowSeason(
    @PrimaryKey
    var seasonId: Int = 0,
    @ColumnInfo(name = "show_id", index = true)
    var showId: Int = 0,
    @ColumnInfo(name = "season_number", index = true)
    var seasonNumber: Int = 0,
    @ColumnInfo(name = "season_image", index = true)
    var seasonImage: String? = null,
    @ColumnInfo(name = "episodes_count")
    var episodesCount: Int? = null,
    @ColumnInfo(name = "trailer_link")
    var trailerLink: String? = null,
    @ColumnInfo(name = "vod_type")
    var vodType: VodContentType = VodContentType.SEASON,
    @ColumnInfo(name = "favorite")
    var favorite: Boolean = false
) : Parcelable {

    // Kept out of the constructor, so seasons compare without their episodes.
    @Ignore
    @IgnoredOnParcel
    var tvShowEpisodes: List<TvShowEpisode> = mutableListOf()
}
