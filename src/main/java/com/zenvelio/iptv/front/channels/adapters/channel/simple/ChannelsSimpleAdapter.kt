/*
 * Keeps a list of channels for a RecyclerView and gives each inflated row holder the click
 * callback and the index of the playing channel. updateChannels replaces the list and works out
 * that index again before a full refresh, so every bind compares its position against it.
 */
package com.zenvelio.iptv.front.channels.adapters.channel.simple

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel

class ChannelsSimpleAdapter(
    private val adapterOnClick: (Channel, position: Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val channels = ArrayList<Channel>()
    var playingChannelIndex: Int = -1
    override fun getItemCount() = channels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem: Channel = channels[position]
        if (holder is ChannelSimpleViewHolder)
            holder.bind(currentItem, adapterOnClick, playingChannelIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_channel_simple, parent, false)
        return ChannelSimpleViewHolder(view)
    }

    fun updateChannels(channels: List<Channel>, currentChannel: Channel?) {
        // The index is reset first so that a list with no name match marks no row. With duplicate
        // names the last match wins: names A, B, A with current A give index 2.
        playingChannelIndex = -1
        this.channels.clear()
        this.channels.addAll(channels)
        channels.forEachIndexed { i, c ->
            if (c.name == currentChannel?.name) playingChannelIndex = i
        }
        notifyDataSetChanged()
    }

    fun getChannelAt(position: Int): Channel? {
        return channels[position]
    }

    fun getPosition(item: Channel?): Int {
        // Compares with equals and returns the last matching index, or -1 when the item is absent.
        return this.channels.indexOfLast { it == item }
    }
}
