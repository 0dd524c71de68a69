/*
 * Reads and clears the channel groups table, with one query that leaves out groups whose
 * group_type is 1.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.channel.ChannelGroup

@Dao
interface ChannelGroupsDao : BaseDao<ChannelGroup> {

    @Query("DELETE FROM tb_groups")
    fun deleteAllGroups()

    @Query("SELECT * FROM tb_groups WHERE id = :groupId")
    fun findOne(groupId: Int): ChannelGroup?

    @Query("SELECT * FROM tb_groups")
    fun getAllGroups(): MutableList<ChannelGroup>

    /**
     * NOT (group_type = 1) is not true when group_type is NULL. For example, a row with type 0 is
     * kept, while rows with 1 or NULL are dropped.
     */
    @Query("SELECT * FROM tb_groups WHERE NOT tb_groups.group_type = 1")
    fun getAllButAdult(): MutableList<ChannelGroup>
}
