package com.zenvelio.iptv.data.models.vod.shows

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A show with its seasons, read in one transaction.
 */
data class TvShowWithSeasons(
    @Embedded
    val tvShow: TvShow,
    @Relation(parentColumn = "showId", entityColumn = "show_id")
    val tvShowSeasons: List<TvShowSeason>
)
