/*
 * Runnable posted by the activity. It marks the adapter's playing episode, redraws the whole list,
 * then smooth-scrolls the episode list to that row. A position of -1 only redraws, with no scroll.
 */
package com.zenvelio.iptv.front.vod.tvshows.player

import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.front.vod.tvshows.player.adapter.TvShowEpisodeAdapterSimple

class PlayingEpisodeScroller(private val adapter: TvShowEpisodeAdapterSimple, private val position: Int, private val activity: TvShowPlayerActivity, episode: TvShowEpisode?) : Runnable {

    override fun run() {
        adapter.playingEpisodeIndex = position
        adapter.notifyDataSetChanged()

        val playingEpisodeIndex = adapter.playingEpisodeIndex
        if (playingEpisodeIndex != -1) {
            activity.findViewById<RecyclerView>(R.id.tv_show_player_data_list)?.smoothScrollToPosition(playingEpisodeIndex)
        }
    }

}
