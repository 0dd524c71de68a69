/*
 * Binds one channel row: loads the channel icon into the logo view with Glide, sends logo taps to
 * the adapter's callback with the row's adapter position, and shows the playing indicator only
 * when that position equals the index the adapter passes in.
 */
package com.zenvelio.iptv.front.channels.adapters.channel.simple

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.channel.Channel
import com.zenvelio.iptv.shared.utils.hide
import kotlinx.android.extensions.LayoutContainer

class ChannelSimpleViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    fun bind(
        channel: Channel,
        adapterOnClick: (Channel, Int) -> Unit,
        playingChannelIndex: Int
    ) {
        itemView.tag = containerView

        Glide.with(containerView.context)
            .load(channel.iconUrl)
            .into(containerView.findViewById<AppCompatImageView>(R.id.channel_simple_logo))
        // The position is read inside the listener, so it is the one current at tap time rather
        // than at bind time.
        containerView.findViewById<AppCompatImageView>(R.id.channel_simple_logo).setOnClickListener { adapterOnClick(channel, bindingAdapterPosition) }

        if (bindingAdapterPosition == playingChannelIndex)
            containerView.findViewById<View>(R.id.channel_simple_playing_indicator).visibility = View.VISIBLE
        else containerView.findViewById<View>(R.id.channel_simple_playing_indicator).hide()
    }
}
