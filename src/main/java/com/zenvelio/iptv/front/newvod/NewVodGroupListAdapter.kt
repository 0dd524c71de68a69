/*
 * Feeds a list of VOD items into NewVodItemViewHolder rows and passes each row the click callback
 * given at construction.
 */
package com.zenvelio.iptv.front.newvod

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem

class NewVodGroupListAdapter(
    private val callback: (vodItem: VodItem) -> Unit,
) : RecyclerView.Adapter<NewVodItemViewHolder>() {

    /**
     * The adapter's own copy of the items, replaced wholesale by initWith.
     */
    private val items: MutableList<VodItem> = mutableListOf()

    override fun getItemCount(): Int = items.size

    fun initWith(movies: List<VodItem>?) {
        this.items.clear()
        // A null list empties the adapter, and the full refresh runs whatever changed.
        this.items.addAll(movies?.toMutableList() ?: mutableListOf())
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: NewVodItemViewHolder, position: Int) {
        holder.bind(items[position], callback)
    }

    /**
     * The second parameter is RecyclerView's view type, not a position; only one layout is used.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): NewVodItemViewHolder {
        return NewVodItemViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_item_vod_new, viewGroup, false)
        )
    }
}
