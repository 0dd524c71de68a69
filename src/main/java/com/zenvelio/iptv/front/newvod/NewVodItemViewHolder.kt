package com.zenvelio.iptv.front.newvod

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem

import kotlinx.android.extensions.LayoutContainer

class NewVodItemViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun bind(vodItem: VodItem, callback: (vodItem: VodItem) -> Unit) {
        // A URL that is only whitespace or control characters counts as missing, so Glide is not
        // asked to load it; an earlier load is cancelled and the layout's placeholder is shown.
        if (vodItem.smallPosterUrl != null && !vodItem.smallPosterUrl?.trim { it <= ' ' }.isNullOrEmpty()) {
            Glide.with(containerView).load(vodItem.smallPosterUrl)
                .into(containerView.findViewById<AppCompatImageView>(R.id.posterImage))
        } else {
            val posterImage = containerView.findViewById<AppCompatImageView>(R.id.posterImage)
            Glide.with(containerView).clear(posterImage)
            posterImage.setImageResource(R.drawable.vod_poster_placeholder)
        }
        // Set again on every bind, so a recycled holder's click always reports the item it shows
        // now.
        containerView.setOnClickListener {
            callback.invoke(vodItem)
        }
    }

}
