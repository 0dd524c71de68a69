/*
 * In-memory cache of account info and the filtered channel group list; updateGroups fills
 * tvGroups, findChannelsForGroup reads it, and clearCacheData resets both.
 */
package com.zenvelio.iptv.data.local.cache

import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.models.vod.VodGroupContentType
import com.zenvelio.iptv.data.remote.responses.AccountInfoResponse

class CachedData {

    var info: AccountInfoResponse? = null

    var tvGroups: MutableList<ChannelGroup> = mutableListOf()

    fun clearCacheData() {
        tvGroups = mutableListOf()
        info = null
    }

    /**
     * The last group with a matching id wins; an unknown id gives an empty list.
     */
    fun findChannelsForGroup(groupId: Int): List<Channel> {
        var channels: List<Channel> = ArrayList()
        tvGroups.forEach { group->
            if (groupId == group.id) channels = group.channels
        }
        return channels
    }

    fun updateGroups(tvChannelGroups: List<ChannelGroup>, adultEnabled: Boolean): List<ChannelGroup> {
        // Cleared in place, so lists returned by earlier calls change too.
        tvGroups.clear()

        // Favourites groups stay even when empty; other groups need at least one channel.
        tvChannelGroups.forEach { group ->
            if (group.typeVodContent == VodGroupContentType.FAVORITES) {
                tvGroups.add(group)
            } else if (group.channels.isNotEmpty()){
                tvGroups.add(group)
            }
        }

        val adultGroup = tvGroups.find { it.typeVodContent == VodGroupContentType.ADULT }

        // Removes only the first ADULT group found.
        if (!adultEnabled && adultGroup != null) {
            tvGroups.remove(adultGroup)
        }

        return tvGroups
    }

}
