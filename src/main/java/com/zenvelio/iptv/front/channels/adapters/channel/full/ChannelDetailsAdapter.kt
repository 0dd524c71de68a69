/*
 * Feeds a RecyclerView of channels. Rows are inflated from list_item_channel and bound by
 * ChannelFullViewHolder, and playingChannelIndex tracks which row shows the playing marker. The
 * EPG map is held by reference and handed to every holder. update and updateChannels clear the map
 * after submitting a new list, so rows show no programme until entries are put back. The click
 * callbacks are passed straight through to each bind.
 */
package com.zenvelio.iptv.front.channels.adapters.channel.full

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.front.main.listings.ChannelDiffCallback

class ChannelDetailsAdapter(
    private val currentProgrammeList: MutableMap<Channel, ChannelEpgProgramme?>,
    private val adapterOnClick: (Channel, Int, Boolean) -> Unit,
    private val favoritesCallback: (Channel, Int) -> Unit
) : ListAdapter<Channel, RecyclerView.ViewHolder>(ChannelDiffCallback()) {

    /**
     * The list last handed in, for getPosition. Item count and binding read ListAdapter's
     * currentList, which changes only when the diff result reaches RecyclerView.
     */
    private val channels: MutableList<Channel> = ArrayList()
    /**
     * Row index drawn with the selected indicator, where -1 means none. It is read only during
     * bind, so a change shows only on rows that get rebound.
     */
    var playingChannelIndex: Int = -1

    override fun getItemCount(): Int {
        return currentList.size
    }

    /**
     * Scans the whole list and keeps the last index equal to item, so with duplicates the later
     * one wins. Returns -1 when no element equals item.
     */
    fun getPosition(item: Channel?): Int {
        var position = -1
        for (i in 0 until channels.size) {
            if (item == channels[i]) {
                position = i
            }
        }
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentChannel = getItem(position)
        when (holder) {
            is ChannelFullViewHolder -> {
                holder.bind(
                    currentChannel,
                    adapterOnClick,
                    favoritesCallback,
                    playingChannelIndex = playingChannelIndex
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_channel, parent, false)
        return ChannelFullViewHolder(view, currentProgrammeList)
    }

    /**
     * Replaces the list but leaves playingChannelIndex untouched, so the marker stays on the same
     * index even if a different channel now sits there.
     */
    fun update(updatedChannels: List<Channel>) {
        channels.clear()
        channels.addAll(updatedChannels)
        // A separate copy is submitted so later clear/addAll calls on channels do not touch the
        // list ListAdapter holds.
        submitList(channels.toMutableList())
        notifyItemChanged(playingChannelIndex)
        currentProgrammeList.clear()
    }

    /**
     * Chooses the playing index by name, and the last match wins: names [A, B, A] with channel A
     * give 2.
     */
    fun updateChannels(updatedChannels: List<Channel>, channel: Channel?) {
        playingChannelIndex = -1
        channels.clear()
        channels.addAll(updatedChannels)
        updatedChannels.forEachIndexed { index, updatedChannel ->
            if (updatedChannel.name == channel?.name) {
                playingChannelIndex = index
            }
        }
        submitList(channels.toMutableList())
        currentProgrammeList.clear()
    }

    /**
     * Redraws the old marked row first, then the new one, so the indicator moves. The old index
     * must be notified before the assignment overwrites it.
     */
    fun updatePosition(position: Int) {
        if (playingChannelIndex != -1) notifyItemChanged(playingChannelIndex)
        playingChannelIndex = position
        notifyItemChanged(playingChannelIndex)
    }
}
