/*
 * Adapter that flattens seasons into one list, with each season header followed by its episodes,
 * and tracks which episode is playing. updateEpisodes rebuilds the list and a map from list
 * position to episode, then marks the current episode. Rows of view type 1 bind as
 * SeasonViewHolder and rows of type 0 as SimpleEpisodeViewHolder. getPreviousEpisode,
 * getNextEpisode and getEpisodeAt move playingEpisodeIndex through that map, skipping header
 * positions.
 */
package com.zenvelio.iptv.front.vod.tvshows.player.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason

class TvShowEpisodeAdapterSimple(private val onItemClickListener: (channel: TvShowEpisode?, index: Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * List position of the playing episode, or -1 when none; header rows are counted too.
     */
    var playingEpisodeIndex: Int = -1
    private val items = mutableListOf<SeasonData>()
    /**
     * Holds only episode positions, inserted in ascending order by updateEpisodes, which the
     * previous and next lookups rely on.
     */
    private val episodesByPosition = linkedMapOf<Int, TvShowEpisode>()

    /**
     * Keeps the last episode position below the playing one: with seasons of 2 and 3 episodes
     * (positions 1, 2 and 4, 5, 6), playing 4 gives 2. With none below, it returns the playing
     * episode itself, or null when nothing plays.
     */
    fun getPreviousEpisode() : TvShowEpisode? {
        var position = playingEpisodeIndex
        episodesByPosition.forEach { (indice, _) ->
              if(indice < playingEpisodeIndex){
                  position = indice
              }
        }
        return getEpisodeAt(position)
    }


    fun getNextEpisode() : TvShowEpisode? {
        var position = playingEpisodeIndex
        // Breaks at the first later position, so from 2 it jumps to 4 over the header at 3.
        for ((indice, _) in episodesByPosition) {
            if(indice > playingEpisodeIndex){
                position = indice
                break
            }
        }
        return getEpisodeAt(position)
    }

    fun getEpisodeAt(position:Int) : TvShowEpisode? {
        if (position == -1)
            return null
        if (position >= items.size || position < 0)
            return null
        // Moving the index does not notify the adapter, so the indicators change only when rows
        // are rebound.
        playingEpisodeIndex = position
        return items[position].tvShowEpisode
    }

    fun updateEpisodes(seasons: List<TvShowSeason>, currentEpisode : TvShowEpisode?) {
        playingEpisodeIndex = -1
        items.clear()
        episodesByPosition.clear()
        seasons.forEach { season ->
            items.add(SeasonData(tvShowSeason = season))
            season.tvShowEpisodes.forEach {
                items.add(SeasonData(tvShowEpisode = it))
            }
        }
        items.forEachIndexed { index, data ->

            data.tvShowEpisode?.let {
                episodesByPosition[index] = it
                val id = it.episodeId
                val currentId = currentEpisode?.episodeId
                if (currentId == id) {
                    playingEpisodeIndex = index
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return if (items[position].tvShowSeason == null) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            // Inflate season layout
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_season_simple, parent, false)
            return SeasonViewHolder(itemView)
        } else {
            // Inflate episode layout
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_episode_simple, parent, false)
            return SimpleEpisodeViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SeasonViewHolder) {
            holder.bind(items[position].tvShowSeason)
        }
        if (holder is SimpleEpisodeViewHolder) {
            holder.bind(items[position].tvShowEpisode, onItemClickListener, playingEpisodeIndex)
        }
    }

    fun getPosition(item: TvShowEpisode?): Int {
       return items.indices.lastOrNull { x -> item == items[x].tvShowEpisode } ?: -1
    }


}
