/*
 * ViewHolder for a season header row in the episode list, showing the season number through the
 * season_text format string.
 */
package com.zenvelio.iptv.front.vod.tvshows.player.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.shows.TvShowSeason
import kotlinx.android.extensions.LayoutContainer

class SeasonViewHolder(
    override val containerView: View

) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private val seasonNumber: TextView = containerView.findViewById(R.id.season_number)



    fun bind(season: TvShowSeason?) {
        val title =containerView.context.getString(R.string.season_text)
        // let runs even when season is null, so the text is set on every bind.
        season?.seasonNumber.let {
            seasonNumber.text =String.format(title,it)
        }
    }
}
