/*
 * Favorite radio rows, found by radio id with or without a group, by group, or listed in full.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.radio.FavoriteRadio

@Dao
interface RadioFavoritesDao : BaseDao<FavoriteRadio> {

    @Query("SELECT * FROM tb_favorite_radios")
    fun getAllFavorites(): MutableList<FavoriteRadio>

    /**
     * Both ids must match. findOne below uses the radio id alone and returns one row even if the
     * radio is a favorite in several groups.
     */
    @Query("SELECT * FROM tb_favorite_radios WHERE radioId = :radioId AND group_id = :group_id")
    fun findBy(radioId: Int, group_id: Int): FavoriteRadio?

    @Query("SELECT * FROM tb_favorite_radios WHERE radioId = :radioId")
    fun findOne(radioId: Int): FavoriteRadio?

    @Query("SELECT * FROM tb_favorite_radios WHERE group_id = :groupId")
    fun findRadiosForGroup(groupId: Int): MutableList<FavoriteRadio>
}
