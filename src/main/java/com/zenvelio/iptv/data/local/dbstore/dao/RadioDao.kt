/*
 * Reads, clears and looks up radio rows, by radio id alone, by radio id within a group, or by
 * group.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.radio.Radio

@Dao
interface RadioDao : BaseDao<Radio> {

    @Query("DELETE FROM tb_radios")
    fun deleteAll()

    @Query("SELECT * FROM tb_radios")
    fun getAllRadios(): MutableList<Radio>

    /**
     * The channelId argument is matched against the radio's id column, and group_id narrows it to
     * one group.
     */
    @Query("SELECT * FROM tb_radios WHERE id = :channelId AND group_id = :group_id")
    fun findBy(channelId: Int, group_id: Int): Radio?

    @Query("SELECT * FROM tb_radios WHERE id = :radioId")
    fun findOne(radioId: Int): Radio?

    @Query("SELECT * FROM tb_radios WHERE group_id = :groupId")
    fun findRadiosForGroup(groupId: Int): MutableList<Radio>
}
