package com.zenvelio.iptv.data.models.vod.shows

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A season with its episodes, read in one transaction.
 */
data class TvSeasonWithEpisodes(
    @Embedded
    val tvShowSeason: TvShowSeason,
    @Relation(parentColumn = "seasonId", entityColumn = "season_id")
    val tvShowEpisodes: List<TvShowEpisode>
)
