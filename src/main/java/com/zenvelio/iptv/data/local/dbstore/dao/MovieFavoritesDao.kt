/*
 * Finds a favorite movie row by movie id, or lists all favorite movies.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.vod.FavoriteMovie

@Dao
interface MovieFavoritesDao : BaseDao<FavoriteMovie> {

    @Query("SELECT * FROM tb_favorite_movie WHERE movieId = :movieId")
    fun findBy(movieId: Int): FavoriteMovie?

    @Query("SELECT * FROM tb_favorite_movie")
    fun getAllFavorites(): MutableList<FavoriteMovie>
}
