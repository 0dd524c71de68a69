/*
 * Feeds a RecyclerView of radio stations through ListAdapter's diffing and tracks which station is
 * playing. setRadios and updateRadios wrap each Radio in a RadioListItem, keep a full copy for
 * filtering and submit a copy to the differ. ItemFilter narrows the working list by name.
 * setPlaying, resetPlaying and updateCurrentlyPlaying mutate items in place and refresh single
 * rows. The playing row is tracked by both index and name, and the name is used to find it again
 * after a reload or filter.
 */
package com.zenvelio.iptv.front.radio

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.radio.Radio
import com.zenvelio.iptv.data.models.radio.RadioListItem
import com.zenvelio.iptv.shared.utils.Text
import java.util.Locale

/**
 * playCallback receives the item, its row position and a flag, which RadioViewHolder sets to false
 * for the play button and true for the favourite button.
 */
class RadioListAdapter(private val playCallback: ((RadioListItem, Int, Boolean) -> Unit)) :
    ListAdapter<RadioListItem, RecyclerView.ViewHolder>(RadioListDiffCallback()) {

    private val itemFilter = ItemFilter()
    fun getFilter(): ItemFilter {
        return itemFilter
    }

    /**
     * listOfRadioItems is what is submitted, possibly filtered, and rows show ListAdapter's
     * currentList once the diff reaches RecyclerView; the backup always holds the full list last
     * set and is the only source for filtering.
     */
    private var listOfRadioItems: MutableList<RadioListItem> = mutableListOf()
    private var listOfRadioItemsBackup: MutableList<RadioListItem> = mutableListOf()

    /**
     * Index into listOfRadioItems of the playing row, or -1 when idle. In that idle state
     * playingName is Text.EMPTY.
     */
    private var playingPosition = -1
    private var playingName = Text.EMPTY

    override fun getItemCount() = currentList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RadioViewHolder) holder.bind(getItem(position), playCallback)
    }

    fun setRadios(radios: List<Radio>?) {
        if (radios == null) return

        // Submitting null first drops the old list, so the new stations replace it outright
        // instead of being diffed against it. updateRadios omits this step, so its changes are
        // diffed.
        submitList(null)

        listOfRadioItems.clear()
        listOfRadioItems.addAll(radios.map { RadioListItem(it) })

        // Playback survives a reload by name. For example, if "Jazz" was playing at index 3 and
        // now sits at 0, playingPosition becomes 0 and that new item is marked playing.
        if (playingPosition != -1 && playingName != Text.EMPTY) {
            listOfRadioItems.find { it.radio.name == playingName }?.also {
                playingPosition = listOfRadioItems.indexOf(it)
                it.playing = true
                listOfRadioItems[playingPosition] = it
            }
        }

        // The backup and the submitted list are separate list copies but share the same item
        // objects, so later in-place flag changes are seen through every list.
        listOfRadioItemsBackup = listOfRadioItems.toMutableList()
        submitList(listOfRadioItems.toMutableList())
    }

    fun updateRadios(radios: List<Radio>?) {
        if (radios == null) return

        listOfRadioItems.clear()
        listOfRadioItems.addAll(radios.map { RadioListItem(it) })

        if (playingPosition != -1 && playingName != Text.EMPTY) {
            listOfRadioItems.find { it.radio.name == playingName }?.also {
                playingPosition = listOfRadioItems.indexOf(it)
                it.playing = true
                listOfRadioItems[playingPosition] = it
            }
        }

        listOfRadioItemsBackup = listOfRadioItems.toMutableList()
        submitList(listOfRadioItems.toMutableList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RadioViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_radio,
                parent,
                false
            )
        )

    inner class ItemFilter : Filter() {

        // Runs on Filter's worker thread and reads only the backup. The constraint is trimmed of
        // spaces and control characters and lowercased. An empty constraint matches every item
        // with a non-null name, and items whose name is null never match.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterString = constraint.toString().trim { it <= ' ' }.toLowerCase(Locale.getDefault())
            val results = FilterResults()
            val filterList = mutableListOf<RadioListItem>()
            if (listOfRadioItemsBackup.isNotEmpty()) {
                for (item in listOfRadioItemsBackup) {
                    item.radio.name?.let {
                        if (it.toLowerCase(Locale.getDefault()).contains(filterString))
                            filterList += item
                    }
                }
            }

            results.values = filterList
            results.count = filterList.size
            return results
        }

        // Runs on the main thread and replaces the working list with the matches; with zero
        // matches the list stays empty. The playing index is then looked up again by name: a
        // station at 7 in the full list and at 1 among the matches gives playingPosition 1.
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            listOfRadioItems.clear()
            if (results.count > 0) {
                listOfRadioItems.addAll(results.values as List<RadioListItem>)
            } else if (listOfRadioItems.isNotEmpty()) {
                listOfRadioItems.addAll(listOfRadioItems)
            }
            if (playingPosition != -1 && playingName != Text.EMPTY) {
                val index = listOfRadioItems.indexOfFirst { it.radio.name == playingName }
                if (index != -1) playingPosition = index
            }
            submitList(listOfRadioItems.toMutableList())
        }
    }

    /**
     * Clears the playing flag and stream title of the tracked row and returns to the idle state.
     * It does nothing when nothing plays or when the index is beyond the current list.
     */
    fun resetPlaying() {
        if (listOfRadioItems.isNotEmpty() && playingPosition != -1) {
            if (playingPosition < listOfRadioItems.size) {
                val oldPlaying = listOfRadioItems[playingPosition].also {
                    it.playing = false
                    it.streamTitle = Text.EMPTY
                }
                listOfRadioItems[playingPosition] = oldPlaying
                notifyItemChanged(playingPosition, oldPlaying)
                playingPosition = -1
                playingName = Text.EMPTY
            }
        }
    }

    /**
     * Handles a play tap at position, which must be a valid index in listOfRadioItems. Tapping the
     * playing row stops it, and tapping any row while idle starts it. Tapping a different row with
     * a different name moves the highlight: with "A" playing at 2, tapping "B" at 5 clears row 2,
     * marks row 5 and stores 5 and "B". A tap that matches only the position or only the name
     * changes nothing.
     */
    fun setPlaying(radioName: String, position: Int) {
        if (radioName.isNotBlank() && listOfRadioItems.isNotEmpty()) {
            if (playingPosition == position && radioName == playingName) {
                val oldPlaying = listOfRadioItems[position].also {
                    it.playing = false
                    it.streamTitle = Text.EMPTY
                }
                listOfRadioItems[position] = oldPlaying
                notifyItemChanged(position, oldPlaying)
                playingPosition = -1
                playingName = Text.EMPTY
            } else if (playingPosition == -1 && playingName == Text.EMPTY) {
                val newPlaying = listOfRadioItems[position].also {
                    it.playing = true
                    it.streamTitle = Text.EMPTY
                    listOfRadioItems[position] = it
                }
                notifyItemChanged(position, newPlaying)
                playingPosition = position
                playingName = radioName
            } else if (playingPosition != -1) {
                if (playingPosition != position && radioName != playingName) {
                    if (playingPosition < listOfRadioItems.size) {
                        listOfRadioItems[playingPosition].also {
                            it.streamTitle = Text.EMPTY
                            it.playing = false
                            listOfRadioItems[playingPosition] = it
                        }
                        notifyItemChanged(playingPosition)
                        listOfRadioItems[position].also {
                            it.playing = true
                            it.streamTitle = Text.EMPTY
                            listOfRadioItems[position] = it
                        }
                        notifyItemChanged(position)
                        playingPosition = position
                        playingName = radioName
                    }
                }
            }
        }
    }

    /**
     * A null ICY title becomes Text.EMPTY, which makes the row hide its stream title text.
     */
    fun updateCurrentlyPlaying(icyMetadata: IcyInfo) {
        if (playingPosition != -1 && playingPosition < listOfRadioItems.size) {
            val item = listOfRadioItems[playingPosition]
            item.streamTitle = icyMetadata.title ?: Text.EMPTY
            listOfRadioItems[playingPosition] = item
            notifyItemChanged(playingPosition, item)
        }
    }
}
