/*
 * Binds one channel row of the listings: it loads the logo with Glide, shows the name and
 * favourite state, and fills the EPG title and progress bar from the programme map that
 * ChannelListingsAdapter shares with every holder it creates. bind must run on every reuse of the
 * holder, since it resets the EPG views when no programme is known and replaces all click
 * listeners. Row taps and play-button taps both report the bound channel through
 * detailOrFullscreen, with false and true respectively.
 */
package com.zenvelio.iptv.front.main.listings

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.utils.getCurrentProgress
import com.zenvelio.iptv.utils.handleFavorite
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.list_item_channel.view.*

class ChannelListingsViewHolder(
    override val containerView: View,
    var currentProgrammeList: MutableMap<Channel, ChannelEpgProgramme>
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val playButton: ImageButton = containerView.findViewById<AppCompatImageButton>(R.id.channel_play_button)

    fun bind(channel: Channel, detailOrFullscreen: (Channel, Boolean) -> Unit, favoritesCallback: (Channel, Int) -> Unit) {
        try {
            Glide
                .with(containerView)
                .load(channel.iconUrl)
                .into(containerView.channel_logo)
        } catch (e: Exception) {
        }

        containerView.channel_player_name?.text = channel.name

        val favoriteButton: AppCompatImageButton? = containerView.findViewById(R.id.channel_favorite_button)

        if (favoriteButton != null) {
            favoriteButton.setOnClickListener {
                // layoutPosition is read at click time, so the callback receives the row's current
                // position even if items moved after bind.
                favoritesCallback(channel, this.layoutPosition)

                favoriteButton.handleFavorite(!channel.favorite)
            }

            // Sets the icon from the stored flag on every bind, so a recycled holder does not keep
            // the previous channel's state.
            favoriteButton.handleFavorite(channel.favorite)
        }

        val programmeItem = currentProgrammeList[channel]

        if (programmeItem != null) {
            containerView.channel_epg_local_programme?.text = programmeItem.title
            containerView.channel_epg_local_programme?.isSelected = true
            containerView.channel_epg_progress_bar?.progress = programmeItem.getCurrentProgress()
            containerView.channel_epg_progress_bar?.isVisible = true
        } else {
            // Clears text and progress a recycled holder may still show from its last channel.
            containerView.channel_epg_local_programme?.text = Text.EMPTY
            containerView.channel_epg_progress_bar?.progress = 0
            containerView.channel_epg_progress_bar?.isVisible = false
        }

        containerView.tag = channel
        containerView.setOnClickListener {
            val currentChannel = it.tag as Channel

            detailOrFullscreen(channel, false)
        }

        playButton.tag = channel
        playButton.setOnClickListener {
            val currentChannel = it.tag as Channel

            detailOrFullscreen(channel, true)
        }
    }

    // Fills the same EPG views as bind's found branch, for a programme supplied to an already
    // bound row.
    fun setEpgForChannel(programmeItem: ChannelEpgProgramme) {
        with(containerView) {
            channel_epg_local_programme.text = programmeItem.title
            channel_epg_local_programme.isSelected = true
            channel_epg_progress_bar.progress = programmeItem.getCurrentProgress()
            channel_epg_progress_bar.visibility = View.VISIBLE
        }
    }
}
