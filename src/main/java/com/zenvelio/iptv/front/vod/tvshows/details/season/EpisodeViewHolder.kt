/*
 * Fills one episode row with a title line, a play button and a seek bar that shows how much has
 * been watched. A tap on the play button sends the episode and the holder's adapter position at
 * tap time to the given callback.
 */
package com.zenvelio.iptv.front.vod.tvshows.details.season

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.shows.TvShowEpisode
import kotlinx.android.extensions.LayoutContainer
import java.util.concurrent.TimeUnit

class EpisodeViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    fun bind(tvShowEpisode: TvShowEpisode, onItemClickListener: (TvShowEpisode, Int) -> Unit) {
        // With no title, the episode_text string resource is formatted with the episode number.
        // Otherwise the row reads like "E3 : Pilot".
        val episodeTitle = if (tvShowEpisode.title.isNullOrEmpty()) {
            val episodeText = containerView.context.getString(R.string.episode_text)
            String.format(episodeText, tvShowEpisode.episodeNumber)
        } else "E" + tvShowEpisode.episodeNumber + " : " + tvShowEpisode.title

        containerView.findViewById<MaterialTextView>(R.id.episode_number).text = episodeTitle

        containerView.findViewById<AppCompatImageView>(R.id.episode_play)
            .setOnClickListener { onItemClickListener(tvShowEpisode, bindingAdapterPosition) }

        val totalDuration = tvShowEpisode.length ?: 0
        // lastPlayTime is read as milliseconds and cut down to whole minutes, so 90000 ms gives 1.
        val watchDuration = TimeUnit.MILLISECONDS.toMinutes(tvShowEpisode.lastPlayTime)

        // The progress bar only shows watched time once at least one full minute has been watched.
        if (watchDuration > 0){
            // length is treated as minutes, so 12 watched of 48 gives 12 * (100.0 / 48) = 25.
            val percent = watchDuration * (100.0 / totalDuration)
            containerView.findViewById<AppCompatSeekBar>(R.id.episode_progress).progress = percent.toInt()
        } else {
            containerView.findViewById<AppCompatSeekBar>(R.id.episode_progress).progress = 0
        }
    }

}
