/*
 * Binds one featured show by loading its small poster into the vod_featured_poster image with
 * Glide.
 */
package com.zenvelio.iptv.front.newvod.shows

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodItem
import kotlinx.android.extensions.LayoutContainer

class NewHomeFeaturedViewHolder (
    override val containerView: View,
): RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(
        tvShow: VodItem?,
        featuredCallback: ((vodItem: VodItem, action: Int) -> Unit),
    ) {

        // The request is tied to containerView, so Glide follows the lifecycle of whatever hosts
        // that view.
        Glide.with(containerView)
            .load(tvShow?.smallPosterUrl)
            .into(containerView.findViewById<AppCompatImageView>(R.id.vod_featured_poster))
    }

}
