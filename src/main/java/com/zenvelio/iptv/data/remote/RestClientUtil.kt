/*
 * Turns raw server payloads into app models. fillMissingEpg takes a deserialized EPG map and
 * returns one channel's programme list with gaps padded by placeholder entries. parseChannels and
 * parseRadios walk positional JSON arrays into group objects that hold their channels or radios.
 * Both parsers read fields by array index, so any change in the server's element order shifts
 * every field. The object keeps no state, and each call builds fresh lists, though fillMissingEpg
 * also changes the programme objects it is given.
 */
package com.zenvelio.iptv.data.remote

import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.data.models.channel.ChannelEpgSyncData
import com.zenvelio.iptv.data.models.channel.ChannelGroup
import com.zenvelio.iptv.data.models.radio.Radio
import com.zenvelio.iptv.data.models.radio.RadioGroup
import com.zenvelio.iptv.data.models.vod.VodGroupContentType
import org.json.JSONArray
import java.util.Date

object RestClientUtil {
    /**
     * Only the first map entry is used, and its key is parsed as the channel id. On an empty map
     * the key, data and list are all null, so the result is an empty programme list with channel
     * id -1.
     */
    fun fillMissingEpg(epgSyncData: Map<String, ChannelEpgSyncData>): ChannelEpgSyncData {
        val epgKey = epgSyncData.keys.firstOrNull()
        val epgData = epgSyncData[epgKey]
        epgData?.channelId = epgKey?.toInt() ?: -1

        val list = epgSyncData[epgKey]?.programme
        val newList = ArrayList<ChannelEpgProgramme>()

        list?.let {
            it.forEachIndexed { index, programme ->

                programme.channelId = epgData?.channelId
                programme.channelName = epgData?.channelName
                newList.add(programme)
                val nextIndex = index.plus(1)
                if (nextIndex < it.size) {
                    val next = it[nextIndex]
                    // fill the gap between two programmes with a placeholder entry
                    if (programme.endInDateTime != next.startInDateTime) {
                        val noEpg = ChannelEpgProgramme(
                            -1,
                            -1,
                            "No epg data",
                            programme.stop,
                            next.start,
                            "No available epg data",
                            programme.channelName
                        )
                        newList.add(noEpg)
                    }
                }
            }
        }

        // A new sync object stamped with the current time is built rather than returning the input
        // one.
        return ChannelEpgSyncData(epgData?.channelId ?: -1 , epgData?.channelName , Date(), newList)
    }


    fun parseChannels(lang: String?, response: JSONArray?): List<ChannelGroup> {
        if (response == null || lang == null) return emptyList()
        val groups = ArrayList<ChannelGroup>()
        //for every group in the list
        val groupsLen = response.length()
        // Each group is an array of [name, channel array, content type code]. The loop index
        // becomes the group id, so ids follow server order and keep their numbers even when the
        // language filter below drops groups.
        for (i in 0 until groupsLen) {
            //set the group data
            val arrG = response.getJSONArray(i)
            val group = ChannelGroup()

            group.name = arrG.getString(0)
            group.typeVodContent = VodGroupContentType.valueOf(arrG.getInt(2));

            group.id = i
            // create array for every channel data
            val channels = ArrayList<Channel>()
            val arrC = arrG.getJSONArray(1)
            //for every channel data in the group
            val channelsLen = arrC.length()
            for (j in 0 until channelsLen) {
                val arrCh = arrC.getJSONArray(j)
                val ch = Channel()
                ch.name = arrCh.getString(0)
                ch.channelUrl = arrCh.getString(1)
                ch.id = arrCh.getInt(2)
                // Only whether the EPG field is empty matters; its text is discarded.
                ch.epgProvided = arrCh.getString(3).isNotEmpty()
                ch.iconUrl = arrCh.getString(4)
                ch.iconUrlDark = arrCh.getString(5)
                ch.maxDelay = arrCh.getInt(6)
                ch.groupId = i
                ch.groupName = group.name
                // Position is optional, and when it is absent the Channel default stays.
                if (!arrCh.isNull(7)) {
                    ch.position = arrCh.getInt(7)
                }
                channels.add(ch)
            }
            group.channels = channels

            // For language AL, only groups whose name equals one of the six listed strings are
            // kept; every other language keeps all groups.
            if (lang.equals("AL", ignoreCase = true)) {
                if (group.name == "Domestic channels" || group.name == "Kanali za odrasle" || group.name == "Domaći kanali") {
                    groups.add(group)
                } else if (group.name == "Foreign channels" || group.name == "Strani kanali" || group.name == "Adult channels") {
                    groups.add(group)
                }
            } else {
                groups.add(group)
            }
        }
        return groups
    }

    fun parseRadios(response: String?): List<RadioGroup> {
        if (response == null) return emptyList()

        val groups = ArrayList<RadioGroup>()

        //for every group in the list
        val json = JSONArray(response)
        val jsonLen = json.length()
        for (i in 0 until jsonLen) {
            //set the group data
            val arrG = json.getJSONArray(i)
            val group = RadioGroup()
            group.name = arrG.getString(0)
            group.id = i
            // create array for every radio data
            val radios = ArrayList<Radio>()
            val arrC = arrG.getJSONArray(1)
            //for every radio data in the group
            val radiosLen = arrC.length()
            for (j in 0 until radiosLen) {
                val arrRadio = arrC.getJSONArray(j)
                val radio = Radio()
                radio.name = arrRadio.getString(0)
                radio.radioUrl = arrRadio.getString(1)
                radio.id = arrRadio.getInt(2)
                radio.groupId = i
                radios.add(radio)
            }
            group.radios = radios
            groups.add(group)
        }
        return groups
    }

}
