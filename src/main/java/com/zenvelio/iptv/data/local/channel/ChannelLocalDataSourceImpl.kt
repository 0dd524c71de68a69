/*
 * Implements channel storage on top of the DAOs of one ChannelsDatabase. Both parseAndStoreGroups
 * and updateFavorite finish by calling loadGroupsWithFavorites, so every group list returned marks
 * favorite channels, appends a favorites group and sorts each group's channels. EPG reads and
 * writes go through a sync record joined with its programmes, and the joined list is copied onto
 * the record before it is wrapped in a result.
 */
package com.zenvelio.iptv.data.local.channel

import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.local.ResourceError
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.local.dbstore.ChannelsDatabase
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgSyncData
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.models.channel.FavoriteChannel
import com.zenvelio.iptv.data.models.vod.VodGroupCategory
import com.zenvelio.iptv.data.models.vod.VodGroupContentType
import com.zenvelio.iptv.data.remote.RestClientUtil
import com.zenvelio.iptv.data.remote.responses.EpgDataEntry
import okhttp3.ResponseBody
import org.json.JSONArray

class ChannelLocalDataSourceImpl
constructor(channelsDatabase: ChannelsDatabase) : ChannelLocalDataSource {
    private val channelDao = channelsDatabase.getChannelDao()
    private val channelGroupsDao = channelsDatabase.getChannelGroupsDao()
    private val favoritesDao = channelsDatabase.getFavoriteChannelDao()
    private val epgProgrammeDao = channelsDatabase.getChannelEpgProgrammeDao()
    private val epgSyncDataDao = channelsDatabase.getChannelEpgSyncDataDao()

    //load groups from cache
    private fun loadGroupsWithFavorites(adultEnabled: Boolean): List<ChannelGroup> {
        // Adult groups are included only when adultEnabled is true, and a null DAO result becomes
        // an empty list so the favorites group can still be appended.
        val groups =
            if (adultEnabled) {
               channelGroupsDao.getAllGroups() ?: mutableListOf()
            } else {
                channelGroupsDao.getAllButAdult() ?: mutableListOf()
            }

        // Int.MAX_VALUE is the favorites group id, which the loop below checks so this group keeps
        // the channels collected here instead of a DAO lookup.
        val favoritesGroup =
            ChannelGroup(
                Int.MAX_VALUE,
                VodGroupCategory.FAVORITES.toReceivedString() ?: "",
                VodGroupContentType.FAVORITES
            )

        val favoritesList = favoritesDao.getAllFavorites() ?: mutableListOf()

        // A channel counts as favorite only when both its id and groupId match a stored favorite,
        // so the same channel id in two groups is tracked separately, and the marked channel is
        // written back via insert.
        channelDao.getAllChannels()?.forEach { channel ->
            val favorite =
                favoritesList.firstOrNull { it.channelId == channel.id && it.groupId == channel.groupId }
            if (favorite != null) {
                channel.favorite = true
                favoritesGroup.channels.add(channel)
                channelDao.insert(channel)
            }
        }
        groups.add(favoritesGroup)

        groups.forEach { group ->
            if (group.id != Int.MAX_VALUE) {
                // unpositioned groups are sorted by name, the rest by position
                val channels = channelDao.findChannelsForGroup(group.id)?.apply {
                    if (isNotEmpty()) {
                        // The first channel in DAO order decides for the whole group: positions 0,
                        // 3, 1 sort by name because the first is 0.
                        if (first().position == 0) sortBy { it.name } else sortBy { it.position }
                    }
                } ?: mutableListOf()
                group.channels = channels
            }
        }
        return groups
    }

    override fun getEpgFor(forCast :Boolean, channel: Channel?): DataResource<EpgDataEntry, ResourceError> {
        // Only the first sync row is used, and a null channel passes a null id to the DAO.
        val sync = epgSyncDataDao.getChannelEpgSyncWithProgrammes(
            channel?.id
        )?.firstOrNull()

        // A missing row or missing data yields an Error, and otherwise the joined playlists
        // replace the programme list before wrapping.
        return sync?.data?.let {
            it.programme = sync.playlists
            DataResource.Success(EpgDataEntry(forCast, EpgCacheEntry(it.programme)))
        } ?: DataResource.Error(ResourceError("no epg data"))
    }

    // Null when the DAO returns null or no sync row exists.
    override fun getSyncedTimeFor(channelId: Int?) =
        epgSyncDataDao.getSyncFor(
            channelId
        )?.firstOrNull()?.synced

    override suspend fun parseAndStoreGroups(
        responseBody: ResponseBody,
        lang : String,
        adultEnabled :Boolean
    ): List<ChannelGroup> {
        // Any parse failure, including a body that is not a JSON array, counts like an empty
        // result, so the cached groups stay untouched.
        val result = try {
            RestClientUtil.parseChannels(lang, JSONArray(responseBody.string()))
        } catch (e: Exception) {
            null
        }
        if (result != null && result.isNotEmpty()) {
            val groups = mutableListOf<ChannelGroup>()

            result?.let {
                // Old groups and channels are wiped only after a non-empty parse, then replaced
                // with the parsed ones.
                channelGroupsDao.deleteAllGroups()
                channelDao.deleteAllChannels()

                it.forEach { cg ->
                    channelDao.insert(cg.channels)
                    groups.add(cg)
                }
                channelGroupsDao.insert(groups)
            }
        }
        // Reached in every case, so callers get the cached groups even when parsing failed.
        return loadGroupsWithFavorites(adultEnabled)
    }

    override fun saveEpgFor(channelEpgSyncData: ChannelEpgSyncData): DataResource<EpgCacheEntry?, ResourceError> {
        // The sync row and its programmes are inserted separately, then read back through the
        // joined query so the result reflects what the database holds.
        epgSyncDataDao.insert(channelEpgSyncData)
        epgProgrammeDao.insert(channelEpgSyncData.programme ?: emptyList())

        //now get from db
        val result = epgSyncDataDao.getChannelEpgSyncWithProgrammes(channelEpgSyncData.channelId)?.getOrNull(index = 0)

        return result?.data?.let {
            it.programme = result.playlists
            DataResource.Success(EpgCacheEntry(it.programme))
        } ?: DataResource.Error(ResourceError("no epg data"))
    }

    override suspend fun updateFavorite(
        channel: Channel,
        channelGroup: ChannelGroup,
        adultEnabled: Boolean
    ): DataResource<List<ChannelGroup>, ResourceError> {
        // The stored copy's flag is toggled, not the one on the passed channel.
        val id = channelDao.findBy(channel.id, channel.groupId)

        id?.let { current ->
            val checked = current.favorite
            current.favorite = !checked
            channelDao.update(current)
        }
        val favor =
            FavoriteChannel(channel.id, channel.groupId)

        // After the toggle, true means the channel just became a favorite; when no stored channel
        // was found, id is null and the favorite record is deleted.
        if (id?.favorite == true) {
            favoritesDao.insert(
               favor
            )
        } else {
            favoritesDao.delete(
                favor
            )
        }
        val groups = loadGroupsWithFavorites(adultEnabled)
        return DataResource.Success(groups)
    }
}
