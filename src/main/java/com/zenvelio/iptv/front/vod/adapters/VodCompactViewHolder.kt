/*
 * Binds one VodItem to a compact list row. It shows the small poster through Glide, or a
 * placeholder when there is no URL. It also fills the title, year and rating texts and sets a
 * row-wide click handler.
 */
package com.zenvelio.iptv.front.vod.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem
import kotlinx.android.extensions.LayoutContainer

class VodCompactViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(vodItem: VodItem, callback: (VodItem) -> Unit) {
        containerView.context?.let {
            // A null or blank URL skips loading and shows the layout's placeholder.
            if(vodItem.smallPosterUrl?.trim().isNullOrEmpty().not()) {
                Glide.with(it)
                    .load(vodItem.smallPosterUrl)
                    .into(containerView.findViewById<AppCompatImageView>(R.id.posterImage))
            } else {
                val posterImage = containerView.findViewById<AppCompatImageView>(R.id.posterImage)
                // Clearing cancels any earlier Glide request on this recycled view, so a late load
                // cannot cover the placeholder.
                Glide.with(it).clear(posterImage)
                posterImage?.setImageResource(R.drawable.vod_poster_placeholder)
            }
        }

        containerView.findViewById<MaterialTextView>(R.id.channel_player_local_title_text)?.text =
            vodItem.title

        containerView.findViewById<MaterialTextView>(R.id.yearText)?.text =
            vodItem.year.toString()

        containerView.findViewById<MaterialTextView>(R.id.vod_rating)?.text =
            vodItem.rating

        // The tag lets code that holds only the view get back the bound item.
        containerView.tag = vodItem
        // The listener is replaced on every bind, so a recycled row always reports its current
        // item.
        containerView.setOnClickListener {
            callback(vodItem)
        }
    }
}
