/*
 * Reads episodes from tb_episodes by season, by id, or in full. Writes come from BaseDao, and
 * TvEpisodeDao_Impl implements all of them.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode

@Dao
interface TvEpisodeDao : BaseDao<TvShowEpisode> {

    /**
     * A null seasonId binds as NULL and gives an empty list.
     */
    @Query("SELECT * FROM tb_episodes WHERE season_id = :seasonId ORDER BY episode_number ASC")
    fun findEpisodesForSeason(seasonId: Int?): MutableList<TvShowEpisode>

    @Query("SELECT * FROM tb_episodes")
    fun getAllTvShowEpisodes(): MutableList<TvShowEpisode>

    @Query("SELECT * FROM tb_episodes WHERE episodeId = :episodeId")
    fun findOne(episodeId: Int): TvShowEpisode?
}
