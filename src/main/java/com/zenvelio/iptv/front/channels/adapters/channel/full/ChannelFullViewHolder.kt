/*
 * Binds one channel row: its name, a logo loaded with Glide, the favourite button state, the
 * selected indicator, and the current EPG programme with its progress bar. Clicks go through two
 * nested listener classes. These read the holder's position at click time rather than bind time,
 * so a row that has moved reports its current index. The programme comes from the map shared with
 * the adapter. setEpgForChannel lets a caller push a programme straight into a row without a full
 * rebind.
 */
package com.zenvelio.iptv.front.channels.adapters.channel.full

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.data.models.channel.ChannelEpgProgramme
import com.zenvelio.iptv.shared.utils.Text
import com.zenvelio.iptv.shared.utils.hide
import com.zenvelio.iptv.utils.getCurrentProgress
import com.zenvelio.iptv.utils.handleFavorite
import kotlinx.android.extensions.LayoutContainer

class ChannelFullViewHolder(
    override val containerView: View,
    var currentProgrammeList: MutableMap<Channel, ChannelEpgProgramme?>,
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * With a programme, shows its title, marks the title view selected, and sets and shows the
     * progress bar from getCurrentProgress. With null, blanks the title and hides the bar, so a
     * recycled row does not keep the previous channel's programme.
     */
    fun updateEpg(v: View, programmeItem: ChannelEpgProgramme?) {
        if (programmeItem != null) {
            v.findViewById<MaterialTextView>(R.id.channel_epg_local_programme)?.text =
                programmeItem.title
            v.findViewById<MaterialTextView>(R.id.channel_epg_local_programme)?.isSelected = true

            v.findViewById<AppCompatSeekBar>(R.id.channel_epg_progress_bar)?.progress =
                programmeItem.getCurrentProgress()
            v.findViewById<AppCompatSeekBar>(R.id.channel_epg_progress_bar)?.isVisible = true
        } else {
            v.findViewById<MaterialTextView>(R.id.channel_epg_local_programme)?.text = Text.EMPTY
            v.findViewById<AppCompatSeekBar>(R.id.channel_epg_progress_bar)?.hide()
        }
    }

    fun bind(
        channel: Channel,
        adapterOnClick: (Channel, Int, Boolean) -> Unit,
        favoritesCallback: (Channel, Int) -> Unit,
        playingChannelIndex: Int
    ) {
        // The whole row and the play button get the same listener class, differing only in kind.
        // The callback's third argument tells them apart: false for the row, true for the play
        // button.
        containerView.findViewById<LinearLayout>(R.id.channel_full_container)
            .setOnClickListener(
                ChannelClickListener(
                    0,
                    playingChannelIndex,
                    this,
                    adapterOnClick,
                    channel,
                    favoritesCallback
                )
            )

        containerView.findViewById<AppCompatImageButton>(R.id.channel_play_button).setOnClickListener(
            ChannelClickListener(
                1,
                playingChannelIndex,
                this,
                adapterOnClick,
                channel,
                favoritesCallback
            )
        )
        containerView.findViewById<MaterialTextView>(R.id.channel_player_name)?.text =
            channel.name
        val channelIcon = containerView.findViewById<AppCompatImageView>(R.id.channel_logo)
        Glide.with(containerView.context).load(channel.iconUrl).into(channelIcon)

        // Compares this holder's position with the index passed at bind time. The indicator
        // therefore changes only when the row is rebound, for example through the adapter's
        // notifyItemChanged calls.
        containerView.findViewById<View>(R.id.channel_selected_indicator).visibility =
            if (absoluteAdapterPosition == playingChannelIndex) View.VISIBLE else View.GONE

        containerView.findViewById<AppCompatImageButton>(R.id.channel_favorite_button)
            ?.let { button ->
                button.setOnClickListener(
                    FavoriteClickListener(
                        button,
                        this,
                        adapterOnClick,
                        channel,
                        playingChannelIndex,
                        favoritesCallback
                    )
                )
                // Shows the stored favourite state. The click listener flips the icon at once
                // instead of waiting for a rebind.
                button.handleFavorite(favorite = channel.favorite)
            }

        // A missing key and a null value both yield null, which takes the branch that clears the
        // EPG views.
        updateEpg(containerView, currentProgrammeList[channel])
        containerView.tag = containerView
    }

    fun setEpgForChannel(first: ChannelEpgProgramme) {
        updateEpg(containerView, first)
    }

    // kind 0: whole item clicked, kind 1: play button clicked
    class ChannelClickListener(
        private val kind: Int,
        private val playingChannelIndex: Int,
        private val holder: ChannelFullViewHolder,
        private val adapterOnClick: (Channel, Int, Boolean) -> Unit,
        private val channel: Channel,
        private val favoritesCallback: (Channel, Int) -> Unit
    ) : View.OnClickListener {

        /**
         * The position is read when the click happens. It can be RecyclerView.NO_POSITION (-1) if
         * the row is no longer in the adapter.
         */
        override fun onClick(v: View) {
            when (kind) {
                0 -> adapterOnClick(channel, holder.absoluteAdapterPosition, false)
                1 -> adapterOnClick(channel, holder.absoluteAdapterPosition, true)
                else -> throw NullPointerException()
            }
        }
    }

    class FavoriteClickListener(
        private val button: AppCompatImageButton,
        private val holder: ChannelFullViewHolder,
        private val adapterOnClick: (Channel, Int, Boolean) -> Unit,
        private val channel: Channel,
        playingChannelIndex: Int,
        private val favoritesCallback: (Channel, Int) -> Unit
    ) : View.OnClickListener {

        /**
         * Reports layoutPosition rather than absoluteAdapterPosition, so while a layout is pending
         * this index can differ from the one ChannelClickListener reports.
         */
        override fun onClick(v: View) {
            favoritesCallback(channel, holder.layoutPosition)

            // The icon is set to the opposite of channel.favorite as read after favoritesCallback
            // returns.
            button.handleFavorite(favorite = !channel.favorite)
        }
    }
}
