/*
 * Lists a season's episodes, inflating episode_item for each row and handing the stored click
 * callback to every holder when it binds.
 */
package com.zenvelio.iptv.front.vod.tvshows.details.season

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode

class TvShowEpisodeAdapter(private val onItemClickListener: ((TvShowEpisode, Int) -> Unit)) : RecyclerView.Adapter<EpisodeViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until tvShowEpisodes is set.
     */
    private var episodes: List<TvShowEpisode> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.episode_item, parent, false)

        return EpisodeViewHolder(itemView)
    }

    /**
     * Setting this swaps in the whole list and redraws every row through notifyDataSetChanged.
     * Reading it returns the list that was last set.
     */
    var tvShowEpisodes : List<TvShowEpisode>
        get() = episodes
        set(value) {
            episodes = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = episodes.size

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(episodes[position], onItemClickListener)
    }
}
