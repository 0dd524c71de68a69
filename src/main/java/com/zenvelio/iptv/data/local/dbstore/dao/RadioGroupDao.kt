/*
 * Clears, lists, or finds by id the rows of the radio groups table.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.radio.RadioGroup

@Dao
interface RadioGroupDao : BaseDao<RadioGroup> {

    @Query("DELETE FROM tb_radio_groups")
    fun deleteAll()

    @Query("SELECT * FROM tb_radio_groups WHERE id = :id")
    fun findOne(id: Int): RadioGroup?

    @Query("SELECT * FROM tb_radio_groups")
    fun getAllRadioGroups(): MutableList<RadioGroup>
}
