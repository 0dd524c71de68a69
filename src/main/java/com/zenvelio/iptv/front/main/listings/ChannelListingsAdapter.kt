package com.zenvelio.iptv.front.main.listings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import java.util.Locale

/**
 * Channels is the list last submitted, with a footer in its last slot; rows are counted and bound
 * from ListAdapter's currentList, which takes it once the diff reaches RecyclerView.
 * channelsBackup keeps the unmodified input so filtering always starts from the full set.
 */
class ChannelListingsAdapter(
    private val currentProgrammeList: MutableMap<Channel, ChannelEpgProgramme>,
    private val detailOrFullscreen: (Channel, Boolean) -> Unit,
    private val returnToTop: () -> Unit,
    private val favoritesCallback: (Channel, Int) -> Unit
) : ListAdapter<Channel, RecyclerView.ViewHolder>(ChannelDiffCallback()), Filterable {

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
    }

    private var channels: MutableList<Channel> = mutableListOf()
    @Volatile
    private var channelsBackup: MutableList<Channel> = mutableListOf()
    private val filter: ItemFilter = ItemFilter()

    /**
     * Position comes from the current list, so the footer slot returns the id of the blank
     * Channel() placed there.
     */
    override fun getItemId(position: Int): Long = getItem(position).id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FOOTER -> {
                ReturnToTopViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_go_to_top, parent, false)
                )
            }
            else -> {
                ChannelListingsViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_channel, parent, false),
                    currentProgrammeList
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer row also reads its item, so the list must keep an entry at the footer's
        // index.
        val currentItem = getItem(position)

        if (holder is ChannelListingsViewHolder) {
            holder.bind(currentItem, detailOrFullscreen, favoritesCallback)
        } else if (holder is ReturnToTopViewHolder) {
            holder.bind(returnToTop)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer, so a one-element list shows only the footer.
        return if (itemCount - 1 == position) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }

    override fun getItemCount(): Int = currentList.size

    fun setChannels(updatedChannels: List<Channel>?) {
        if (updatedChannels == null) return

        // Clearing first makes the next submit diff against an empty list, so every row is rebound
        // instead of diffed.
        submitList(null)
        channels.clear()
        channels.addAll(updatedChannels)
        channelsBackup = updatedChannels.toMutableList()

        // Ensure there is a dummy channel at the end (footer)
        if (channels.isNotEmpty()) {
            // The first channel is dropped and a blank Channel() appended, keeping the size
            // unchanged while the last slot becomes the footer; e.g. [A, B, C] becomes [B, C,
            // blank].
            channels.removeFirst()
            channels.add(Channel())
        }

        // A copy is submitted so later clear() calls on channels don't change the list the adapter
        // diffs against.
        submitList(channels.toMutableList())
        // Holders share this map, so clearing it drops programme text on their next bind.
        currentProgrammeList.clear()
    }

    fun updateChannels(updatedChannels: List<Channel>?) {
        if (updatedChannels == null) return

        channels.clear()
        channels.addAll(updatedChannels)
        channelsBackup = updatedChannels.toMutableList()

        // Ensure there is a dummy channel at the end (footer)
        if (channels.isNotEmpty()) {
            channels.removeFirst()
            channels.add(Channel())
        }

        submitList(channels.toMutableList())
        currentProgrammeList.clear()
    }

    fun getPosition(item: Channel): Int {
        // Returns the last matching index, or -1 when the channel isn't present.
        var index = -1

        for (i in 0 until channels.size) {
            if (item == channels[i]) {
                // Found it
                index = i
            }
        }

        return index
    }

    override fun getFilter(): ItemFilter {
        return filter
    }

    inner class ItemFilter : Filter() {

        override fun performFiltering(constraint: CharSequence): FilterResults {
            // The trim drops spaces and control characters, and matching ignores case; e.g. "  BBC
            // " matches "BBC One". A blank query matches every channel.
            val filterString = constraint.toString().trim { it <= ' ' }
            val filterPattern = filterString.lowercase(Locale.getDefault())
            val results = FilterResults()
            val filteredList = ArrayList<Channel>()

            if (channelsBackup.isNotEmpty()) {
                for (channel in channelsBackup) {
                    val filterableString = channel.name.lowercase(Locale.getDefault())

                    if (filterableString.contains(filterPattern)) {
                        filteredList.add(channel)
                    }
                }
            }

            // Ensure there is a dummy channel at the end (footer)
            if (filteredList.isNotEmpty()) {
                filteredList.removeFirst()
                filteredList.add(Channel())
            }

            results.values = filteredList
            results.count = filteredList.size

            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            channels.clear()

            if (results.count > 0) {
                channels.addAll(results.values as ArrayList<Channel>)
            } else { // No result to show
                if (channels.isNotEmpty()) {
                    channels.addAll(channels)
                }
            }

            submitList(channels.toMutableList())
        }
    }
}
