/*
 * ViewHolder for an episode row that sets the title, reports clicks with the row's position and
 * shows the now-playing indicator when that position equals the index the adapter passes in.
 */
package com.zenvelio.iptv.front.vod.tvshows.player.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import com.zenvelio.iptv.shared.utils.hide
import kotlinx.android.extensions.LayoutContainer

class SimpleEpisodeViewHolder(
    override val containerView: View

) : RecyclerView.ViewHolder(containerView), LayoutContainer {


    fun bind(
        episode: TvShowEpisode?,
        onItemClickListener: (episode: TvShowEpisode?, index: Int) -> Unit,
        playingChannelIndex: Int
    ) {
        // A null episode leaves the recycled row's earlier title, click listener and indicator as
        // they were.
        if (episode == null) return

        // Untitled episodes use the episode_text format; titled ones read like "E3 : Pilot".
        val title = if (episode.title.isNullOrEmpty()) {
            containerView.context.getString(R.string.episode_text).format(episode.episodeNumber)
        } else {
            "E" + episode.episodeNumber + " : " + episode.title
        }
        containerView.findViewById<MaterialTextView>(R.id.simple_episode_title)
            ?.text = title

        containerView.setOnClickListener {
            // The position is read when the click happens, not at bind time.
            onItemClickListener(episode, bindingAdapterPosition)
        }

        if (bindingAdapterPosition == playingChannelIndex) {
            containerView.findViewById<View>(R.id.episode_playing_indicator).visibility = View.VISIBLE
        } else {
            containerView.findViewById<View>(R.id.episode_playing_indicator).hide()
        }
    }




}
