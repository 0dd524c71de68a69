/*
 * Binds one continue-watching card. Unlike the compact holder, it always passes posterUrl to
 * Glide, even when it is null or blank. Only the play button, not the whole card, sends the item
 * to listener.
 */
package com.zenvelio.iptv.front.vod.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem
import kotlinx.android.extensions.LayoutContainer

class VodWatchAgainViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(vodItem: VodItem, listener: (VodItem) -> Unit) {

        containerView.context?.let {
            // A new load into the same ImageView replaces any request left there from a previous
            // bind.
            Glide.with(containerView)
                .load(vodItem.posterUrl)
                .into(containerView.findViewById<AppCompatImageView>(R.id.posterImage))
        }

        containerView.findViewById<MaterialTextView>(R.id.channel_player_local_title_text)?.text =
            vodItem.title

        containerView.findViewById<MaterialTextView>(R.id.yearText)?.text =
            vodItem.year.toString()

        containerView.findViewById<MaterialTextView>(R.id.vod_rating)?.text =
            vodItem.rating

        containerView.tag = vodItem
        // This lookup has no safe call, unlike the text lookups, so the inflated layout must
        // contain this button.
        containerView.findViewById<AppCompatImageButton>(R.id.channel_play_button)
            .setOnClickListener {
                listener(vodItem)
            }
    }
}
