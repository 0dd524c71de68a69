/*
 * Reads EPG sync records by channel. A null channel id matches no row and gives an empty list.
 */
package com.zenvelio.iptv.data.local.dbstore.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zenvelio.iptv.data.models.channel.ChannelEpgSyncData
import com.zenvelio.iptv.data.models.channel.ChannelEpgSyncWithProgrammes

@Dao
interface ChannelEpgSyncDataDao : BaseDao<ChannelEpgSyncData> {

    @Query("SELECT * FROM tb_channel_epg_sync WHERE channelId = :channelId")
    fun getSyncFor(channelId: Int?): MutableList<ChannelEpgSyncData>

    @Query("SELECT * FROM tb_channel_epg_sync WHERE channelId = :channelId")
    @Transaction
    fun getChannelEpgSyncWithProgrammes(channelId: Int?): MutableList<ChannelEpgSyncWithProgrammes>
}
