/*
 * Finds a favorite show row by its showId, or lists all favorite shows.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.vod.FavoriteShow

@Dao
interface ShowFavoritesDao : BaseDao<FavoriteShow> {

    @Query("SELECT * FROM tb_favorite_show WHERE showId = :showId")
    fun findBy(showId: Int): FavoriteShow?

    @Query("SELECT * FROM tb_favorite_show")
    fun getAllFavorites(): MutableList<FavoriteShow>
}
