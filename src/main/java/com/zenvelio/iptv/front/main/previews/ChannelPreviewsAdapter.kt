/*
 * Supplies channel preview rows to a RecyclerView and filters them by name. channels is the
 * visible list and channelsBackup is the full one. updateChannels replaces both, the filter
 * searches the backup on a background thread, and publishResults refills channels on the main
 * thread. Every holder shares one programme map and forwards clicks to the context when it
 * implements Callback.
 */
package com.zenvelio.iptv.front.main.previews

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme

import java.util.Locale

class ChannelPreviewsAdapter(
    private val currentProgrammeList: Map<Channel, ChannelEpgProgramme>,
    context: Context
) :
    RecyclerView.Adapter<ChannelPreviewViewHolder>(), Filterable {
    private var channels: MutableList<Channel> = mutableListOf()
    /**
     * Volatile because performFiltering reads this list on a worker thread while updateChannels
     * may replace it.
     */
    @Volatile
    private var channelsBackup: MutableList<Channel> = mutableListOf()
    /**
     * This is null when the context does not implement Callback, and row clicks then do nothing.
     */
    private var callback: Callback? = context as? Callback
    private var rorItemFillFilter: ItemFilter = ItemFilter()

    companion object {
        const val PREVIEW_HOLDER_TYPE = 0
    }

    override fun getFilter(): Filter {
        return rorItemFillFilter
    }

    override fun getItemCount() = channels.size

    override fun getItemId(position: Int) = channels[position].id.toLong()

    /**
     * A linear scan by equality that returns the last matching index, or -1 when item is not in
     * the visible list.
     */
    fun getPosition(item: Channel): Int {
        var pos: Int = -1
        channels.indices.forEach { i ->
            if (item == channels[i]) {
                pos = i
            }
        }
        return pos
    }

    override fun getItemViewType(position: Int): Int {
        return PREVIEW_HOLDER_TYPE
    }

    fun updateChannels(channels: List<Channel>) {
        this.channels.clear()
        this.channels.addAll(channels)
        notifyDataSetChanged()

        // A separate copy, so publishResults clearing channels leaves the full list intact.
        channelsBackup = channels.toMutableList()
    }

    override fun onBindViewHolder(holderPreview: ChannelPreviewViewHolder, position: Int) {
        holderPreview.bind(channels[position], callback)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChannelPreviewViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_playing_channel, parent, false)
        return ChannelPreviewViewHolder(
            view,
            currentProgrammeList
        )
    }

    /**
     * Both detach and recycle release the attached player, so no off-screen or reused row keeps
     * one.
     */
    override fun onViewDetachedFromWindow(holder: ChannelPreviewViewHolder) {
        holder.getPlayerView()?.player?.release()
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: ChannelPreviewViewHolder) {
        holder.getPlayerView()?.player?.release()
        super.onViewRecycled(holder)
    }

    interface Callback {
        fun showDetailsForPreview(itemStreaming: Channel)
        fun onPlayPreviewClicked(itemStreaming: Channel)
    }

    inner class ItemFilter : Filter() {
        /**
         * Trim drops every character at or below a space. The filter keeps channels whose
         * lower-cased name contains the query: "  News " becomes "news" and matches "Evening
         * News", and an empty query matches every channel.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val query = constraint.toString().trim { it <= ' ' }.toLowerCase(Locale.getDefault())

            val filterResults = FilterResults()
            val resultList = mutableListOf<Channel>()

            when {
                channelsBackup.isNotEmpty() -> {
                    for (channel in channelsBackup) {
                        if (channel.name.toLowerCase(Locale.getDefault()).contains(query)) {
                            resultList.add(channel)
                        }
                    }
                }
            }

            filterResults.values = resultList
            filterResults.count = resultList.size

            return filterResults
        }

        /**
         * Replaces the visible list with the matches; with none, channels has just been cleared,
         * so the list ends up empty.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            channels.clear()
            when {
                results.count > 0 -> {
                    channels.addAll(results.values as ArrayList<Channel>)
                    notifyDataSetChanged()
                }
                channels.isNotEmpty() -> {
                    channels.addAll(channels)
                    notifyDataSetChanged()
                }
                else -> {
                    notifyDataSetChanged()
                }
            }
        }
    }
}
