/*
 * Keeps the list of VOD items shown in a RecyclerView and narrows it by a case-insensitive title
 * search. updateDataWith fills the visible list and copies it into a backup. Each filter pass
 * searches that backup, so successive queries never narrow an already narrowed list.
 * publishResults swaps in the matches and redraws. A click on a row hands its item to callback
 * through the view holder.
 */
package com.zenvelio.iptv.front.vod.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem
import java.util.ArrayList
import java.util.Locale

class VodCompactListAdapter(private val callback: (VodItem) -> Unit) :
    RecyclerView.Adapter<VodCompactViewHolder>(), Filterable {

    override fun getItemCount() = visibleItems.size

    fun updateDataWith(list: List<VodItem>) {

        visibleItems.clear()
        visibleItems.addAll(list)

        // Filtering replaces visibleItems, so this separate copy is the full list that every
        // search starts from.
        backupVodItems = ArrayList(visibleItems)

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VodCompactViewHolder, position: Int) {
        holder.bind(visibleItems[position], callback)
    }

    /**
     * The return type is narrowed to ItemFilter, and the same instance is returned on every call.
     */
    override fun getFilter(): ItemFilter {
        return itemFilter
    }

    var visibleItems = mutableListOf<VodItem>()
    private var backupVodItems = mutableListOf<VodItem>()
    private val itemFilter = ItemFilter()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VodCompactViewHolder {

        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_item_vod_list, viewGroup, false)
        return VodCompactViewHolder(itemView)
    }


    inner class ItemFilter : Filter() {

        /**
         * Android's Filter calls this on a worker thread and calls publishResults on the UI
         * thread.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            var filterSeq = constraint.toString()
            var results = FilterResults()
            val filter: ArrayList<VodItem> = ArrayList()

            if (constraint.isNotEmpty()) {
                // This trims characters at or below a space and lowercases the text. For example,
                // "  Star " becomes "star", which matches "Star Wars". A constraint of only spaces
                // trims to "", and that matches every item with a non-null title.
                filterSeq = filterSeq.trim { it <= ' ' }.lowercase(Locale.getDefault())
                if (!backupVodItems.isEmpty()) {
                    for (item in backupVodItems) {
                        // Items with a null title never match.
                        if (item.title?.lowercase(Locale.getDefault())?.contains(filterSeq) == true) {
                            filter.add(item)
                        }
                    }
                }
            } else {
                filter.addAll(backupVodItems)
            }
            results.values = filter
            results.count = filter.size
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            visibleItems = ArrayList()
            if (results.count > 0) {
                // The cast holds because performFiltering always stores an ArrayList of VodItem
                // here.
                visibleItems.addAll(results.values as Collection<VodItem>)
            } else {
                if (visibleItems.isNotEmpty()) {
                    visibleItems.addAll(backupVodItems)
                }
            }
            notifyDataSetChanged()
        }
    }
}
