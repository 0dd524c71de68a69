/*
 * Finds a favorite episode by its episode, season and show ids together, or lists all favorite
 * episodes. All three ids must match.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.vod.FavoriteEpisode

@Dao
interface EpisodeFavoritesDao : BaseDao<FavoriteEpisode> {

    @Query("SELECT * FROM tb_favorite_episode WHERE episodeId = :episodeId AND season_id = :seasonId AND show_id = :showId")
    fun findBy(episodeId: Int, seasonId: Int, showId: Int): FavoriteEpisode?

    @Query("SELECT * FROM tb_favorite_episode")
    fun getAllFavorites(): MutableList<FavoriteEpisode>
}
