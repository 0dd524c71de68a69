/*
 * Backs a RecyclerView that shows one channel's programme guide as a flat list mixing header items
 * and programme rows. updateEpgList rebuilds the list from a cache entry, placing each entry's key
 * before its programmes, and records the current programme's position. setCurrent can move that
 * position later. Date items get the date holder and everything else the programme holder, which
 * receives the shared currentProgrammeIndex and the click callback on every bind.
 */
package com.zenvelio.iptv.front.channels.adapters.epg.simple

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.cache.EpgCacheEntry
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import java.util.Date

class EpgSimpleAdapter(
    var channel: Channel,
    private val adapterOnClick: (channel: Channel, programme: ChannelEpgProgramme) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Header keys and ChannelEpgProgramme objects in display order, so an index here is an adapter
     * position.
     */
    private val items = mutableListOf<Any>()
    /**
     * Adapter position of the highlighted programme; -1 means none and matches no row.
     */
    var currentProgrammeIndex = -1

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Date -> 1
            else -> 2
        }
    }

    /**
     * Programme rows compare currentProgrammeIndex with their own position, so changing the index
     * needs a full rebind to move the highlight.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EpgSimpleViewHolder) {
            holder.bind(
                this.items[position] as ChannelEpgProgramme,
                channel,
                adapterOnClick,
                currentProgrammeIndex
            )
        }
        if (holder is EpgSimpleDateViewHolder) {
            holder.bind(this.items[position] as? Date)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val viewDate =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_programme_date,
                    parent,
                    false
                )
            return EpgSimpleDateViewHolder(viewDate)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_programme_simple, parent, false)
            return EpgSimpleViewHolder(view)
        }
    }

    /**
     * Scans every item by equality and keeps the last matching position; with no match the old
     * index stays.
     */
    fun setCurrent(programme: ChannelEpgProgramme) {
        items.forEachIndexed { index, item ->
            if (item is ChannelEpgProgramme) {
                if (item == programme) {
                    this.currentProgrammeIndex = index
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = this.items.size

    /**
     * A null entry returns without touching the list or channel; otherwise the index is reset
     * first and stays -1 unless the current programme is found and starts today.
     */
    fun updateEpgList(epgCacheEntry: EpgCacheEntry?, selectedChannel: Channel) {
        epgCacheEntry ?: return

        this.channel = selectedChannel

        this.items.clear()
        this.currentProgrammeIndex = -1
        if (!epgCacheEntry.isEmpty()) {
            for (epg in epgCacheEntry.entries) {
                this.items.add(epg.key)
                this.items.addAll(epg.value)
            }

            val currentProgramme = epgCacheEntry.currentProgramme
            items.forEachIndexed { index, item ->
                if (item is ChannelEpgProgramme) {
                    if (currentProgramme != null
                        && currentProgramme.id == item.id
                        && DateUtils.isToday(currentProgramme.start!!.time)
                    ) {
                        this.currentProgrammeIndex = index
                    }
                }
            }
        }
        notifyDataSetChanged()
    }
}
