/*
 * Reads seasons from tb_season: one by key and number, all of them, those of one show, or all of
 * them with their episodes attached.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zenvelio.iptv.data.models.vod.shows.TvSeasonWithEpisodes
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason

@Dao
interface TvSeasonDao : BaseDao<TvShowSeason> {

    /**
     * seasonId is the primary key, so at most one row comes back; the season_number test only
     * turns a key match into null when the number differs.
     */
    @Query("SELECT * FROM tb_season WHERE seasonId = :seasonId AND season_number = :seasonNumber")
    fun getTvSeasonBy(seasonId: Int, seasonNumber: Int): TvShowSeason?

    @Query("SELECT * FROM tb_season")
    fun getAllTvSeasons(): MutableList<TvShowSeason>

    @Query("SELECT * FROM tb_season WHERE show_id = :showId")
    fun getSeasonsForTvShow(showId: Int): MutableList<TvShowSeason>

    @Query("SELECT * FROM tb_season")
    @Transaction
    fun getSeasonWithEpisodes(): MutableList<TvSeasonWithEpisodes>
}
