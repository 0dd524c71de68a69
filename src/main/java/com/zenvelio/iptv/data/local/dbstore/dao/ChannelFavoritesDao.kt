/*
 * Looks up favorite channel rows by channel id, by channel and group together, by group, or
 * returns all of them. Inserts go through BaseDao.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.channel.FavoriteChannel

@Dao
interface ChannelFavoritesDao : BaseDao<FavoriteChannel> {

    /**
     * Only one row is returned. If the same channel is a favorite in several groups, the query
     * alone does not decide which row comes back.
     */
    @Query("SELECT * FROM tb_favorite_channels WHERE channelId = :channelId")
    fun findOne(channelId: Int): FavoriteChannel?

    @Query("SELECT * FROM tb_favorite_channels WHERE channelId = :channelId AND group_id = :groupId")
    fun findBy(channelId: Int, groupId: Int): FavoriteChannel?

    @Query("SELECT * FROM tb_favorite_channels")
    fun getAllFavorites(): MutableList<FavoriteChannel>

    /**
     * Despite its name, this returns favorite channel rows filtered by group_id.
     */
    @Query("SELECT * FROM tb_favorite_channels WHERE group_id = :groupId")
    fun findRadiosForGroup(groupId: Int): MutableList<FavoriteChannel>
}
