/*
 * Shows a list of VOD items as featured cards, one per item, each inflated from
 * vod_featured_layout and bound by NewHomeFeaturedViewHolder with the shared featured callback.
 * update replaces the whole list and redraws every row.
 */
package com.zenvelio.iptv.front.newvod.movies

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.newvod.shows.NewHomeFeaturedViewHolder

class HomeFeaturedAdapter(
    private val featuredCallback: (vodItem: VodItem, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable, so changing it directly without a notify call leaves the rows out of
     * step with getItemCount.
     */
    var items = mutableListOf<VodItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewHomeFeaturedViewHolder) {
            holder.bind(items[position], featuredCallback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return NewHomeFeaturedViewHolder(inflater.inflate(R.layout.vod_featured_layout, parent, false))
    }

    fun update(movies: List<VodItem>?) {
        // A null list keeps the current items instead of clearing them.
        if (movies == null) return
        items.clear()
        items.addAll(movies)
        notifyDataSetChanged()
    }
}
