package com.zenvelio.iptv.front.main.listings

import androidx.recyclerview.widget.DiffUtil
import com.zenvelio.iptv.data.models.channel.Channel

/**
 * Rows are the same channel when channel and group ids match; their contents are the same when
 * every field is equal.
 */
class ChannelDiffCallback : DiffUtil.ItemCallback<Channel>() {
    override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean =
        oldItem.id == newItem.id && oldItem.groupId == newItem.groupId

    override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean = oldItem == newItem
}
