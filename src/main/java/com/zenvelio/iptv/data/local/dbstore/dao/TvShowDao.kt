/*
 * Reads TV shows from tb_tv_show: by key, by group, those in progress, favourites, all in home
 * order, or all with their seasons.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zenvelio.iptv.data.models.vod.shows.TvShow
import com.zenvelio.iptv.data.models.vod.shows.TvShowWithSeasons

@Dao
interface TvShowDao : BaseDao<TvShow> {

    /**
     * A null key compares showId = NULL, which SQL never matches, so the result is null.
     */
    @Query("SELECT * FROM tb_tv_show WHERE showId = :key")
    fun findOne(key: Int?): TvShow?

    @Query("SELECT * FROM tb_tv_show WHERE group_name = :groupName ORDER BY home_position Asc")
    fun getShowsByGroup(groupName: String?): MutableList<TvShow>

    /**
     * A show counts as in progress only when last_play_time is set and positive; zero or null
     * means it was never played.
     */
    @Query("SELECT * FROM tb_tv_show WHERE last_play_time IS NOT NULL AND last_play_time > 0")
    fun findTvShowsInWatch(): MutableList<TvShow>

    @Query("SELECT * FROM tb_tv_show WHERE favorite = 1 ORDER BY group_name ASC")
    fun getFavorites(): MutableList<TvShow>

    /**
     * Home groups sort in descending order, then home_position ascending, with title breaking
     * ties.
     */
    @Query("SELECT * FROM tb_tv_show ORDER BY home_group DESC, home_position ASC, title ASC")
    fun getAllShows(): MutableList<TvShow>

    /**
     * Each show comes with the tb_season rows whose show_id equals its showId.
     */
    @Query("SELECT * FROM tb_tv_show")
    @Transaction
    fun getShowWithSeasons(): MutableList<TvShowWithSeasons>
}
