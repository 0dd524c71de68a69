/*
 * Reads VOD groups from tb_vod_groups: one by category, all of them, or all but group_type 1, a
 * filter that also drops rows whose group_type is NULL.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.vod.VodGroup

@Dao
interface VodGroupDao : BaseDao<VodGroup> {

    /**
     * Returns null when no group has that category; a null argument never matches.
     */
    @Query("SELECT * FROM tb_vod_groups WHERE vodGroupCategory = :selectedItem")
    fun findOne(selectedItem: String?): VodGroup?

    @Query("SELECT * FROM tb_vod_groups WHERE NOT tb_vod_groups.group_type = 1")
    fun getAllButAdult(): MutableList<VodGroup>

    @Query("SELECT * FROM tb_vod_groups")
    fun getAllGroups(): MutableList<VodGroup>
}
