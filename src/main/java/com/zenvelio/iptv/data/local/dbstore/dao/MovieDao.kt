/*
 * Queries the movies table by id, stream URL, group, favorite flag or play history, and lists all
 * movies in home-screen order.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.vod.movies.Movie

@Dao
interface MovieDao : BaseDao<Movie> {

    @Query("SELECT * FROM tb_movies WHERE movieId = :id")
    fun findMovieBy(id: Int): Movie?

    @Query("SELECT * FROM tb_movies ORDER BY home_group DESC, home_position ASC, title ASC")
    fun getAllMovies(): MutableList<Movie>

    /**
     * favorite is stored as 1 for true, so only flagged movies are returned, sorted by group name.
     */
    @Query("SELECT * FROM tb_movies WHERE favorite = 1 ORDER BY group_name ASC")
    fun getFavorites(): MutableList<Movie>

    /**
     * A null URL matches no row, so the result is null.
     */
    @Query("SELECT * FROM tb_movies WHERE stream_url = :url")
    fun findOne(url: String?): Movie?

    @Query("SELECT * FROM tb_movies WHERE last_play_time IS NOT NULL AND last_play_time > 0")
    fun findMoviesInWatch(): MutableList<Movie>

    /**
     * For both group queries, a null group compares as unknown and returns an empty list. In
     * getAllMoviesBut, rows with a NULL group_name are also excluded, not only rows of the named
     * group.
     */
    @Query("SELECT * FROM tb_movies WHERE group_name = :group")
    fun getMoviesByGroup(group: String?): MutableList<Movie>

    @Query("SELECT * FROM tb_movies WHERE NOT group_name = :group")
    fun getAllMoviesBut(group: String?): MutableList<Movie>
}
