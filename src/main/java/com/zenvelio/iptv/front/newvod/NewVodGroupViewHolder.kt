/*
 * Binds one VOD group row. It builds a fresh NewVodGroupListAdapter for the group's items, sets
 * the group title on a MovieCompactListView and wires its view-all button to viewAllCallback.
 */
package com.zenvelio.iptv.front.newvod

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.models.vod.VodGroup
import com.zenvelio.iptv.data.models.vod.VodItem
import com.zenvelio.iptv.front.vod.views.MovieCompactListView
import com.zenvelio.iptv.utils.getVodGroupName

import kotlinx.android.extensions.LayoutContainer

class NewVodGroupViewHolder(
    override val containerView: View,
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(
        vodGroup: VodGroup,
        items: List<VodItem>?,
        callback: (vodItem: VodItem) -> Unit,
        viewAllCallback: (vodGroup: VodGroup) -> Unit,
    ) {
        // Item clicks in the row are forwarded to callback unchanged.
        val adapter = NewVodGroupListAdapter {
            callback.invoke(it)
        }
        adapter.initWith(items)

        val movieListCompact = containerView.findViewById<MovieCompactListView>(R.id.vod_items_list)
        movieListCompact.apply {
            this.setTitle(context.getVodGroupName(vodGroup.vodGroupCategory))
            // The adapter is attached only when the content type is present and not protected. For
            // a null or protected content type the adapter is not attached, yet the title and
            // view-all button are still set.
            if (vodGroup.vodGroupContentType?.isProtected() == false) {
                this.setRecyclerViewAdapter(adapter)
            }
            this.setViewAllButtonOnClickListener(ViewAllClickListener(adapter, callback, items, vodGroup, viewAllCallback))
        }
    }

    private class ViewAllClickListener(
        adapter: NewVodGroupListAdapter,
        private val callback: (vodItem: VodItem) -> Unit,
        private val items: List<VodItem>?,
        private val group: VodGroup,
        private val viewAllCallback: (vodGroup: VodGroup) -> Unit,
    ) : View.OnClickListener {
        /**
         * Clicking view all passes the whole group, not an item, to viewAllCallback.
         */
        override fun onClick(p0: View?) {
            viewAllCallback.invoke(group)
        }
    }

}
