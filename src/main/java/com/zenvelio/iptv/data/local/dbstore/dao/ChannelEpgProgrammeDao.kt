/*
 * Keeps per-channel EPG programme rows. deleteEpgFor clears one channel's programmes before they
 * are written again.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme

@Dao
interface ChannelEpgProgrammeDao : BaseDao<ChannelEpgProgramme> {

    /**
     * Returns the number of deleted rows. The providerName argument is compared with the
     * channelName column, and a null providerName matches nothing, so nothing is deleted.
     */
    @Query("DELETE FROM tb_channel_epg WHERE channelId = :channelId AND channelName = :providerName")
    fun deleteEpgFor(channelId: Int, providerName: String?): Int

    @Query("SELECT * FROM tb_channel_epg WHERE id = :id")
    fun findOne(id: Int): ChannelEpgProgramme?

    @Query("SELECT * FROM tb_channel_epg WHERE channelId = :channelId")
    fun getProgrammesForChannel(channelId: Int): MutableList<ChannelEpgProgramme>

    /**
     * Grouped by channelId. Within a channel, the rows come in no set order.
     */
    @Query("SELECT * FROM tb_channel_epg ORDER BY channelId ASC")
    fun getAllProgrammes(): MutableList<ChannelEpgProgramme>
}
