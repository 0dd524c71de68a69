package com.zenvelio.iptv.front.radio

import androidx.recyclerview.widget.DiffUtil
import com.zenvelio.iptv.data.models.radio.RadioListItem

/**
 * A radio keeps its row while its id stays; the row is redrawn when its name, favourite mark,
 * playing mark or stream title changes.
 */
class RadioListDiffCallback : DiffUtil.ItemCallback<RadioListItem>() {

    override fun areItemsTheSame(oldItem: RadioListItem, newItem: RadioListItem): Boolean =
        oldItem.radio.id == newItem.radio.id

    override fun areContentsTheSame(oldItem: RadioListItem, newItem: RadioListItem): Boolean =
        oldItem.radio.name == newItem.radio.name &&
            oldItem.radio.favorite == newItem.radio.favorite &&
            oldItem.playing == newItem.playing &&
            oldItem.streamTitle == newItem.streamTitle
}
