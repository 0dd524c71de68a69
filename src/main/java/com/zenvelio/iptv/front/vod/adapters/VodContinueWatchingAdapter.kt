/*
 * Adapter for the continue-watching row. It inflates list_item_vod_continue and has
 * VodWatchAgainViewHolder bind each item with the shared listener.
 */
package com.zenvelio.iptv.front.vod.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem

class VodContinueWatchingAdapter(
    private val listener: (VodItem) -> Unit
) : RecyclerView.Adapter<VodWatchAgainViewHolder>() {

    override fun getItemCount() = items.size

    fun updateDataWith(items: List<VodItem>) {
        // The list is refilled in place, so the same items instance is kept, and the whole list is
        // redrawn.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: VodWatchAgainViewHolder, position: Int) {
        viewHolder.bind(items[position], listener)
    }

    var items = mutableListOf<VodItem>();

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VodWatchAgainViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_item_vod_continue, viewGroup, false)
        return VodWatchAgainViewHolder(itemView)
    }

}
