/*
 * Shows one channel's programme guide for a chosen date as a RecyclerView list. updateEpgList
 * takes that date's programmes from the cache entry and keeps them only when the first programme's
 * channel name matches the channel, ignoring case. It also records which row holds the cache
 * entry's current programme so the holder can highlight it, and it passes the fragment callback to
 * every holder.
 */
package com.zenvelio.iptv.front.channels.adapters.epg.full

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.front.channels.portrait.EpgFragment
import java.util.Date

class EpgDetailsAdapter(private val callback: EpgFragment.EpgFragmentCallback?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var programmes = mutableListOf<ChannelEpgProgramme>()
    var channel: Channel? = null
    var currentProgrammeIndex = -1
    override fun getItemCount(): Int {
        return programmes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem: ChannelEpgProgramme = programmes[position]
        if (holder is EpgFullViewHolder)
            holder.bind(currentProgrammeIndex, currentItem, channel, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_programme, parent, false)
        return EpgFullViewHolder(view)
    }

    fun updateEpgList(channel: Channel?, epgCacheEntry: EpgCacheEntry?, date: Date?) {
        // With a null channel or cache entry nothing changes, not even the highlight index or the
        // refresh.
        if(channel == null || epgCacheEntry == null) return
        currentProgrammeIndex = -1
        val epgByDate = epgCacheEntry[date]
        // If the date gives nothing or another channel's guide, the old programmes stay listed but
        // lose their highlight, because the index was already reset.
        if (epgByDate != null && epgByDate.isNotEmpty()  && epgByDate.first().channelName?.equals(channel.name, ignoreCase = true) == true) {
            this.channel = channel
            programmes.clear()
            programmes.addAll(epgByDate)
            val tempProgramme = epgCacheEntry.currentProgramme
            programmes.forEachIndexed { i, c ->
                if(tempProgramme != null && tempProgramme.id == c.id) {
                    val start = tempProgramme.start!!
                    // The current programme is highlighted only if it started today. Its start
                    // must not be null here, or the !! throws.
                    if (DateUtils.isToday(start.time)) {
                        currentProgrammeIndex = i
                    }
                }
            }
        }
        notifyDataSetChanged()
    }
}
