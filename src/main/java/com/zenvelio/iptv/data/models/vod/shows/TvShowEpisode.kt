/*
 * Room entity for one episode in tb_episodes, also Parcelable so it can be passed whole between
 * Android components. season_id is the column TvSeasonWithEpisodes joins on to attach episodes to
 * their season, and both it and season_number are indexed. Every property has a default, so an
 * episode can be built with no arguments.
 */
package com.zenvelio.iptv.data.models.vod.shows

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenvelio.iptv.data.models.vod.VodContentType
import kotlinx.android.parcel.Parcelize

/**
 * episodeId is the primary key without autoGenerate, so ids come from the caller and a second row
 * with the same id is settled by the insert's conflict strategy. Defaults are lastPlayTime 0,
 * favorite false and vodType EPISODE.
 */
@Parcelize
@Entity(tableName = "tb_episodes")
data class TvShowEpisode(
    @PrimaryKey
    var episodeId: Int = 0,
    @ColumnInfo(name = "title")
    var title: String? = null,
    @ColumnInfo(name = "original_title")
    var originalTitle: String? = null,
    @ColumnInfo(name = "stream_url")
    var streamUrl: String? = null,
    @ColumnInfo(name = "description")
    var description: String? = null,
    @ColumnInfo(name = "director")
    var director: String? = null,
    @ColumnInfo(name = "cast")
    var castMembers: String? = null,
    @ColumnInfo(name = "year")
    var year: Int? = null,
    @ColumnInfo(name = "length")
    var length: Int? = null,
    @ColumnInfo(name = "rating")
    var rating: String? = null,
    @ColumnInfo(name = "trailer_url")
    var trailerUrl: String? = null,
    @ColumnInfo(name = "poster_url")
    var posterUrl: String? = null,
    @ColumnInfo(name = "sm_poster_url")
    var smallPosterUrl: String? = null,
    @ColumnInfo(name = "season_id", index = true)
    var seasonId: Int = 0,
    @ColumnInfo(name = "season_number", index = true)
    var seasonNumber: Int = 0,
    @ColumnInfo(name = "episode_number")
    var episodeNumber: Int = 0,
    @ColumnInfo(name = "age_rating")
    var ageRating: String? = null,
    @ColumnInfo(name = "last_play_time")
    var lastPlayTime: Long = 0,
    @ColumnInfo(name = "vod_type")
    var vodType: VodContentType = VodContentType.EPISODE,
    @ColumnInfo(name = "favorite")
    var favorite: Boolean = false
) : Parcelable
