/*
 * Reads and clears the channels table. Lists are ordered by each row's position, and single
 * lookups are by channel id, optionally combined with group.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.channel.Channel

@Dao
interface ChannelDao : BaseDao<Channel> {

    @Query("DELETE FROM tb_channels")
    fun deleteAllChannels()

    /**
     * Sorting by position gives the list order the rows were stored with, not their insertion
     * order.
     */
    @Query("SELECT * FROM tb_channels ORDER BY position ASC")
    fun getAllChannels(): MutableList<Channel>

    @Query("SELECT * FROM tb_channels WHERE group_id = :groupId ORDER BY position ASC")
    fun findChannelsForGroup(groupId: Int): MutableList<Channel>

    /**
     * Matching on both ids finds one channel's row within a given group. findOne below matches on
     * the channel id alone.
     */
    @Query("SELECT * FROM tb_channels WHERE channel_id = :channelId AND group_id = :groupId")
    fun findBy(channelId: Int, groupId: Int): Channel?

    @Query("SELECT * FROM tb_channels WHERE channel_id = :channelId")
    fun findOne(channelId: Int): Channel?
}
